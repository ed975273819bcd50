/*
 * Checks Params against real files. TankTestSupport.home writes fsh.dat with every key at its
 * default plus the given lines, then reloads it, so each getter shows what load parsed. Save is
 * checked by reading the file back with java.util.Properties.
 */
package com.renvatix.fsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

/** The settings file and the checks on its values. */
public class ParamsTest {
    @Test
    public void loadReadsTheFileAndSaveWritesEveryKey() throws Exception {
        File home = TankTestSupport.home("shark=4", "eyes=true", "tank_size=640x480");
        assertEquals(4, Params.shark.getInt());
        assertEquals(true, Params.eyes.getBoolean());

        Params.firing_delay.setValue(9);
        Params.save();
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(new File(home, "fsh.dat"))) {
            saved.load(in);
        }
        // Save writes one entry for each Params constant, including the ones the loaded file left
        // at their defaults.
        assertEquals(Params.values().length, saved.size());
        assertEquals("9", saved.getProperty("firing_delay"));
        assertEquals("640x480", saved.getProperty("tank_size"));
    }

    @Test
    public void setValueKeepsTheOldValueForAnIntThatIsNotANumber() throws Exception {
        TankTestSupport.home("ninja=7");
        // The earlier load left ninja at 7, and "many" is not a number, so ninja stays at 7;
        // "maybe" for a boolean reads as false rather than keeping the earlier true.
        TankTestSupport.home("basic=3", "ninja=many", "transparent=maybe");
        assertEquals(3, Params.basic.getInt());
        assertEquals(7, Params.ninja.getInt());
        assertFalse(Params.transparent.getBoolean());
    }

    @Test
    public void getSizeReadsWxHOrGivesNullOrItsFallback() throws Exception {
        TankTestSupport.home("tank_size=640x480");
        assertEquals(new Dimension(640, 480), Params.tank_size.getSize());
        TankTestSupport.home("tank_size=fullscreen");
        // The default value, fullscreen, gives null rather than a size.
        assertNull(Params.tank_size.getSize());
        TankTestSupport.home("tank_size=widexhigh");
        // A value with an x but no numbers falls back to 800x600 instead of failing.
        assertEquals(new Dimension(800, 600), Params.tank_size.getSize());
    }

    @Test
    public void getPointReadsXYOrGivesTheOrigin() throws Exception {
        TankTestSupport.home("tank_position=10,20");
        assertEquals(new Point(10, 20), Params.tank_position.getPoint());
        TankTestSupport.home("tank_position=10");
        // A single number, or parts that are not numbers, give 0,0.
        assertEquals(new Point(0, 0), Params.tank_position.getPoint());
        TankTestSupport.home("tank_position=left,top");
        assertEquals(new Point(0, 0), Params.tank_position.getPoint());
    }
}
