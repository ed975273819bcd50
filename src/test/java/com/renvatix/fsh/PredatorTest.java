/*
 * Builds kill scenes by hand on a fresh AnimationControl and an 800x600 pane. Settings are loaded
 * before each control is built, with random_spawn off and a firing delay of 3. The add helper
 * places a sprite of a type at a chosen spot and horizontal speed. A single run or paint on one
 * sprite then sets off the interaction. The test polls the control's per-type lists and the pane
 * for the outcome.
 */
package com.renvatix.fsh;

import static com.renvatix.fsh.TankTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renvatix.fsh.sprites.LaserBlast;
import com.renvatix.fsh.sprites.LaserShark;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLayeredPane;

import org.junit.Before;
import org.junit.Test;

/** Job 3: kills, blood, laser fire and blasts, on an AnimationControl as FishTank joins it to a pane. */
public class PredatorTest {
    private JLayeredPane pane;
    private AnimationControl control;

    @Before
    public void setUp() throws Exception {
        TankTestSupport.home("random_spawn=false", "firing_delay=3");
        pane = new JLayeredPane();
        pane.setSize(800, 600);
        control = new AnimationControl(pane);
    }

    private AnimPanel add(SpriteType type, double x, double y, double vx) {
        control.add(type);
        // The sprite just added is the last one in its type's list; its position and velocity are
        // then overridden, and updatePosition moves its bounds to match before anything runs.
        AnimPanel sprite = control.get(type).get(control.get(type).size() - 1);
        sprite.position = new Point2D.Double(x, y);
        sprite.velocity = new Point2D.Double(vx, 0);
        sprite.updatePosition();
        return sprite;
    }

    @Test
    public void sharkEatsTheFishItBitesBleedsAStainAndGrows() throws Exception {
        Killer shark = (Killer) add(SpriteType.shark, 200, 200, 1);
        Rectangle jaw = shark.getKillBounds();
        // The fish's corner sits 7 pixels up and left of the jaw's centre, so the fish overlaps
        // the kill box.
        AnimPanel fish = add(SpriteType.basic, jaw.getCenterX() - 7, jaw.getCenterY() - 7, 0);
        List<String> offEventThread = TankTestSupport.addsOffEventThread(pane);
        // on the event thread, as the animation's timer runs each sprite
        EventQueue.invokeAndWait(fish::run);
        // The bloodstain list grows to exactly one, so a single kill leaves one stain.
        waitFor("the fish to be eaten", 5000, () -> fish.getParent() == null && control.get(SpriteType.bloodstain).size() == 1);
        assertEquals("the stain is added where the animation iterates the lists", Arrays.asList(), offEventThread);
        // The eaten fish leaves the basic list as well as the pane.
        assertFalse(control.get(SpriteType.basic).contains(fish));
        assertTrue(shark.growth > 0);
    }

    @Test
    public void ninjaKillsASharkThatStaysAndBleeds() throws Exception {
        AnimPanel shark = add(SpriteType.shark, 200, 200, 1);
        // The ninja is 25 right of and 30 below the shark, both moving right at speed 1, close
        // enough to kill it when the shark runs.
        add(SpriteType.ninja, 225, 230, 1);
        shark.run();
        waitFor("the shark to die and bleed", 5000, () -> shark.isDead() && control.get(SpriteType.bloodstain).size() == 1);
        // Unlike an eaten fish, the killed shark stays in its list and keeps bleeding.
        assertTrue(control.get(SpriteType.shark).contains(shark));
        assertTrue(shark.isBleeding());
    }

    @Test
    public void laserSharkFiresAtAFishInItsLineOncePerFiringDelay() throws Exception {
        LaserShark shooter = (LaserShark) add(SpriteType.laser_shark, 100, 300, 1);
        double lineY = shooter.getLaserPosition().getY();
        AnimPanel fish = add(SpriteType.basic, 500, lineY - 5, 0);
        BufferedImage canvas = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        // With a firing delay of 3, the first run fires one blast, and three paints of the shooter
        // later a second follows, so the count reads 1, 1, 1, 2 across the four rounds.
        int[] expected = { 1, 1, 1, 2 };
        for (int paints = 0; paints < expected.length; paints++) {
            // The fish is put back on the laser's line and held still each round, so every run
            // sees the same target.
            fish.position = new Point2D.Double(500, lineY - 5);
            fish.velocity = new Point2D.Double(0, 0);
            fish.run();
            final int blasts = expected[paints];
            waitFor(blasts + " laser blasts after " + paints + " paints", 5000,
                    () -> control.get(SpriteType.laser_blast).size() == blasts);
            // The sleep and second check catch an extra blast fired late in the same round.
            Thread.sleep(100);
            assertEquals(blasts, control.get(SpriteType.laser_blast).size());
            shooter.paint(canvas.getGraphics());
        }
    }

    @Test
    public void laserBlastSpansItsStepFromTheLaserInItsQuadrant() {
        Point2D.Double laser = new Point2D.Double(300, 300);
        // vector (0.6, -0.8) is 60, -80 a step: a 75x100 box, drawn a tenth of a step ahead
        assertEquals(new Rectangle(306, 192, 75, 100), new LaserBlast(control, laser, new Point2D.Double(0.6, -0.8)).getBounds());
        // Mirrored vectors move the box to the other side of the laser: x is 300-6-75=219 for a
        // leftward step, and y is 300+8=308 for a downward one.
        assertEquals(new Rectangle(219, 192, 75, 100), new LaserBlast(control, laser, new Point2D.Double(-0.6, -0.8)).getBounds());
        assertEquals(new Rectangle(219, 308, 75, 100), new LaserBlast(control, laser, new Point2D.Double(-0.6, 0.8)).getBounds());
        AnimPanel down = new LaserBlast(control, laser, new Point2D.Double(0.6, 0.8));
        assertEquals(new Rectangle(306, 308, 75, 100), down.getBounds());
        // q4 draws the falling diagonal, q1 the rising one
        BufferedImage falling = (BufferedImage) down.getImage();
        // The top byte of the pixel is its alpha: the falling diagonal starts opaque at the
        // top-left corner and leaves the bottom-left corner clear.
        assertNotEquals(0, falling.getRGB(0, 0) >>> 24);
        assertEquals(0, falling.getRGB(0, 99) >>> 24);
        AnimPanel up = new LaserBlast(control, laser, new Point2D.Double(0.6, -0.8));
        // The rising diagonal does reach the bottom-left corner.
        assertNotEquals(0, ((BufferedImage) up.getImage()).getRGB(0, 99) >>> 24);
    }

    @Test
    public void bloodStainFadesOutAndIsRemoved() {
        AnimPanel shark = add(SpriteType.shark, 200, 200, 1);
        AnimPanel fish = add(SpriteType.basic, 300, 300, 0);
        // The stain can be read straight after kill returns, so kill adds it to the control
        // without any timer.
        fish.kill(new Point2D.Double(310, 310), shark);
        AnimPanel stain = control.get(SpriteType.bloodstain).get(0);
        BufferedImage canvas = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        int paints = 0;
        // Each paint moves the fade on; the cap of 1000 turns a stain that never leaves into a
        // failure instead of a hang.
        while (stain.getParent() != null && paints < 1000) {
            stain.paint(canvas.getGraphics());
            paints++;
        }
        assertTrue("fades over about 268 paints, took " + paints, paints > 250 && paints < 300);
        assertFalse(control.get(SpriteType.bloodstain).contains(stain));
    }
}
