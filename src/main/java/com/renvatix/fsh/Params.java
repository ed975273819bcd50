/*
 * Holds each setting as an enum constant with a default value and a declared type, read through
 * typed getters that parse the stored value on every call. load overlays values from fsh.dat in
 * the user's home directory, keeping a constant's current value when the file lacks its key or the
 * value fails validation, and save writes every constant back as text. Values are shared
 * process-wide, so a load changes what every later getter returns.
 */
package com.renvatix.fsh;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public enum Params {
    /**
     * Sprite counts share their names with the sprite types so they can be looked up by name.
     */
    basic(1, int.class),
    ninja(1, int.class),
    invisible_ninja(1, int.class),
    barracuda(1, int.class),
    shark(1, int.class),
    laser_shark(1, int.class),
    ninja_opacity(40, int.class),
    kill(false, boolean.class),
    sharks_eat(true, boolean.class),
    eyes(false, boolean.class),
    blood(true, boolean.class),
    blood_trail(true, boolean.class),
    natural_evade(true, boolean.class),
    tank_size("fullscreen", String.class),
    tank_position("0,0", String.class),
    transparent(true, boolean.class),
    window_border(false, boolean.class),
    random_spawn(true, boolean.class),
    debug_outline(false, boolean.class),
    firing_delay(50, int.class);
    
    
    
    
    public static void load() {
        try {
            Properties props = new Properties();
            
            try (FileInputStream in = new FileInputStream(getPropertyFile())) {
                props.load(in);
            }
            
            // Values read from the file are Strings, so from then on the getters parse text.
            for(Params param : values())
                if(props.containsKey(param.name()))
                    param.setValue(props.get(param.name()));
        }
        catch(Exception ex) {
            // an unreadable file leaves the current values in place
        }
    }
    
    public static void save() {
        try {
            Properties props = new Properties();
            
            for(Params param : values())
                props.put(param.name(), param.value.toString());
            
            try (FileOutputStream out = new FileOutputStream(getPropertyFile())) {
                props.store(out, "fsh configuration");
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private Object value;
    private final Class<?> type;
    
    private Params(Object val, Class<?> type) {
        value = val;
        this.type = type;
    }
    
    private boolean validateInt(Object value) {
        try {
            // Only a failed int parse rejects a value; a null value throws on toString and is
            // rejected too.
            Integer.parseInt(value.toString());
            
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    }
    
    private boolean validateBool(Object value) {
        try {
            // parseBoolean never throws on a string, so any non-null text passes and later reads
            // as false unless it is "true", ignoring case.
            Boolean.parseBoolean(value.toString());
            
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    }
    
    private boolean validate(Object value) {
        if(int.class.equals(type))
            return validateInt(value);
        
        if(boolean.class.equals(type))
            return validateBool(value);
        
        return true;
    }
    
    public void setValue(Object value) {
        if(validate(value))
            this.value = value;
    }
    
    public int getInt() {
        return Integer.parseInt(value.toString());
    }
    
    public boolean getBoolean() {
        return Boolean.parseBoolean(value.toString());
    }
    
    public String getString() {
        return value.toString();
    }
    
    public Dimension getSize() {
        // The default "fullscreen" has no x and returns null; "1024xb" keeps 1024 but falls back
        // to 600 for the height, as the width is assigned before the failing parse.
        String[] parts = value.toString().split("x");
        if(parts.length != 2)
            return null;
        
        int customW = 800;
        int customH = 600;
        
        try {
            customW = Integer.parseInt(parts[0]);
            customH = Integer.parseInt(parts[1]);
        }
        catch(Exception ex) {
            // best not to freak out
        }
        
        return new Dimension(customW, customH);
    }
    
    public Point getPoint() {
        // Anything but two comma-separated parts gives (0, 0); "5,b" gives (5, 0), as x is set
        // before y fails.
        String[] parts = value.toString().split(",");
        if(parts.length != 2)
            return new Point(0, 0);
        
        int x = 0;
        int y = 0;
        
        try {
            x = Integer.parseInt(parts[0]);
            y = Integer.parseInt(parts[1]);
        }
        catch(Exception ex) {
            // best not to freak out
        }
        
        return new Point(x, y);
    }
    
    /**
     * Returns the property file we should load/save too
     */
    private static File getPropertyFile() {
        return new File(System.getProperty("user.home") + File.separator + "fsh.dat");
    }
}
