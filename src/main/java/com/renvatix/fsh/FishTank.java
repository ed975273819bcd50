/*
 * Opens the tank dialog on the event thread, fills it with a layered pane that paints its own
 * background and each sprite, and hands that pane to an AnimationControl whose timer moves the
 * sprites. Every five seconds a reload re-reads the settings, exits if the kill flag is set,
 * resizes or moves the window and calls updateParams to match sprite counts. No sprites exist
 * until that first reload, five seconds after the window appears.
 */
package com.renvatix.fsh;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * The fish tank display.</br>
 * 
 */
public class FishTank extends JDialog implements Runnable {
    private AnimationControl animationControl;
    
    public static void main(String[] args) {
        // Set before any AWT work so the Java2D OpenGL pipeline is requested; invokeLater then
        // calls run() on the event thread.
        System.setProperty("sun.java2d.opengl", "true");
        EventQueue.invokeLater(new FishTank());
    }
    
    private static Rectangle screenBounds() {
        // Unions the bounds of every configuration of every screen device, giving one rectangle
        // spanning all monitors.
        Rectangle virtualBounds = new Rectangle();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        for (int j = 0; j < gs.length; j++) { 
          GraphicsDevice gd = gs[j];
          GraphicsConfiguration[] gc =
            gd.getConfigurations();
          for (int i=0; i < gc.length; i++) {
            virtualBounds =
              virtualBounds.union(gc[i].getBounds());
          }
        }
        return virtualBounds;
    }
    
    public FishTank() {
        Params.load();
        
        setFocusableWindowState(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setUndecorated(!Params.window_border.getBoolean());
    }
    private void runLocal() {
        try {
            Params.load();
            // The flag is reset and saved before exiting, so the next start is not stopped by the
            // same flag.
            if(Params.kill.getBoolean()) {
                Params.kill.setValue(false);
                Params.save();
                System.exit(0);
            }
            // tank_size is null unless written as WIDTHxHEIGHT, so the default "fullscreen" spans
            // every screen.
            Dimension size = Params.tank_size.getSize();
            Point location = Params.tank_position.getPoint();
            
            if(Params.transparent.getBoolean())
                setAlwaysOnTop(true);
            else
                setAlwaysOnTop(false);
            
            if(size == null)
                setBounds(screenBounds());
            else {
                setSize(size);
                setLocation(location);
            }
            validate(); // the pane takes the new size before new fish are placed in it
            animationControl.updateParams();
        }
        catch(Exception ex) {
            // Failures are printed and the next five-second reload tries again.
            ex.printStackTrace();
        }
    }
    
    public void run() {
        JLayeredPane pane = new JLayeredPane(){
            // Cached background at the pane's last size; paint rebuilds it whenever width or
            // height no longer match.
            BufferedImage background;
                
            private void updateBackground() {
                BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = (Graphics2D)img.getGraphics();
                
                // Src writes the fill's colour with its alpha unblended, so a see-through
                // background colour stays see-through in the image.
                g.setComposite(AlphaComposite.Src);
                
                if(!Params.transparent.getBoolean()) {
                    // Opaque tanks get a vertical blue gradient from y 60 to 600; pixels above and
                    // below take the end colours.
                    GradientPaint gp = new GradientPaint(0, 60, new Color(60, 90, 120), 0, 600, new Color(30, 60, 90));
                    g.setPaint(gp);
                }
                else
                    g.setColor(FishTank.this.getBackground());
                
                g.fillRect(0, 0, getWidth(), getHeight());
                
                background = img;
            }
            
            public void paint(Graphics graphics) {
               Graphics2D g = (Graphics2D)graphics;
               // Src copies the cached background, alpha included, replacing the previous frame's
               // pixels rather than blending over them.
               g.setComposite(AlphaComposite.Src);
               
               if(background == null || background.getWidth() != getWidth() || background.getHeight() != getHeight()) 
                    updateBackground();
               g.drawImage(background, 0, 0, this);
               
               g.setComposite(AlphaComposite.SrcOver);
                
               for(Component c : getComponents()) {
                   // Each child is painted into its own buffer cleared to fully transparent, then
                   // blended onto the pane at the child's position with SrcOver, so sprite edges
                   // keep their alpha.
                   BufferedImage sub = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
                   Graphics2D subG = (Graphics2D)sub.getGraphics();
                   subG.setComposite(AlphaComposite.Src);
                   subG.setColor(new Color(0, 0, 0, 0));
                   subG.fillRect(0, 0, c.getWidth(), c.getHeight());
                   
                   subG.setComposite(AlphaComposite.SrcOver);
                   
                   c.paint(subG);
                   
                   g.drawImage(sub, c.getX(), c.getY(), this);
               }
            }
            
            public void update(Graphics graphics) {
                paint(graphics);
            }
          };
          
          pane.setBackground(new Color(0, 0, 0, 0));
          pane.setOpaque(true);
        
        add(pane);
        animationControl = new AnimationControl(pane);
        if(Params.transparent.getBoolean()) {
            // Must run before setVisible, as a displayable dialog cannot change its decoration.
            setUndecorated(true);
            TransparencyUtil.setWindowOpaque(this, false);
        }
        
        setVisible(true);
        
        // The Swing timer fires on the event thread, and SwingWorker.run() executes doInBackground
        // on the calling thread rather than on a worker thread.
        new javax.swing.Timer(5000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // run here, on the event thread, as the reload changes the pane and the fish lists
                new SwingWorker() {
                    protected Object doInBackground()
                            throws Exception {
                        runLocal();
                        return null;
                    }
                }.run();
            }
        }).start();
        animationControl.start();
        
        
    }
}
