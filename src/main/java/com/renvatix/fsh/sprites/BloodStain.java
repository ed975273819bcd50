/*
 * Animates a fading, spreading blood stain with no prebuilt image. The constructor places a 3 by 3
 * sprite centred on the given point, keeps half the horizontal speed and marks it killed at once.
 * Each paint then grows and draws the stain until it has faded, and then removes it from the
 * animator.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimPanel;
import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.SpriteType;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class BloodStain extends AnimPanel {

	private double step = 32.0;
	public BloodStain(AnimationControl animator, Point2D.Double location, Point2D.Double speed) {
		super(animator, SpriteType.bloodstain);
		this.size = new Point2D.Double(3, 3);		
		setSize(3, 3);
		this.position = new Point2D.Double(location.x, location.y);
		// The top-left corner is placed so the stain is centred on position, and updatePosition
		// keeps that rule as it moves.
		this.setLocation((int)(this.position.x - (this.size.x/2.0)), (int)(this.position.y - (this.size.y/2.0)));
		this.velocity = new Point2D.Double(speed.x/2.0, speed.y);
		this.kill();
	}
	
	protected Color baseColor() {
		return this.color;
	}
	protected Color bellyColor() {
		return this.color;
	}
	protected BufferedImage[] buildImages() {
		return new BufferedImage[]{};
	}
	protected BufferedImage render(int step,  boolean killed, boolean backward) { 
		return null;
	}
	/**
	 * From 32, step rises each paint by a fiftieth of its gap to 255, so that gap shrinks from 223
	 * by a factor of 0.98. After about 268 paints it falls below 1 and the stain counts as out of
	 * the water.
	 */
	@Override
	public boolean inWater() {
		return step < 254.0;
	}
	@Override
	protected boolean isBleeding() {
		return false;
	}
	@Override
	protected void updatePosition() {
		this.setLocation((int)(this.position.x - (this.size.x/2.0)), (int)(this.position.y - (this.size.y/2.0)));
	}
	public void paint(Graphics g) {
		if(!this.inWater()) {
			this.animator.remove(this);
			return;
		}
		// Grows a quarter pixel per paint up to maxSize, limits upward drift to -0.02, and cuts
		// horizontal speed by steps of 0.8 until it is at most 1.
		this.size.x += 0.25;
		this.size.y += 0.25;
		if(this.size.x > this.maxSize.width) this.size.x = this.maxSize.width;
		if(this.size.y > this.maxSize.height) this.size.y = this.maxSize.height;
		if(this.velocity.y < -0.02) this.velocity.y = -0.02;
		while(Math.abs(this.velocity.x) > 1) this.velocity.x *= 0.8;
		setSize((int)size.x, (int)size.y);
		Graphics2D g2 = (Graphics2D)g;
		g2.setComposite(AlphaComposite.SrcOver);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// a sets both the fade level and the centre opacity, and it is read before step advances.
		double a = 255-step;
		step += (a/50);
		int w = getWidth();
		int h = getHeight();
		// Draws about w/2.1 nested ovals, each one pixel further in, with alpha rising from 0
		// toward a. SrcOver piles them up, so the centre is darkest and the edge faint.
		int c = (int)(w / 2.1);
		for(int i=0; i<c; i++) {
			int inc = (int)(i * (a/c));
			Color stain = new Color(color.getRed(), color.getGreen(), color.getBlue(), inc);
			g2.setColor(stain);
			g2.fillOval(i, i, w-i*2, h-i*2);
		}
		Color stain = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)a);
		g2.setColor(stain);
		g2.fillOval(c, c, w-c*2, h-c*2);
	}
}
