/*
 * A black Killer that drifts randomly with no target and steers toward its target when it has one.
 * calculateAcceleration first makes random jitter split between the axes by the ratio of the
 * maximum speeds. It then drops a dead target, and if a target remains it replaces the jitter with
 * a push toward the target that reverses when the shark would overshoot. With no target, speed is
 * capped at a quarter of the type's maximum and a minimum horizontal speed is set. render draws
 * one fish frame into an ARGB image for a given tail step, death state and facing.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.Killer;
import com.renvatix.fsh.SpriteType;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class Ninja extends Killer {

	public Ninja(AnimationControl animator) {
		super(animator,SpriteType.ninja);
	}

	protected Ninja(AnimationControl animator, SpriteType subtype) {
		super(animator, subtype);
	}

	protected Color baseColor() {
		return Color.black;
	}
	
	@Override
	public Rectangle getBaseKillBounds() {
		// The whole sprite rectangle counts as the kill area, unlike Shark, which uses only its
		// lower front quarter.
		return new Rectangle((int)position.x,(int)position.y,(int)size.x,(int)size.y);
	}
	
	protected void validateTarget() {
		super.validateTarget();
		if(target == null) return;
		
		// Clearing a dead target makes calculateAcceleration fall back to wandering.
		if(target.isDead()) target = null;
	}

	protected Point2D.Double calculateAcceleration() {
		updateRotation();
		// Splits acceleration between the axes in proportion to the maximum speeds; with maxSpeed
		// (3, 1), x gets 0.75 and y gets 0.25.
		double speedRatio = maxSpeed.x/(maxSpeed.x+maxSpeed.y);
		// Random value in [-acceleration/2, acceleration/2), scaled by that axis's share.
		double xAccel = (random.nextFloat()*acceleration-acceleration/2)*speedRatio;
		double yAccel = (random.nextFloat()*acceleration-acceleration/2)*(1.0-speedRatio);
		Point2D.Double accel = new Point2D.Double(xAccel,yAccel);
		
		validateTarget();
		if(target != null) { // chasing the target
			this.maxSpeed = getType().getMaximumSpeed();
			minSpeed.x = 0;
			
			Point2D.Double targetCenter = target.getCenter();
			Point2D.Double center = getCenter();
			
			// vertical movement
			double deltaY = targetCenter.y-center.y;
			// a lies in [acceleration/2, acceleration), so the chase force varies from frame to
			// frame.
			double a = acceleration/2+random.nextDouble()*acceleration/2;
			int reverse = 1;
			// v²/a stands for stopping distance. When moving toward the target and that distance
			// reaches 1.5 times the gap, the push reverses to brake. With vy 4, a 2 and deltaY 5,
			// 8 ≥ 7.5, so the shark brakes.
			if(velocity.y*velocity.y/a>=Math.abs(deltaY*1.5) && velocity.y*deltaY > 0) reverse = -1;
			if(deltaY > 0) accel.y = a*reverse;
			else if(deltaY < 0) accel.y = -a*reverse;
			else accel.y = 0;

			// horizontal movement
			double deltaX = targetCenter.x-center.x;
			// Uses horizontal speed relative to the target's, with no 1.5 margin. When deltaX is
			// exactly zero, accel.x keeps its random jitter.
			double dvx = velocity.x-target.velocity.x;
			reverse = 1;
			if(dvx*dvx/a>=Math.abs(deltaX) && dvx*deltaX > 0) reverse = -1;
			if(deltaX > 0) accel.x = a*reverse;
			else if(deltaX < 0) accel.x = -a*reverse;
			
			// adjust for efficiency
			accel.x *= speedRatio;
			accel.y *= (1.0-speedRatio);
			
			// if a slow horizontal target crosses near when y needs to adjust
				if(deltaX*target.velocity.x < 0) {
					if(Math.abs(deltaY) < target.size.y) {
						if(deltaY*accel.y > 1) {
							accel.y *= -1;
						}
					}
				}
		}
		else {
			// Wandering: capped at a quarter of the type's top speed, with horizontal minimum
			// speed set to a tenth of it.
			maxSpeed.x = getType().getMaximumSpeed().x*.25;
			maxSpeed.y = getType().getMaximumSpeed().y*.25;
			minSpeed.x = getType().getMaximumSpeed().x*.10;
		}
		
		return accel;
	}


	protected BufferedImage render(int step, boolean killed, boolean backward) {

		int width = maxSize.width;
		int height = maxSize.height;
		BufferedImage img = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		clear(g2);

		// A killed frame is turned 180° about the centre; a backward frame is mirrored about the
		// vertical centre line.
		if (killed) {
			g2.translate(width / 2, height / 2);
			g2.rotate(Math.PI);
			g2.translate(-width / 2, -height / 2);
		}
		if (backward) {
			g2.translate(width / 2, 0);
			g2.scale(-1.0, 1.0);
			g2.translate(-width / 2, 0);
		}
		// Src makes each fill replace destination pixels, alpha included.
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// start drawing
		g2.setColor(baseColor());
		double radStep = step * Math.PI / 180;

		// tail
		double x = Math.abs(Math.cos(radStep)) * width / 8;
		// step is read in degrees; |cos| swings the tail's x between 0 and width/8, and offset
		// shrinks as x grows.
		double offset = (width / 8 - x) / 6;
		double vMargin = height / 6.0;
		GeneralPath path = new GeneralPath();
		path.moveTo(width / 2.0, height / 2.0);
		path.lineTo(x, vMargin);
		path.lineTo(x + offset, vMargin * 2.0);
		path.lineTo(x + offset, height - vMargin * 2.0);
		path.lineTo(x, height - vMargin);
		path.closePath();
		g2.fill(path);

		// back left
		path = new GeneralPath();
		path.moveTo(width * .75, 3 * height / 4.0);
		path.lineTo(width * .60, height * 15.0 / 16.0);
		path.lineTo(width * .4, height);
		path.lineTo(width * .55, 3 * height / 4.0);
		path.closePath();
		g2.fill(path);

		// back
		path = new GeneralPath();
		path.moveTo(width * .85, height / 4.0);
		path.lineTo(width * .50, 0);
		path.lineTo(width * .40, 0);
		path.lineTo(width / 2.0, height / 4.0);
		path.closePath();
		g2.fill(path);

		// body
		x = width / 8.0;
		Paint paint = g2.getPaint();
		// A vertical gradient from the base colour at vMargin toward the belly colour at 2.5 times
		// the height, so the bottom only partly reaches the belly colour.
		g2.setPaint(new GradientPaint((int)x, (int)vMargin, baseColor(), (int)x,
				height * 2.5f, bellyColor()));
		Ellipse2D ellipse = new Ellipse2D.Double(x, vMargin, width * 7 / 8.0,
				height - vMargin * 2.0);
		g2.fill(ellipse);
		g2.setPaint(paint);

		// mouth
		Arc2D arc = new Arc2D.Double(x, // origin X
				vMargin, // origin Y
				width * 7 / 8, // width
				height - vMargin * 2.0, // height
				2.0, // start angle
				50.0, // extent
				Arc2D.PIE);
		// The mouth uses the color field rather than baseColor(), so it stands out against the
		// black body.
		g2.setColor(color);
		g2.fill(arc);

		// eyes
		g2.setColor(Color.black);
		drawEyes(g2, killed);

		g2.dispose();
		return img;
	}

}
