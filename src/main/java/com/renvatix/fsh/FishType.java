/*
 * Defines a fixed table of creature kinds, each holding its school distance, adult size, eye
 * placement and size, speed limits, acceleration, a colour range and whether it is created
 * automatically. Switch-based predicates on the constants decide which kinds kill, eat, prefer a
 * bloodstain as target, can be killed by a given kind, and serve as bait, with no other state
 * involved.
 */
package com.renvatix.fsh;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Random;

public enum FishType {
    /**
     * Arguments follow the constructor: school distance, width, height, eye x and y, eye size,
     * maximum x and y speed, minimum x and y speed, acceleration, low RGB, high RGB, auto-create.
     * Basic fish thus grow to 30 by 20, move at most 3 across and 1.5 vertically, and take colours
     * from 40 to 234 per channel.
     */
    basic(200, 30, 20, 0.25, .3, .1, 3, 1.5, 0, 0, .25, 40, 40, 40, 235, 235, 235, true),
    ninja(-1, 40, 15, .2, .275, .05, 9, 5, 0, 0, .25, 140, 140, 140, 192, 192, 192, true),
    invisible_ninja(-1, 40, 15, .2, .275, .05, 9, 5, 0, 0, .25, 40, 40, 40, 192, 192, 192, true),
    shark(-1, 160, 40, .15, .5, .02, 6, .3, 3, 0, .5, 40, 40, 40, 60, 60, 128, true),
    laser_shark(-1, 160, 40, .15, .5, .02, 6, .3, 3, 0, .5, 40, 40, 40, 60, 60, 128, true),
    bloodstain(-1,400, 400, 0., 0, 0, 0, 0, 0, 0, 0, 60, 0, 0, 255, 1, 1, false),
    barracuda(-1, 120, 20, 0.15, 0.28, 0.02, 8, 0.5, 4, 0, 0.2, 120, 120, 120, 121, 121, 121, true);
    
    /**
     * Shared by every constant's getColor; the static block seeds it from the clock.
     */
    private static final Random random = new Random();
    
    static {
        random.setSeed(System.currentTimeMillis());
    }
    
    private int schoolDistance;
    private Dimension adultSize;
    private double eyeSize;
    private Point2D.Double eyePlacement;
    private Point2D.Double minimumSpeed;
    private Point2D.Double maximumSpeed;
    private double acceleration;
    
    private Color lowerColor;
    private Color upperColor;
    
    private boolean autoCreate;
    
    private FishType(int schoolDistance, int width, int height, double eyeX, double eyeY, double eyeSize, double xVel, double yVel, double xMin, double yMin, double acceleration, int lr, int lg, int lb, int hr, int hg, int hb, boolean autocreate) {
        this.schoolDistance = schoolDistance;
        
        adultSize = new Dimension(width, height);
        this.eyeSize = eyeSize;
        eyePlacement = new Point2D.Double(eyeX, eyeY);
        
        maximumSpeed = new Point2D.Double(xVel, yVel);
        minimumSpeed = new Point2D.Double(xMin, yMin);
        this.acceleration = acceleration;
        
        lowerColor = new Color(lr, lg, lb);
        upperColor = new Color(hr, hg, hb);
        
        this.autoCreate = autocreate;
    }
    
    public int getSchoolDistance() {
        return schoolDistance;
    }
    
    public boolean autoCreate() {
        return autoCreate;
    }
    
    public Dimension getAdultSize() {
        return adultSize;
    }
    
    public double getEyeSize() {
        return eyeSize;
    }
    
    public Point2D.Double getEyePlacement() {
        return eyePlacement;
    }
    
    public Point2D.Double getMaximumSpeed() {
        // Returns a fresh copy, so callers may change it; getAdultSize, getEyePlacement and
        // getMinimumSpeed hand out the stored objects, and changing those alters the constant for
        // every user.
        return new Point2D.Double(maximumSpeed.x, maximumSpeed.y);
    }
    
    public double getAcceleration() {
        return acceleration;
    }
    
    public Color getColor() {
        // nextInt(high - low) + low yields low up to high - 1 and throws unless high exceeds low
        // in every channel. Barracuda's range of 120 to 121 therefore always gives grey 120, while
        // bloodstain varies only in red, 60 to 254.
        int r = random.nextInt(upperColor.getRed() - lowerColor.getRed()) + lowerColor.getRed();
        int g = random.nextInt(upperColor.getGreen() - lowerColor.getGreen()) + lowerColor.getGreen();
        int b = random.nextInt(upperColor.getBlue() - lowerColor.getBlue()) + lowerColor.getBlue();
        
        return new Color(r, g, b);
    }
    
    public Point2D.Double getMinimumSpeed() {
        return minimumSpeed;
    }
    
    public boolean kills() {
        // Ninjas count as killers here, though eats leaves them out.
        switch(this) {
            case shark:
                case laser_shark:
                case barracuda:
                case ninja:
                case invisible_ninja:
                    return true;
                default:
                    return false;
        }
    }
    
    /**
     * Returns true if this fish eats.
     */
    public boolean eats() {
        switch(this) {
            case shark:
            case laser_shark:
            case barracuda:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Compares fish A and B, and returns true if this fish prefers A.
     */
    public boolean prefersAOverB(FishType a, FishType b) {
        // Only a shark or laser shark prefers a bloodstain over any other kind; every other
        // pairing, including two equal kinds, returns false.
        if(a == b)
            return false;
        
        if(a == FishType.bloodstain && (this == shark || this == laser_shark))
            return true;
        
        return false;
    }
    
    /**
     * Returns true if the fish can be killed by KILLER
     */
    public boolean isKilledBy(FishType killer) {
        // Sharks kill everything except sharks and bloodstains, barracudas also spare barracudas,
        // and ninjas kill only sharks and barracudas; any other killer, such as basic, falls
        // through to false. For example ninja.isKilledBy(barracuda) and
        // barracuda.isKilledBy(ninja) are both true.
        switch(killer) {
            case shark:
            case laser_shark:
                switch(this) {
                    case shark:
                        case laser_shark:
                        case bloodstain:
                        return false;
                    default:
                        return true;
                }
            case barracuda:
                switch(this) {
                    case shark:
                        case laser_shark:
                        case barracuda:
                        case bloodstain:
                        return false;
                    default:
                        return true;
                }
            case ninja:
            case invisible_ninja:
                switch(this) {
                    case shark:
                    case laser_shark:
                    case barracuda:
                        return true;
                    default:
                        return false;
                }
        }
        
        return false;
    }
    
    public boolean isBaitFor(FishType fish) {
        // Only a bloodstain is bait, and only for sharks and laser sharks.
        switch(fish) {
            case shark:
                case laser_shark:
                switch(this) {
                    case bloodstain:
                        return true;
                    default:
                        return false;
                }
        }
        
        return false;
    }
}
