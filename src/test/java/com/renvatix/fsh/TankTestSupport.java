package com.renvatix.fsh;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: a temporary home folder with its fsh.dat, counting sprites in a pane, and
 * waiting with a deadline. Tests set their settings through the file, so a reload by a tank that an
 * earlier test started in this JVM reads the same values.
 */
final class TankTestSupport {
    /** Every key of Params at its default; lines written after these override them. */
    private static final String DEFAULTS = "basic=1\nninja=1\ninvisible_ninja=1\nbarracuda=1\nshark=1\n"
            + "laser_shark=1\nninja_opacity=40\nkill=false\nsharks_eat=true\neyes=false\nblood=true\n"
            + "blood_trail=true\nnatural_evade=true\ntank_size=fullscreen\ntank_position=0,0\n"
            + "transparent=true\nwindow_border=false\nrandom_spawn=true\ndebug_outline=false\nfiring_delay=50\n";

    private TankTestSupport() {
    }

    /** Points user.home at a new folder whose fsh.dat holds the defaults and the given lines, and loads it. */
    static File home(String... settings) throws IOException {
        File dir = newFolder();
        write(dir, settings);
        System.setProperty("user.home", dir.getPath());
        Params.load();
        return dir;
    }

    static File newFolder() throws IOException {
        File dir = Files.createTempDirectory("fsh-test").toFile();
        dir.deleteOnExit();
        return dir;
    }

    /** Replaces the folder's fsh.dat at once, so a reading tank never sees half a file. */
    static void write(File dir, String... settings) throws IOException {
        File tmp = new File(dir, "fsh.tmp");
        File dat = new File(dir, "fsh.dat");
        Files.write(tmp.toPath(), (DEFAULTS + String.join("\n", settings) + "\n").getBytes(StandardCharsets.ISO_8859_1));
        Files.move(tmp.toPath(), dat.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        dat.deleteOnExit();
    }

    /** Counts the sprites of a type in a pane, only the live ones if asked. */
    static int count(Container pane, SpriteType type, boolean aliveOnly) {
        int n = 0;
        for (Component c : pane.getComponents())
            if (c instanceof AnimPanel && ((AnimPanel) c).getType() == type && !(aliveOnly && ((AnimPanel) c).isDead()))
                n++;
        return n;
    }

    /** Records the threads, other than the event thread, that add a component to the pane from now on. */
    static List<String> addsOffEventThread(Container pane) {
        final List<String> threads = new CopyOnWriteArrayList<String>();
        pane.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                if (!EventQueue.isDispatchThread())
                    threads.add(Thread.currentThread().getName());
            }
        });
        return threads;
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
