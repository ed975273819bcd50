/*
 * Drives a whole FishTank from startup on one window that all three tests share. The class setup
 * writes a settings file and posts the tank to the event queue. The tests then run in name order,
 * so each job starts from what the last one left. Job1 waits for the fish to appear. Job2 rewrites
 * the file and waits for the tank to apply it. Job4 presses the one basic fish still alive. The
 * tank is disposed once, after all three.
 */
package com.renvatix.fsh;

import static com.renvatix.fsh.TankTestSupport.count;
import static com.renvatix.fsh.TankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1, 2 and 4 on one tank, started as FishTank.main starts it; the tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FishTankTest {
    /**
     * Window settings that every file this class writes shares, so a reload keeps a 400x300
     * windowed tank at 10,20 while only the counts change.
     */
    private static final String[] WINDOW = { "tank_size=400x300", "tank_position=10,20", "transparent=false" };
    private static File home;
    private static FishTank tank;

    @BeforeClass
    public static void startTank() throws Exception {
        home = TankTestSupport.home(settings("basic=2", "ninja=1", "invisible_ninja=0", "barracuda=0", "shark=0", "laser_shark=0"));
        tank = new FishTank();
        // Posted rather than run here because the tank builds its window on the event thread; the
        // tests poll for the results instead of blocking on this call.
        EventQueue.invokeLater(tank);
    }

    @AfterClass
    public static void closeTank() {
        tank.dispose();
    }

    private static String[] settings(String... counts) {
        // For example, settings("basic=1") gives the three window lines followed by basic=1; write
        // then puts the defaults ahead of them.
        return Stream.concat(Arrays.stream(WINDOW), Arrays.stream(counts)).toArray(String[]::new);
    }

    private static Container pane() {
        // The first component of the tank's content pane is the pane that holds the sprites.
        return (Container) tank.getContentPane().getComponent(0);
    }

    @Test
    public void job1_startTakesTheFilesSizePositionAndCounts() throws Exception {
        waitFor("a 400x300 tank at 10,20 holding two basic fish and a ninja", 10000, () ->
                tank.isVisible() && tank.getBounds().equals(new Rectangle(10, 20, 400, 300))
                && count(pane(), SpriteType.basic, false) == 2 && count(pane(), SpriteType.ninja, false) == 1);
        // they come in at heights across the new size, not all in its top corner
        assertTrue(Arrays.stream(pane().getComponents()).anyMatch(c -> c.getY() > 20));
    }

    @Test
    public void job2_reloadMeetsTheNewCountsAndKeepsAnUnreadableOne() throws Exception {
        List<String> offEventThread = TankTestSupport.addsOffEventThread(pane());
        // "lots" is not a number, so ninja keeps its loaded value of 1, as the assertion on
        // Params.ninja shows; basic drops from 2 to 1, and invisible_ninja rises from 0 to 1.
        TankTestSupport.write(home, settings("basic=1", "ninja=lots", "invisible_ninja=1", "barracuda=0", "shark=0", "laser_shark=0"));
        // The tank notices the changed file on its own, so the test polls with a long deadline
        // instead of calling anything.
        waitFor("the extra basic fish killed and an invisible ninja added", 12000, () ->
                count(pane(), SpriteType.basic, true) == 1 && count(pane(), SpriteType.invisible_ninja, false) == 1);
        assertEquals(1, Params.ninja.getInt());
        // The ninja count is unchanged, so the one ninja is still alive.
        assertEquals(1, count(pane(), SpriteType.ninja, true));
        // the reload changes the pane and the fish lists on the event thread, which the animation iterates
        assertEquals(Arrays.asList(), offEventThread);
    }

    @Test
    public void job4_pressedFishSwimsOffAndIsRemoved() throws Exception {
        AnimPanel fish = null;
        for (Component c : pane().getComponents())
            if (c instanceof AnimPanel && ((AnimPanel) c).getType() == SpriteType.basic && !((AnimPanel) c).isDead())
                fish = (AnimPanel) c;
        final AnimPanel pressed = fish;
        // A one-click press at 2,2 inside the fish, dispatched on the event thread as a real press
        // would arrive.
        EventQueue.invokeAndWait(() -> pressed.dispatchEvent(
                new MouseEvent(pressed, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false)));
        waitFor("the banished fish to leave the tank", 20000, () -> pressed.getParent() == null);
        // The pressed fish leaves the pane without being killed.
        assertFalse(pressed.isDead());
    }
}
