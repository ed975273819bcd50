/*
 * Models a laser shot as a killer sprite whose box is the stretch it covers in one step. The
 * vector sets its size, velocity and quadrant, and getImage draws a red diagonal across the box to
 * match that quadrant. It never accelerates, turns, grows or takes targets. It kills itself once
 * its box leaves the screen, and its kill bounds are its component bounds.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimPanel;
import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.Killer;
import com.renvatix.fsh.SpriteType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class LaserBlast extends Killer {
	private Direction direction;
	private static enum Direction { q1, q2, q3, q4 };
	private static final int scale = 100;
	public LaserBlast(AnimationControl animator, Point2D laserPosition, Point2D laserVector) {
		super(animator, SpriteType.laser_blast);
		// The box covers 1.25 times the per-step travel on each axis, since velocity is the vector
		// times 100. For vector (0.6, -0.8) that is size 75 by 100, velocity (60, -80) and
		// quadrant q1.
		this.size = new Point2D.Double(Math.abs(laserVector.getX()*scale*1.25), Math.abs(laserVector.getY()*scale*1.25));
		this.velocity = new Point2D.Double(laserVector.getX()*scale, laserVector.getY()*scale);
		this.direction = findDirection(laserVector);
		// Anchors the box so it extends from laserPosition in the direction of travel. In the
		// example, position becomes (px, py - 100).
		switch(this.direction) {
			case q1:
				this.position = new Point2D.Double(laserPosition.getX(), laserPosition.getY() - this.size.getY());
				break;
			case q2:
				this.position = new Point2D.Double(laserPosition.getX() - this.size.getX(), laserPosition.getY() - this.size.getY());
				break;
			case q3:
				this.position = new Point2D.Double(laserPosition.getX() - this.size.getX(), laserPosition.getY());
				break;
			default:
				this.position = new Point2D.Double(laserPosition.getX(), laserPosition.getY());
				break;
		}
		int width = (int)(this.size.getX());
		// An axis-aligned shot has no extent on one axis, so clamping to 1 keeps the component and
		// its image non-empty.
		if(width < 1) width = 1;
		int height = (int)(this.size.getY());
		if(height < 1) height = 1;
		this.setSize(width, height);
		// Drawn a tenth of a step ahead of position, which in the example puts it at (px + 6, py -
		// 108).
		this.setLocation((int)(this.position.getX()+this.velocity.getX()/10), (int)(this.position.getY()+this.velocity.getY()/10));
	}
	/**
	 * Quadrants use screen coordinates with y pointing down: q4 is down-right, q1 up-right, q2
	 * up-left and q3 down-left. A zero x counts as leftward and a zero y as downward.
	 */
	private static Direction findDirection(Point2D vector) {
		double x = vector.getX();
		double y = vector.getY();
		if(x > 0) {
			if(y >= 0) {
				return Direction.q4;
			} else {
				return Direction.q1;
			}
		} else {
			if(y >= 0) {
				return Direction.q3;
			} else {
				return Direction.q2;
			}
		}
	}
	public Rectangle getBaseKillBounds() {
		return this.getBounds();
	}
	@Override
	public Rectangle getKillBounds() {	
		return getBounds();
	}
	@Override
	protected double findRotation()	{
		return 0;
	}
	@Override
	protected BufferedImage[] buildImages() {		
		return new BufferedImage[0];
	}
	@Override
	protected BufferedImage render(int step, boolean killed, boolean backward) {
		return null;
	}
	@Override
	protected Point2D.Double calculateAcceleration() {
		return new Point2D.Double(0.0, 0.0);
	}
	@Override
	protected boolean shouldGrow() {
		return false;
	}
	@Override
	public void setTarget(AnimPanel newTarget) {
	}
	
	@Override
	protected void checkScreenBounds(Rectangle bounds, Rectangle screen) {
		if(!screen.intersects(bounds)) {
			this.kill();
		}
	}
	@Override
	protected Image getImage() {
		BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = (Graphics2D)img.getGraphics();
		clear(g);
		g.setColor(Color.red);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// q1 and q3 travel along the rising diagonal, so their line runs from bottom-left to
		// top-right; the other quadrants use the falling diagonal.
		switch(this.direction) {
			case q1:
			case q3:
				g.drawLine(0, getHeight()-1, getWidth()-1, 0);
				break;
			default:
				g.drawLine(0, 0, getWidth()-1, getHeight()-1);
		}
		return img;
	}
}
