/*
 * Fires LaserBlast sprites from a red emitter that is drawn over the base shark image. The laser's
 * start point is taken from where that emitter sits in the sprite, then mirrored and rotated to
 * match the shark's current pose. Its direction is the shark's unit velocity. fire() is limited by
 * a counter: each shot adds Params.firing_delay to it, and each paint() lowers it by one, so the
 * firing rate is measured in repaints.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.Params;
import com.renvatix.fsh.SpriteType;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class LaserShark extends Shark {
    /**
     * Number of repaints left before fire() is allowed again; zero means the shark is ready to
     * fire.
     */
    private int cooldown = 0;

	public Point2D getLaserPosition() {
		// The factors 0.90 and 0.34 match the right end of the red rectangle in renderExtras (x
		// 0.84–0.90, y 0.32–0.36). The half-size terms centre the size.x by size.y area inside the
		// getWidth() by getHeight() frame.
		double x = size.x*0.90+getWidth()/2-size.x/2;
		double y = size.y*0.34+getHeight()/2-size.y/2;
		
		// deal with flipping
		if(velocity.x < 0) {
			// A left-moving sprite is mirrored, so the emitter moves from 0.90 to 0.10 of the
			// width; with size.x 100, x goes from 90 to 10.
			x -= size.x*.8;
		}

		// calculate rotated position
		Point2D.Double rotationCenter = new Point2D.Double(getWidth()/2,getHeight()/2);
		Point2D pos = rotatePoint(new Point2D.Double(x,y),rotationCenter,findRotation());
		
		// find screen position
		x = pos.getX() + position.x;
		y = pos.getY() + position.y;
		return new Point2D.Double(x,y);
	}

	public Point2D getLaserVector() {
		// When velocity is zero, total is zero and both components come out NaN.
		double total = Math.sqrt(velocity.x*velocity.x+velocity.y*velocity.y);
		return new Point2D.Double(velocity.x/total,velocity.y/total);
	}

	public LaserShark(AnimationControl animator) {
		super(animator, SpriteType.laser_shark);
	}

	protected void renderExtras(Graphics2D g) {
		int width = maxSize.width;
		int height = maxSize.height;
		g.setColor(Color.red);
		GeneralPath path = new GeneralPath();
		path.moveTo(width*0.84, height*0.32);
		path.lineTo(width*0.90, height*0.32);
		path.lineTo(width*0.90, height*0.36);
		path.lineTo(width*0.84, height*0.36);
		path.closePath();
		g.fill(path);

		g.setColor(Color.black);
		path = new GeneralPath();
		path.moveTo(width*0.76, height*0.83);
		path.lineTo(width*0.71, height*0.84);
		path.lineTo(width*0.75, height*0.38);
		path.lineTo(width*0.73, height*0.38);
		path.lineTo(width*0.73, height*0.30);
		path.lineTo(width*0.85, height*0.30);
		path.lineTo(width*0.85, height*0.38);
		path.lineTo(width*0.80, height*0.38);
		path.closePath();
		g.fill(path);

	}

	public void paint(Graphics g) {
		super.paint(g);
		// Lowering the counter after painting ties the cooldown to the frame rate.
		if(cooldown > 0) cooldown -= 1;
	}

	public void fire() {
		if(this.isDead()) return;
		if(cooldown > 0) return;
		// This line is only reached when cooldown is zero or negative, so the counter restarts at
		// about the firing delay.
		cooldown += Params.firing_delay.getInt();
		animator.add(new LaserBlast(animator,this.getLaserPosition(),this.getLaserVector()));
	}
}
