/*
 * Keeps Ninja's drawing but paints it black with a white belly at the alpha in
 * Params.ninja_opacity. The alpha is read when a set of images is built, and the sets are cached, so
 * a change shows only on images built after it. It must stay within 0 to 255.
 */
package com.renvatix.fsh.sprites;

import com.renvatix.fsh.AnimationControl;
import com.renvatix.fsh.Params;
import com.renvatix.fsh.SpriteType;

import java.awt.Color;

public class InvisibleNinja extends Ninja {
	
	public InvisibleNinja(AnimationControl animator) {
		super(animator, SpriteType.invisible_ninja);
	}
	@Override
	protected Color baseColor() {
		return new Color(0, 0, 0, Params.ninja_opacity.getInt());
	}
	@Override 
	protected Color bellyColor() {
		return new Color(255, 255, 255, Params.ninja_opacity.getInt());
	}
}
