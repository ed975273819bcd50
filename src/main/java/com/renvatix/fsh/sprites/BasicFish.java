/*
 * Draws one frame of the basic fish into an ARGB image: a tail whose tip sways with the step
 * angle, a lower and an upper fin, and a body ellipse shaded from the base colour to the belly
 * colour. Like the other fish, it first applies the upside-down and mirror transforms.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimPanel;
import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.SpriteType;

import java.awt.AlphaComposite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class BasicFish extends AnimPanel {
	
	public BasicFish(AnimationControl animator, SpriteType type) {
		super(animator, type);
	}
	
	protected BufferedImage render(int step,  boolean killed, boolean backward) { 
		int width = maxSize.width;
		int height = maxSize.height;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		clear(g2);
		// modify the context to reflect the desired fish mode
		if(killed) {
			// rotate killed fish 180 degrees to create upside-down effect.
			g2.translate(width/2, height/2);
			g2.rotate(Math.PI);
			g2.translate(-width/2, -height/2);
		}
		if(backward) {
			g2.translate(width/2, 0);
			g2.scale(-1, 1);
			g2.translate(-width/2, 0);
		}
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(this.baseColor());
		// x swings between -width/8 and width/8, and xa is a sixth of the gap to width/8, which is
		// integer division. For width 32, step 0 gives x 4 and xa 0, a flat tail edge, while step
		// 180 gives x -4 and xa about 1.33.
		double step_rad = step * Math.PI/180;
		double x = Math.cos(step_rad) * width/8;
		double xa = (width/8-x)/6;
		double h = height/6.0;
		// The tail is a five-point shape running from the body centre out to the tip at x, with a
		// notch xa deep.
		GeneralPath path = new GeneralPath();
		path.moveTo(width/2.0, height/2.0);
		path.lineTo(x, h);
		path.lineTo(x+xa, h*2);
		path.lineTo(x+xa, height-2*h);
		path.lineTo(x, height-h);
		path.closePath();
		g2.fill(path);
		path = new GeneralPath();
		path.moveTo(width*.75, 3*height/4.0);
		path.lineTo(width*.6, height*15.0/16.0);
		path.lineTo(width*.4, height);
		path.lineTo(width*.55, 3*height/4.0);
		path.closePath();
		g2.fill(path);
		path = new GeneralPath();
		path.moveTo(width*.85, height/4.0);
		path.lineTo(width*.5, 0);
		path.lineTo(width*.4, 0);
		path.lineTo(width/2.0, height/4.0);
		path.closePath();
		g2.fill(path);
		x = width / 8.0;
		Paint paint = g2.getPaint();
		// The gradient ends at 2.5 times the height, so the belly colour is only partly reached
		// inside the image.
		g2.setPaint(new GradientPaint((int)x, (int)(h), this.baseColor(), (int)x, height*2.5f, this.bellyColor()));
		Ellipse2D ellipse = new Ellipse2D.Double(x, h, 7*width/8.0, height-h*2);
		g2.fill(ellipse);
		g2.setPaint(paint);
					
		drawEyes(g2, killed);
		g2.dispose();
		return img;
	}	
}
