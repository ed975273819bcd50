/*
 * Checks AnimationControl.updateParams against counts loaded from a settings file. Each test
 * writes fsh.dat and reloads Params through TankTestSupport.home, calls updateParams on a fresh
 * 800x600 layered pane, then counts the AnimPanel sprites of a type in the pane, either all of
 * them or only the live ones.
 */
package com.renvatix.fsh;

import static com.renvatix.fsh.TankTestSupport.count;
import static org.junit.Assert.assertEquals;

import javax.swing.JLayeredPane;

import org.junit.Before;
import org.junit.Test;

/** updateParams as the tank's reload calls it. */
public class AnimationControlTest {
    private JLayeredPane pane;
    private AnimationControl control;

    @Before
    public void setUp() {
        pane = new JLayeredPane();
        pane.setSize(800, 600);
        // A new control and pane for each test, so no sprites carry over, while Params is static
        // and is reloaded before each test.
        control = new AnimationControl(pane);
    }

    @Test
    public void updateParamsAddsMissingFishAndKillsOnlyTheExtra() throws Exception {
        // All six counts are written because the support file's defaults set each to 1, and any
        // kind left out would keep that one.
        TankTestSupport.home("basic=3", "ninja=2", "invisible_ninja=0", "barracuda=0", "shark=0", "laser_shark=0");
        control.updateParams();
        assertEquals(3, count(pane, SpriteType.basic, false));
        assertEquals(2, count(pane, SpriteType.ninja, false));
        assertEquals(0, count(pane, SpriteType.shark, false));

        TankTestSupport.home("basic=1", "ninja=2", "invisible_ninja=0", "barracuda=0", "shark=0", "laser_shark=0");
        control.updateParams();
        control.updateParams();
        // the two killed stay until they float off, and a second reload kills no more
        assertEquals(3, count(pane, SpriteType.basic, false));
        // The basic count went from 3 to 1, so two of the three are now dead and one is alive.
        assertEquals(1, count(pane, SpriteType.basic, true));
        // The ninja count did not change, so both ninjas are still alive.
        assertEquals(2, count(pane, SpriteType.ninja, true));
    }

    @Test
    public void allCountsZeroGiveOneOfEachAutoCreatedKindOnly() throws Exception {
        TankTestSupport.home("basic=0", "ninja=0", "invisible_ninja=0", "barracuda=0", "shark=0", "laser_shark=0");
        control.updateParams();
        for (SpriteType type : SpriteType.values())
            assertEquals(type.name(), type.autoCreate() ? 1 : 0, count(pane, type, false));
    }
}
