/*
 * Keeps one list of sprite panels per SpriteType, adds them to a layered pane, and drives them
 * with a Swing timer that calls run() on every panel and then repaints the pane. updateParams
 * brings each auto-created type's list to its configured count, killing surplus sprites and
 * building missing ones through add(SpriteType). It then records each schooling type's average
 * position, which schoolCenter hands back to the panels.
 */
package com.renvatix.fsh;

import com.renvatix.fsh.sprites.Barracuda;
import com.renvatix.fsh.sprites.BasicFish;
import com.renvatix.fsh.sprites.InvisibleNinja;
import com.renvatix.fsh.sprites.LaserShark;
import com.renvatix.fsh.sprites.Ninja;
import com.renvatix.fsh.sprites.Shark;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import javax.swing.JLayeredPane;
import javax.swing.Timer;

/**
 * A control for the animations taking place.  Handles adding and removing animations, notifying them
 * of school movements, and so forth.</br>
 * 
 */
public class AnimationControl {
    private final JLayeredPane pane;
    /** used to keep track of what windows we're working with */
    private Map<SpriteType, List<AnimPanel>> fish = new HashMap<SpriteType, List<AnimPanel>>();
    /**
     * Average panel position per schooling type, rebuilt by updateParams; a type never averaged
     * yields null from schoolCenter.
     */
    private EnumMap<SpriteType, Point2D> schoolMap = new EnumMap<SpriteType, Point2D>(SpriteType.class);
    private Timer timer;
    private Random random = new Random();
    
    public AnimationControl(JLayeredPane pane) {
        this.pane = pane;
        
        // Every SpriteType gets an empty list up front, so fish.get(type) later never returns
        // null.
        for(SpriteType fishType : SpriteType.values())
            fish.put(fishType, new ArrayList<AnimPanel>());
    }
    
    public void start() {
        if(timer != null)
            stop();
        
        // 30 updates a second
        timer = new Timer(1000 / 30, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                for(Entry<SpriteType, List<AnimPanel>> entry : fish.entrySet())
                    for(int i = 0; i < entry.getValue().size(); i++) {
                        AnimPanel panel = entry.getValue().get(i);
                        panel.run();
                    }
                
                pane.repaint();
            }
        });
        timer.start();
    }
    
    public void stop() {
        if(timer != null && timer.isRunning())
            timer.stop();
        
        timer = null;
    }
    
    public synchronized Point2D schoolCenter(AnimPanel window) {
        return schoolMap.get(window.getType());
    }
    
    public int getLayer(SpriteType type) {
        if(type == SpriteType.bloodstain)
            return 1;
        else
            return 0;
    }
    
    public void add(AnimPanel item) {
        pane.add(item, getLayer(item.getType()));
        fish.get(item.getType()).add(item);
    }
    
    public void remove(AnimPanel item) {
        // Marking the sprite out of the water first lets any Killer holding it as target drop it
        // on its next validateTarget call.
        item.setInWater(false);
        pane.remove(item);
        fish.get(item.getType()).remove(item);
        item.setVisible(false);
    }
    public List<AnimPanel> get(SpriteType type) {
        return fish.get(type);
    }
    
    /**
     * Hunters and ninjas get their own subclasses; every other type becomes a BasicFish of that
     * type. The new panel is then registered the same way add(AnimPanel) does it.
     */
    public void add(SpriteType type) {
        AnimPanel win;
        switch(type) {
            case ninja:
                win = new Ninja(this);
                break;
            case invisible_ninja:
                win = new InvisibleNinja(this);
                break;
            case shark:
                win = new Shark(this);
                break;
            case laser_shark:
                win = new LaserShark(this);
                break;
            case barracuda:
                win = new Barracuda(this);
                break;
            default:
                win = new BasicFish(this, type);
                break;
        }
        
        pane.add(win, getLayer(type));
        fish.get(type).add(win);
    }
    
    public synchronized void updateParams() {
        Map<SpriteType, Integer> fishCounts = new HashMap<SpriteType, Integer>();
        for(SpriteType fishType : SpriteType.values()) {
            if(fishType.autoCreate())
                fishCounts.put(fishType, 1);
        }
        
        int total = 0;
        for(SpriteType fishType : SpriteType.values())
            if(fishType.autoCreate()) {
                // Params.valueOf throws IllegalArgumentException unless a Params constant has the
                // same name as each auto-created SpriteType.
                Params fishParam = Params.valueOf(fishType.name());
                fishCounts.put(fishType, fishParam.getInt());
                total += fishParam.getInt();
            }
        
        // With every configured count at zero, each auto-created type is set back to one, so the
        // tank is never left empty.
        if(total == 0) {
            for(SpriteType fishType : SpriteType.values())
                if(fishType.autoCreate())
                    fishCounts.put(fishType, 1);
        }
        
        for(Entry<SpriteType, Integer> entry : fishCounts.entrySet()) {
            SpriteType targetType = entry.getKey();
            int targetCount = entry.getValue();
            // While the list size stays put, this kills the oldest surplus entries: with 5 panels
            // and a target of 2 the bound is 3, so indices 0 to 2 are killed. Missing sprites are
            // then built one at a time below.
            for(int i = 0; i < fish.get(targetType).size() - targetCount; i++)
                fish.get(entry.getKey()).get(i).kill();
            
            while(targetCount > fish.get(targetType).size()) {
                add(targetType);
            }
        }
        
        for(SpriteType fishType : SpriteType.values()) {
            if(fishType.getSchoolDistance() > 0) {
                int x = 0;
                int y = 0;
                
                int count = 0;
                
                for(AnimPanel animWin : fish.get(fishType)) {
                    count += 1;
                    x += animWin.getX();
                    y += animWin.getY();
                }
                
                int divisor = count > 0 ? count : 1;
                
                // An empty list keeps the sums at zero and divides by one, giving (0, 0). The sums
                // are ints divided as ints, so the centre is truncated: panels at x 100 and 151
                // give 125.
                schoolMap.put(fishType, new Point2D.Double(x/(divisor), y/(divisor)));
            }
        }
    }
    
    public Rectangle getBounds() {
        return pane.getBounds();
    }
    
    public Point2D.Double newFishPosition(){
        // With random_spawn off, every new fish starts at the fixed point (100, 100).
        if(Params.random_spawn.getBoolean()) {
            double x = random.nextDouble();
            double y = random.nextDouble();
            boolean left = random.nextBoolean();
            
            x *= pane.getWidth()/4;
            
            // Left spawns land in [-width/4, 0) and right spawns in [width, width*1.25), just off
            // either edge: with an 800-pixel pane, -200 to 0 or 800 to 1000.
            if(left)
                x -= pane.getWidth()/4;
            else
                x += pane.getWidth();
            
            y *= pane.getHeight();
                
            return new Point2D.Double(x, y);
        }
        else
            return new Point2D.Double(100, 100);
    }
}
