/*
 * Hosts a WebFishTank in a JFrame on the event thread, as an applet host would. The test waits for
 * the starting counts. It then checks that stop freezes every sprite's place and halts the reload
 * that replaces missing fish. It also checks that start brings that reload back. Snapshots of
 * places are taken only after the event queue has drained.
 */
package com.renvatix.fsh;

import static com.renvatix.fsh.TankTestSupport.count;
import static com.renvatix.fsh.TankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

/** Job 6: the host's part is done here as examples/AppletHost.java does it. */
public class WebFishTankTest {
    /**
     * Each sprite's corner as an "x,y" string in component order, so two snapshots can be compared
     * with equals.
     */
    private static List<String> places(Container pane) {
        List<String> places = new ArrayList<String>();
        for (Component c : pane.getComponents())
            places.add(c.getX() + "," + c.getY());
        return places;
    }

    @Test
    public void initAndStartFillTheTankStopHaltsItAndStartResumesIt() throws Exception {
        // basic=5 as init sets it, so that a reload by another test's tank changes nothing
        TankTestSupport.home("basic=5");
        final WebFishTank applet = new WebFishTank();
        final JFrame frame = new JFrame();
        EventQueue.invokeAndWait(() -> {
            frame.add(applet);
            applet.init();
            frame.setSize(640, 480);
            frame.setVisible(true);
            applet.start();
        });
        try {
            final Container pane = (Container) applet.getContentPane().getComponent(0);
            // Five basic fish from the file, and one of each other kind from the defaults in
            // TankTestSupport.
            waitFor("five basic fish and one of each other kind", 10000, () -> count(pane, SpriteType.basic, false) == 5
                    && count(pane, SpriteType.ninja, false) == 1 && count(pane, SpriteType.invisible_ninja, false) == 1
                    && count(pane, SpriteType.barracuda, false) == 1 && count(pane, SpriteType.shark, false) == 1
                    && count(pane, SpriteType.laser_shark, false) == 1);
            EventQueue.invokeAndWait(applet::stop);
            // The sleep lets any timer event already queued go through, and the empty
            // invokeAndWait waits until the event thread has handled it before the snapshot.
            Thread.sleep(300);
            EventQueue.invokeAndWait(() -> { });
            List<String> stopped = places(pane);
            Thread.sleep(500);
            EventQueue.invokeAndWait(() -> { });
            // The same places half a second later mean nothing moves while the tank is stopped.
            assertEquals(stopped, places(pane));
            // stopped, the 5 s reload no longer replaces a fish that is gone; started again, it does
            AnimPanel fish = null;
            // Picks the last basic fish in the pane.
            for (Component c : pane.getComponents())
                if (((AnimPanel) c).getType() == SpriteType.basic)
                    fish = (AnimPanel) c;
            final AnimPanel gone = fish;
            final int basic = count(pane, SpriteType.basic, false);
            // Removed through its own animator on the event thread.
            EventQueue.invokeAndWait(() -> gone.animator.remove(gone));
            // Waits past the 5 second reload, which would have put the fish back if it were still
            // running.
            Thread.sleep(5500);
            EventQueue.invokeAndWait(() -> { });
            assertEquals(basic - 1, count(pane, SpriteType.basic, false));
            EventQueue.invokeAndWait(applet::start);
            // Once started again, the reload restores the basic count to 5.
            waitFor("the reload to replace the fish", 10000, () -> count(pane, SpriteType.basic, false) == 5);
        }
        finally {
            frame.dispose();
        }
    }
}
