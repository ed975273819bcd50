/*
 * Holds each sprite kind's fixed traits and the rules for how kinds interact. Each constant's
 * constructor arguments fill in its geometry, speed limits, acceleration and a colour range, and
 * getColor draws a random colour from that range using one shared generator. kills, eats,
 * isKilledBy and prefersAOverB are plain lookups on the constants. A new constant therefore needs
 * its row placed in each switch, or the default branches decide for it.
 */
package com.renvatix.fsh;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Random;

public enum SpriteType {
	  /**
	   * Columns follow the constructor order: school distance, adult width and height, eye x, eye
	   * y, eye size, maximum x and y speed, minimum x and y speed, acceleration, lower RGB, upper
	   * RGB, and the auto-create flag.
	   */
	  basic(                 200, 30,   20, 	    0.25,    0.3,     0.1,    3.0,    1.5,       0.0,   0.0,   0.25,   40 , 40,  40,  235, 235,   235, true),
	  ninja(                  -1, 40,   15, 	    0.2,     0.275,   0.05,   9.0,    5.0,       0.0,   0.0,   0.25,   140, 140, 140, 192, 192,   192, true),
	 invisible_ninja(         -1, 40,   15, 	    0.2,     0.275,   0.05,   9.0,    5.0,       0.0,   0.0,   0.25,   40 , 40,  40,  192, 192,   192, true),
	  shark(                  -1, 160,  40, 	    0.15,    0.5,     0.02,   10.0,   10.0,       3.0,   0.0,   0.50,   40 , 40,  40,  60,  60,   128, true),
	  laser_shark(            -1, 160,  40, 	    0.15,    0.5,     0.02,   10.0,   10.0,       3.0,   0.0,   0.50,   40 , 40,  40,  60,  60,   128, true),
	  bloodstain(             -1, 400, 400, 	    0.0,     0.0,     0.0,     0.0,    0.0,       0.0,   0.0,   0.00,   60 ,  0,   0,  255,   1,     1, false),
	  barracuda(              -1, 120,  20,       0.15,    0.28,    0.02,    8.0,    0.5,       4.0,   0.0,   0.20,   120, 120, 120, 121, 121,   121, true),
	  laser_blast(            -1,  0,    0, 	    0.0,     0.0,     0.0, 2000.0, 2000.0,       0.0,   0.0,   0.00,   0 ,  0,   0,  1,   1,     1, false),
   ;
	  private static final Random random;
	  static {
		  random = new Random();
		  random.setSeed(System.currentTimeMillis());
	  }
	  private int schoolDistance;
	  private Dimension adultSize;
	  private double eyeSize;
	  /**
	   * getEyePlacement and getMinimumSpeed hand out these points as they are, so a caller that
	   * changes one changes it for every sprite of this type.
	   */
	  private Point2D.Double eyePlacement;
	  private Point2D.Double minimumSpeed;
	  private Point2D.Double maximumSpeed;
	  private double acceleration;
	  private Color lowerColor;
	  private Color upperColor;
	  private boolean autoCreate;
	  private SpriteType(int schoolDistance, int width, int height, double eyeX, double eyeY, double eyeSize,
			double xVel, double yVel, double xMin, double yMin, double acceleration, int lr, int lg, int lb,
			int hr, int hg, int hb, boolean autocreate) {
		 this.schoolDistance = schoolDistance;
		 this.adultSize = new Dimension(width, height);
		 this.eyeSize = eyeSize;
		 this.eyePlacement = new Point2D.Double(eyeX, eyeY);
		 this.maximumSpeed = new Point2D.Double(xVel, yVel);
		 this.minimumSpeed = new Point2D.Double(xMin, yMin);
		 this.acceleration = acceleration;
		 this.lowerColor = new Color(lr, lg, lb);
		 this.upperColor = new Color(hr, hg, hb);
		 this.autoCreate = autocreate;
	  }
	  public int getSchoolDistance() {
		 return this.schoolDistance;
	  }
	  public boolean autoCreate() {
		return this.autoCreate;
	  }
	  public Dimension getAdultSize() {
		 return adultSize;
	  }
	  public double getEyeSize() {
		 return eyeSize;
	  }
	  public Point2D.Double getEyePlacement() {
		 return this.eyePlacement;
	  }
	  /**
	   * Returns a fresh copy, unlike getMinimumSpeed, so a caller may change it without touching
	   * the type.
	   */
	  public Point2D.Double getMaximumSpeed() {
		 return new Point2D.Double(this.maximumSpeed.x, this.maximumSpeed.y);
	  }
	  public double getAcceleration() {
		 return this.acceleration;
	  }
	  /**
	   * Picks each channel from the lower value up to, but not including, the upper value, because
	   * nextInt's bound is exclusive; for basic, red falls in 40 to 234. nextInt rejects a bound
	   * of zero or less, so each upper channel must exceed its lower one or this throws
	   * IllegalArgumentException.
	   */
	  public Color getColor() {
		  int r = random.nextInt(this.upperColor.getRed()-this.lowerColor.getRed()) + this.lowerColor.getRed();
		  int g = random.nextInt(this.upperColor.getGreen()-this.lowerColor.getGreen()) + this.lowerColor.getGreen();
		  int b = random.nextInt(this.upperColor.getBlue()-this.lowerColor.getBlue()) + this.lowerColor.getBlue();
		  return new Color(r, g, b);
	  }
	public Point2D.Double getMinimumSpeed() {
		return this.minimumSpeed;
	}
	public boolean kills() {
	   	switch(this) {
		   	case ninja:
		   	case invisible_ninja:
		   	case shark:
		   	case laser_shark:
		   	case barracuda:
		   	case laser_blast:
		   		return true;
		   	default:
		   		return false;
	   	}
	}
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
	 * Only a matters beyond the equality test. A shark prefers a bloodstain over any other b, and
	 * a laser shark prefers either ninja over any other b. Every other combination gives false.
	 */
	public boolean prefersAOverB(SpriteType a, SpriteType b) {
		   if(a == b) return false;
		   if(a == bloodstain && this == shark) return true;
		   if((a == ninja || a == invisible_ninja) && this == laser_shark) return true;
		   return false;
	}
	/**
	 * Asks whether other can kill this type. Sharks kill everything except sharks, bloodstains and
	 * blasts. A barracuda also spares barracudas. Ninjas kill only sharks and barracudas. A blast
	 * kills every type except another blast. So barracuda.isKilledBy(shark) is true while
	 * shark.isKilledBy(barracuda) is false.
	 */
	public boolean isKilledBy(SpriteType other) {
	   	switch(other) {
		   	case shark:
		   	case laser_shark:
		   		switch(this) {
		   			case shark:
		   			case laser_shark:
		   			case bloodstain:
		   			case laser_blast:
		   				return false;
		   			default:
		   				return true;
		   		}
		   	case barracuda:
		   		switch(this) {
		   			case shark:
		   			case laser_shark:
		   			case bloodstain:
		   			case barracuda:
		   			case laser_blast:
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
		   	case laser_blast:
		   		if(this == laser_blast) return false;
		   		return true;
	   		default:
	   			return false;
	   	}
	}
}
