package com.renvatix.fsh;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * For fish that kill.</br>
 * 
 */
public abstract class Killer extends AnimPanel {
    public static final double killDistance = 200;
    public static final double huntDistance = 500;
    
    protected AnimPanel target;
    
    private double forceRotation;
    
    public Killer(AnimationControl animator, SpriteType subtype) {
        super(animator, subtype);
    }
    
    @Override
    protected Point2D.Double calculateAcceleration() {
        Point2D.Double accel = super.calculateAcceleration();
        
        validateTarget();
        
        if(target != null) {
            maxSpeed = getType().getMaximumSpeed();
            
            // we want to accelerate toward to dead center of the target.
            // we'll do this gradually.
            Point2D.Double targetCenter = target.getCenter(); 
            Point2D.Double center = getKillCenter();
            
            double deltaY = targetCenter.y - center.y;
            
            double magnitude = acceleration/2 + random.nextDouble()*acceleration/2;
            
            // first, acceleration.  if we're going too quickly, decelerate toward
            // the target (or the other direction, if we'll overshoot)
            int reverse = 1;
            if((velocity.y*velocity.y/magnitude >= (Math.abs(deltaY*1.5)))
                && velocity.y * deltaY > 0)
                reverse = -1;
            
            if(deltaY > size.y / 2)
                accel.y = magnitude * reverse;
            else if(deltaY < -size.y / 2)
                accel.y = -magnitude * reverse;
            else
                accel.y = 0;
            
            double deltaX = targetCenter.x - center.x;
            double dvx = velocity.x - target.velocity.x;
            
            reverse = 1;
            if((dvx*dvx/magnitude >= Math.abs(deltaX) && dvx * deltaX > 0))
                reverse = -1;
            
            if(deltaX > size.x/2)
                accel.x = magnitude * reverse;
            else if(deltaX < -size.x/2)
                accel.x = -magnitude * reverse;
            else
                accel.x = 0;
            
            
            
            accel.x *= (maxSpeed.x / (maxSpeed.x + maxSpeed.y));
            accel.y *= (1 - (maxSpeed.x / (maxSpeed.x + maxSpeed.y)));
            
            boolean highSpeedTurn = (type.getMinimumSpeed().x > 0);
            if(Math.abs(deltaX) > 300 && deltaX * velocity.x < 0 && highSpeedTurn)
                velocity.x *= -1;
        }
        else {
            maxSpeed.x = getType().getMaximumSpeed().x * .25;
            maxSpeed.y = getType().getMaximumSpeed().y * .25;
        }
        
        return accel;
    }
    
    @Override
    protected boolean shouldGrow() {
        boolean result = super.shouldGrow() && growth > 0;
        if(!result)
            growth = 0;
        if(growth > 0)
            growth--;
        
        return result;
    }
    
    
    
    
    public void setTarget(AnimPanel newTarget) {
        validateTarget();
        
        if(target == null || type.prefersAOverB(newTarget.getType(), target.getType()))
            target = newTarget;
    }
    
    /**
     * Drops the target once it is no longer in the water.  Call every time
     * you want to use it.
     */
    protected void validateTarget() {
        if(target != null && !target.inWater())
            target = null;
    }
    
    protected void updateRotation() {
        if(forceRotation > 0)
            forceRotation -= .005;
        
        if(forceRotation < 0)
            forceRotation += .005;
    }
    
    /**
     * Returns the angle of the velocity, or the held rotation once dead.
     */
    protected double findRotation() {
        if(!isDead())
            return Math.atan(velocity.y / velocity.x);
        else
            return forceRotation;
    }
    
    @Override
    public void kill() {
        forceRotation = findRotation();
        super.kill();
    }
    
    @Override
    public void paint(Graphics g) {
        updateRotation();
        
        super.paint(g);
    }
    
    
    /**
     * Provides the basic kill bounds, before they are adjusted
     * according to size, position and rotation.
     */
    public abstract Rectangle getBaseKillBounds();
    
    /**
     * Returns the center of the "kill" portion of this fish's bounds.
     */
    private Point2D.Double getKillCenter() {
        Rectangle kb = getKillBounds();
        
        return new Point2D.Double(kb.x + kb.width/2, kb.y+kb.height/2);
    }
    public Rectangle getKillBounds() {
        Rectangle bounds = getBaseKillBounds();
        
        bounds.x -= position.x;
        bounds.y -= position.y;
        
        bounds.x += getWidth()/2 - size.x/2.;
        bounds.y += getHeight()/2 - size.y/2.;
        
        Point2D.Double rotationCenter = new Point2D.Double(getWidth()/2, getHeight()/2);
        bounds = rotateBounds(bounds, rotationCenter, findRotation());
        
        bounds.x += position.x;
        bounds.y += position.y;
        
        return bounds;
    }
}
