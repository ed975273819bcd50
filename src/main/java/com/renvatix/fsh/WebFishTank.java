/*
 * Runs the animation as an applet. init builds a layered pane that paints a gradient backdrop and
 * every child into one offscreen image, then hands that pane to AnimationControl. start begins the
 * animation along with a five-second timer that calls updateParams, and stop halts both.
 */
package com.renvatix.fsh;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;
import javax.swing.JLayeredPane;
import javax.swing.Timer;

public class WebFishTank extends JApplet {
	private AnimationControl animationControl;
	private Timer timer;
	@Override
	public void init() {
		Params.basic.setValue(5);		
	    final JLayeredPane pane = new JLayeredPane() {
			@Override
			public void paint(Graphics graphics) {
				BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = (Graphics2D)img.getGraphics();
				Paint paint = g.getPaint();
				GradientPaint gp = new GradientPaint(0, 0, new Color(30, 60, 90), 0, 600, new Color(0, 30, 60));
				g.setPaint(gp);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setPaint(paint);
				for(Component c : getComponents()) {
					BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
					c.paint(im.getGraphics());
					g.drawImage(im, c.getX(), c.getY(), this);
				}
				graphics.drawImage(img, 0, 0, this);
			}
		};
		pane.setDoubleBuffered(true);
		pane.setBackground(new Color(0, 30, 60));
		pane.setOpaque(true);
		getContentPane().add(pane);
		animationControl = new AnimationControl(pane);
	}
	@Override
	public void start() {
		animationControl.start();
		timer = new Timer(5000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				animationControl.updateParams();
			}
		});
		timer.start();
	}
	@Override
	public void stop() {
		animationControl.stop();
		timer.stop();
	}
	@Override
	public void update(Graphics g) {
		this.paint(g);
	}
}
