/*
 * Helpers for windows and colours: one picks a see-through or dark blue window background from the
 * request and the device's support, the other copies a colour's RGB with a new alpha.
 */
package com.renvatix.fsh;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Window;

public class TransparencyUtil {

    public static void setWindowOpaque(Window win, boolean opaque) {
    	GraphicsDevice device = win.getGraphicsConfiguration().getDevice();
        // fall back to an opaque background where per-pixel translucency is unavailable
        opaque |= !device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
        Color bg = (opaque)? new Color(0, 30, 60) : new Color(0, 0, 0, 0);
        win.setBackground(bg);
    }
    /**
     * alpha must be in 0 to 255 or Color's constructor throws, and the base colour's own alpha is
     * dropped.
     */
    public static Color newColor(Color base, int alpha) {
    	int r = base.getRed();
    	int g = base.getGreen();
    	int b = base.getBlue();
    	return new Color(r, g, b, alpha);
    }
}
