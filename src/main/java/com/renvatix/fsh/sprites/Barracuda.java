/*
 * Draws the barracuda sprite and marks which part of it kills. The kill rectangle sits at the
 * lower leading edge and changes side with the swimming direction. render builds one ARGB frame
 * from a tail that swings with the animation step, four fins and a body ellipse, and leaves the
 * eyes to drawEyes.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.Killer;
import com.renvatix.fsh.SpriteType;
import com.renvatix.fsh.TransparencyUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class Barracuda extends Killer {	

	public Barracuda(AnimationControl animator) {
		super(animator, SpriteType.barracuda);
	}
	@Override
	public Rectangle getBaseKillBounds() {
		double width = size.x;
		double height = size.y;
		double left = 0.85 * width;
		double right = width;
		double top = 0.5* height;
		double bottom = height;
		if(velocity.x < 0) {
			return new Rectangle(getX()+((int)(width-right)), getY()+((int)top), ((int)(right-left)), ((int)(bottom-top)));
		} else {
			return new Rectangle(getX()+((int)left), getY()+((int)top), ((int)(right-left)), ((int)(bottom-top)));
		}
	}
	@Override
	protected BufferedImage render(int step, boolean killed, boolean backward) {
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
		// Mirrors around the vertical centre line and combines with the rotation above, so a
		// killed fish drawn backward is both flipped and upside down.
		if(backward) {
			g2.translate(width/2, 0);
			g2.scale(-1, 1);
			g2.translate(-width/2, 0);
		}
		// With Src, later shapes overwrite earlier ones with their exact colour and alpha instead
		// of blending with them.
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(this.baseColor());
		// step is taken as degrees. x, the tail tip, swings between -width/8 and width/8, and xa
		// moves x a quarter of the way toward width/8, where width/8 is integer division. For
		// width 120, step 0 gives x = xa = 15, and step 180 gives x = -15 and xa = -7.5, with the
		// part left of zero clipped.
		double step_rad = step * Math.PI/180;
		double x = Math.cos(step_rad) * width/8;
		double xa = x + (width/8-x)/4;
		Paint paint = g2.getPaint();
		// Fins fade from the base colour to the same colour at alpha 64.
		Color fin = TransparencyUtil.newColor(this.baseColor(), 64);				
		g2.setPaint(new GradientPaint(width/6.0f, height/4.0f, this.baseColor(), (float)x, height/2.0f, fin));
		double h = height/6.0;
		// The upper and lower tail lobes meet at (width/4, height/2), and each reaches the tip x
		// at the image's top or bottom edge.
		GeneralPath path = new GeneralPath();
		path.moveTo(width/4.0, height/2.0);
		path.lineTo(x, 0);
		path.lineTo(xa, 3*h);
		path.lineTo(xa, height/2.0);
		path.closePath();
		g2.fill(path);
		g2.setPaint(new GradientPaint(width/6.0f, height*3/4.0f, this.baseColor(), (float)x, height/2.0f, fin));
		path = new GeneralPath();
		path.moveTo(width/4.0, height/2.0);
		path.lineTo(xa, height/2.0);
		path.lineTo(xa, height - 2*h);
		path.lineTo(x, height);
		path.closePath();
		g2.fill(path);
		// The three remaining fins are a lower one near three quarters of the width and a lower
		// and upper pair near a third of the width.
		g2.setPaint(new GradientPaint((int)(width*.75), (int)(height*.75), this.baseColor(), (int)(width*.675), (int)(height*.5), fin));
		path = new GeneralPath();
		path.moveTo(width*.75, height*.75);
		path.lineTo(width*.7, height*.9);
		path.lineTo(width*.675, height*.95);
		path.lineTo(width*.675, height*.75);
		path.closePath();
		g2.fill(path);
		g2.setPaint(new GradientPaint((int)(width*.45), (int)(height*.75), this.baseColor(), (int)(width*.35), (int)(height*.5), fin));
		path = new GeneralPath();
		path.moveTo(width*.45, height*.75);
		path.lineTo(width*.375, height*.95);
		path.lineTo(width*.325, height);
		path.lineTo(width*.325, height*.75);
		path.closePath();
		g2.fill(path);
		g2.setPaint(new GradientPaint((int)(width*.45), (int)(height*.25), this.baseColor(), (int)(width*.35), (int)(height*.5), fin));
		path = new GeneralPath();
		path.moveTo(width*.45, height*.25);
		path.lineTo(width*.375, height*.05);
		path.lineTo(width*.325, height*0);
		path.lineTo(width*.325, height*.25);
		path.closePath();
		g2.fill(path);
		// draw main shape
		x = width * 0.1;
		g2.setPaint(new GradientPaint((int)x, (int)h*2, this.baseColor(), (int)x, height, this.bellyColor()));
		Ellipse2D ellipse = new Ellipse2D.Double(x+(xa/2), h, .9*width-(xa/2), height-h*2);
		g2.fill(ellipse);
		g2.setPaint(paint); //reset the paint
		drawEyes(g2, killed);
		g2.dispose();
		return img;
	}	
}
