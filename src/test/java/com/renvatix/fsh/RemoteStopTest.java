/*
 * Runs FishTank's main in a separate java process whose user.home is a temporary folder. The
 * settings file there holds kill=true. The test checks that the process exits with status 0 within
 * 30 seconds and leaves kill=false in fsh.dat.
 */
package com.renvatix.fsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Job 5 in a child JVM, since the tank quits with System.exit. */
public class RemoteStopTest {
    @Test
    public void killTrueInTheFileQuitsWithStatusZeroAndWritesKillFalse() throws Exception {
        File home = TankTestSupport.newFolder();
        TankTestSupport.write(home, "kill=true", "tank_size=200x100", "transparent=false");
        // Uses this JVM's java binary and class path, so the child runs the same classes under
        // test.
        Process tank = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), FishTank.class.getName())
                .inheritIO().start();
        boolean quit = tank.waitFor(30, TimeUnit.SECONDS);
        // Ends the child if it is still running after the wait, before any assertion can fail.
        tank.destroyForcibly();
        assertTrue("the tank quits", quit);
        assertEquals(0, tank.exitValue());
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(new File(home, "fsh.dat"))) {
            saved.load(in);
        }
        assertEquals("false", saved.getProperty("kill"));
    }
}
