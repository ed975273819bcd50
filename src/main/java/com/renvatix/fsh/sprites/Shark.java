/*
 * Draws a side-view shark into an ARGB image and defines its kill area as the lower front quarter
 * of its bounds. All colours come from the color field: the belly is halfway toward white and the
 * fins halfway toward gray 192. render draws the tail, gradient body, mouth, fins and eyes in that
 * order, then calls renderExtras last. Subclasses such as LaserShark therefore paint on top under
 * the same death and facing transforms.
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
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class Shark extends Killer {

	public Shark(AnimationControl animator) {
		super(animator,SpriteType.shark);
	}
	
	protected Shark(AnimationControl animator, SpriteType subType) {
		super(animator, subType);
	}

	protected Color baseColor() {
		return color;
	}
	
	protected Color bellyColor() {
		// Averages each channel with 255; red (100, 0, 0) becomes (177, 127, 127).
		int r = (color.getRed()+255)/2;
		int g = (color.getGreen()+255)/2;
		int b = (color.getBlue()+255)/2;
		return new Color(r, g, b);
	}

	private Color finColor() {
		int r = (color.getRed()+192)/2;
		int g = (color.getGreen()+192)/2;
		int b = (color.getBlue()+192)/2;
		return new Color(r, g, b);
	}

	/**
	 * Hook for subclasses, called at the end of render; it draws nothing here.
	 */
	protected void renderExtras(Graphics2D g) {
	}

	@Override
	protected BufferedImage render(int step, boolean killed, boolean backward) {

		int width = maxSize.width;
		int height = maxSize.height;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		clear(g2);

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
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// start drawing
		g2.setColor(baseColor());
		double radStep = step*Math.PI/180;

		// tail
		double x = Math.abs(Math.cos(radStep))*width/8;
		// The tail's rear vertex sits a tenth of the remaining width past x, so it moves as the
		// tail swings.
		double offset = (width-x)/10;
		double tailVertexX = x+offset;
		double tailVertexY = height*5.0/12.0;
		GeneralPath path = new GeneralPath();
		double vMargin = (double)height/6;

		// top fin
		path.moveTo(width/2.5, height/3.0);
		// centerX is halfway between the swinging tail edge and width/2.25.
		double dx = width/2.25-x;
		double centerX = x+dx*0.5; 
		path.lineTo(centerX,vMargin*2);
		// top tail
		path.lineTo(x,0);
		// back of tail
		path.lineTo(tailVertexX,tailVertexY);
		// bottom tail
		path.lineTo(x,(double)height*2/3);
		// bottom fin
		path.closePath();
		g2.fill(path);

		// bg
		Paint paint = g2.getPaint();
		// A nearly vertical gradient from the base colour at mid-height to the belly colour at
		// 15/16 of the height.
		g2.setPaint(new GradientPaint((float)(width*.7), height/2.0f, baseColor(), (float)(width*.71), height*15.0f/16.0f, bellyColor()));

		// top
		path = new GeneralPath();
		path.moveTo(width*.7, (double)height/2);
		// height/6, height/12 and height/16 use integer division, so they are truncated before
		// being widened to double.
		path.lineTo(width*.625, height/6);
		path.lineTo(width*.575, height/12);
		path.lineTo(width*.55, height/16);
		path.lineTo(width*.525, (double)height/2);
		path.closePath();
		g2.fill(path);
		
		double centerY = height*7.0/12.0;
		Point2D.Double jawUpper = new Point2D.Double(width*14.0/16.0, height*.75);
		Point2D.Double jawJoint = new Point2D.Double(width*13.0/16.0, height*.74);
		Point2D.Double jawFront = new Point2D.Double(width*29.0/32.0, height*.775);
		Point2D.Double rearFin = new Point2D.Double(width*.4, height*.675);
		path = new GeneralPath();
		path.moveTo(width, centerY);
		// wide jaw
		path.curveTo(width*29/32, height*6/8, jawUpper.x+width/32, jawUpper.y, jawUpper.x, jawUpper.y);
		// underside
		path.lineTo(jawJoint.x, jawJoint.y);
		path.lineTo(jawFront.x, jawFront.y);
		// under fin
		path.curveTo(width*2/3, height*.875, width*2/3, height*.875, rearFin.x, rearFin.y);
		// Curves into the tail vertex so the body outline meets the tail polygon drawn earlier.
		path.curveTo(rearFin.x, rearFin.y, tailVertexX,tailVertexY,tailVertexX,tailVertexY);
		path.curveTo(tailVertexX+width/10,height/3,width*6/8,height/6,width,centerY);
		path.closePath();
		g2.fill(path);
		g2.setPaint(paint);
		
		// mouth
		g2.setColor(baseColor());
		path = new GeneralPath();
		path.moveTo(jawUpper.x, jawUpper.y);
		path.lineTo(jawJoint.x, jawJoint.y);
		path.lineTo(jawFront.x, jawFront.y);
		path.closePath();
		g2.fill(path);

		// right fin
		path = new GeneralPath();
		path.moveTo(width*.75, 3*(double)height/4);
		path.lineTo(width*.625, height*15.0/16.0);
		path.lineTo(width*.5, height);
		path.lineTo(width*.65, 3*(double)height/4);
		path.closePath();
		g2.fill(path);
		
		// dorsal fin
		path = new GeneralPath();
		path.moveTo(rearFin.x,rearFin.y);
		path.lineTo(width*.35, height*.75);
		path.lineTo(width*.375, height*.64);
		path.closePath();
		g2.fill(path);

		// eyes
		drawEyes(g2, killed);

		// Called after all other shapes and before dispose, so extras sit on top and share the
		// killed and backward transforms.
		renderExtras(g2);
		
		g2.dispose();
		return img;
	}

	@Override
	public Rectangle getBaseKillBounds() {
		double width = size.x;
		double height = size.y;
		// The kill area is the right quarter and bottom half of the sprite: size 100×40 gives
		// offset (75, 20) and size 25×20. Moving left mirrors it to offset x 0.
		double left = width*.75;
		double right = width;
		double top = height*.5;
		double bottom = height;
		if(velocity.x < 0) return new Rectangle(this.getX()+(int)(width-right),this.getY()+(int)top,(int)(right-left),(int)(bottom-top));
		else return new Rectangle(this.getX()+(int)left,this.getY()+(int)top,(int)(right-left),(int)(bottom-top));
	}
}
