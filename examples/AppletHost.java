/*
 * Stand-in for the applet's host. No browser or applet viewer runs applets on today's Java, so this
 * window does the host's part and no more: it holds a WebFishTank, calls init and start, and calls
 * stop when it closes. All of the tank's work is the applet's own.
 * Run after the build: java -cp target/classes examples/AppletHost.java
 */
import com.renvatix.fsh.WebFishTank;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class AppletHost {
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                final WebFishTank applet = new WebFishTank();
                final JFrame frame = new JFrame("fsh");
                frame.add(applet);
                applet.init();
                frame.setSize(640, 480);
                frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                        frame.dispose();
                        System.exit(0);
                    }
                });
                frame.setVisible(true);
                applet.start();
            }
        });
    }
}
