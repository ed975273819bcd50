package com.renvatix.fsh;

import com.renvatix.fsh.sprites.BloodStain;
import com.renvatix.fsh.sprites.LaserShark;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * Base class for all non-decorative animated Swing components. Subclasses are
 * expected to extend AnimPanel, pass their {@link SpriteType} to this
 * constructor, and implement {@link #render(int, boolean, boolean)} to perform
 * the actual drawing of the object.
 *
 */
public abstract class AnimPanel extends JPanel implements Runnable {

    /**
     * If <code>true</code>, the sprite has been banished and swims off the
     * screen.
     */
    private boolean banished = false;
    protected Point2D.Double maxSpeed;
    protected final Point2D.Double minSpeed;
    /**
     * The change in velocity in either axis per game step.
     */
    protected final double acceleration;
    /**
     * The size of the image the fish AnimPanel produces.
     */
    protected final Dimension maxSize;
    /**
     * The "internal" (Swing) position of the sprite.
     */
    protected Point2D.Double position;
    /**
     * The sprite's velocity in each axis in pixels per game step.
     */
    public Point2D.Double velocity;
    /**
     * The accumulated phase of the tail beat.
     */
    private double theta;
    /**
     * A generator for random numbers used across all AnimPanel operations.
     */
    protected Random random;
    /**
     * The basic color of the animated sprite.
     */
    protected final Color color;
    /**
     * The animator managing this sprite
     */
    protected final AnimationControl animator;
    /**
     * The current width and height of the sprite.
     */
    public Point2D.Double size;
    /**
     * Whether the sprite is dead.
     */
    private boolean killed = false;
    /**
     * An array of cached images for this sprite.
     */
    protected BufferedImage[] images;
    /**
     * A random flag chosen when the sprite is constructed.
     */
    private boolean skip;
    /**
     * The type of sprite.
     */
    protected final SpriteType type;
    /**
     * If <code>true</code>, the sprite appears to be in water.
     */
    private boolean inWater = true;
    /**
     * The amount of bleeding per game cycle left.
     */
    private int blood;
    /**
     * The delay in cycles until next leaving a blood stain.
     */
    private int bloodDelay;
    /**
     * Accumulated growth from eaten sprites.
     */
    protected int growth;
    /**
     * A map of all image caches
     */
    private static final Map<SpriteType, List<BufferedImage[]>> imageCache = new HashMap<>();

    /**
     * Constructs a new sprite.
     * @param animator the animator controlling this sprite
     * @param type the type of sprite
     */
    public AnimPanel(AnimationControl animator, SpriteType type) {
        setDoubleBuffered(true);
        this.type = type;
        this.maxSpeed = type.getMaximumSpeed();
        this.minSpeed = type.getMinimumSpeed();
        this.maxSize = type.getAdultSize();
        this.acceleration = type.getAcceleration();

        this.animator = animator;
        this.random = new Random();
        this.skip = this.random.nextBoolean();
        this.color = type.getColor();
        this.position = animator.newFishPosition();
        this.velocity = new Point2D.Double(0.0, 0.0);
        this.size = new Point2D.Double(maxSize.width / 2.0, maxSize.height / 2.0);

        double longer = Math.max(size.x, size.y);
        setSize((int) longer, (int) longer);
        setLocation((int) position.x, (int) position.y);
        setOpaque(false);
        MouseHandler mouseHandler = new MouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        fetchImages();
    }

    /**
     * Retrieves a set of images, either by retrieving them from the cache or by
     * building a new set and caching it.
     */
    private void fetchImages() {
        List<BufferedImage[]> list = imageCache.get(type);
        if (list == null) {
            list = new ArrayList<>(5);
            imageCache.put(type, list);
        }
        if (list.size() < 5) {
            images = buildImages();
            list.add(images);
        } else {
            images = list.get(random.nextInt(5));
        }
    }

    /**
     * Builds an array of images to use for this sprite: 90 tail phases in each
     * direction, followed by the dead image.
     * @return an array for use by the sprite.
     */
    protected BufferedImage[] buildImages() {
        BufferedImage[] images = new BufferedImage[181];
        for (int i = 0; i < 90; i++) {
            images[i] = render(i, false, false);
            images[i + 90] = render(i, false, true);
        }
        images[180] = render(0, true, false);
        return images;
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Clears a graphics context.
     * @param g the graphics context to clear
     */
    protected void clear(Graphics2D g) {
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setComposite(AlphaComposite.SrcOver);
    }

    /**
     * Gets the base color of the sprite. By default, this is the value of
     * {@link #color}.
     * @return the base color
     */
    protected Color baseColor() {
        return color;
    }

    /**
     * Gets the color of the sprite's belly. By default, this is white.
     * @return the belly color
     */
    protected Color bellyColor() {
        return Color.white;
    }

    /**
     * Gets the color of the sprite's eyeballs. By default, this is a lightened
     * version of the base color.
     * @return the eyeball color
     */
    protected Color eyeWhites() {
        int r = (color.getRed() + 255) / 2;
        int g = (color.getGreen() + 255) / 2;
        int b = (color.getBlue() + 255) / 2;
        return new Color(r, g, b);
    }

    /**
     * Gets the outer part of the pupil. By default, this is a lightened version
     * of the base color.
     * @return the pupil's outer color
     */
    protected Color pupilEdge() {
        int r = (color.getRed() + 765) / 4;
        int g = (color.getGreen() + 765) / 4;
        int b = (color.getBlue() + 765) / 4;
        return new Color(r, g, b);
    }

    /**
     * Gets the pupil color. By default, this is black.
     * @return the pupil color
     */
    protected Color pupilColor() {
        return Color.black;
    }

    /**
     * Determines what, if anything, to display in the sprite based on its
     * current velocity. The fish's tail beat is a function of its horizontal
     * velocity ratioed to the maximum speed for that fish; the faster the
     * wiggle, the faster the tail.
     * @return the phase of the tail
     */
    protected int getStep() {
        if (killed) {
            return 180;
        }
        Point2D.Double maxSpeed = type.getMaximumSpeed();
        theta += Math.abs(velocity.x) / maxSpeed.x * (Math.PI / 8.0);
        int step = (int) ((theta / Math.PI) * 90.0);
        while (step < 0) {
            step += 180;
        }
        step %= 180;
        if (step >= 90) {
            step = 179 - step;
        }
        if (velocity.x < 0) {
            step += 90;
        }
        return step;
    }

    /**
     * Finds the rotation of the fish from its original orientation based on the
     * angle of its current movement relative to the screen. By default, this
     * is 0.
     * @return the angular displacement.
     */
    protected double findRotation() {
        return 0.0;
    }

    /**
     * Selects the image to draw based on the fish's velocity.
     * @return the base image to use.
     */
    private Image getBaseImage() {
        int step = getStep();
        if (step >= images.length) {
            return null;
        }
        Image base = images[step];
        if (size.x != maxSize.width) {
            BufferedImage img = new BufferedImage((int) size.x, (int) size.y, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = (Graphics2D) img.getGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(base, 0, 0, (int) size.x, (int) size.y, this);
            return img;
        }
        return base;
    }

    /**
     * Gets a sizeXsize image representing the fish's current position and
     * orientation, where "size" is the larger of the fish's width or height.
     * @return the image representing the fish.
     */
    protected Image getImage() {
        double longer = Math.max(size.x, size.y);
        int imgSize = (int) longer;
        BufferedImage img = new BufferedImage(imgSize, imgSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) img.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.translate(longer / 2.0, longer / 2.0);
        g.rotate(findRotation());
        g.translate(-size.x / 2.0, -size.y / 2.0);
        g.drawImage(getBaseImage(), 0, 0, this);
        return img;
    }

    /**
     * Determines the upper left point of a collision between this fish and
     * another.
     * @param other the other fish
     * @param activeBounds the used to confine the region being checked.
     * @return the point of collision, or <code>null</code> if the fish do not
     * collide.
     */
    private Point2D.Double pointOfCollision(AnimPanel other, Rectangle activeBounds) {
        if (activeBounds.height < 1 || activeBounds.width < 1) {
            return null;
        }
        Rectangle bounds = getBounds();
        Rectangle otherBounds = other.getBounds();
        if (bounds.intersects(otherBounds)) {
            BufferedImage thisImg = new BufferedImage(activeBounds.width, activeBounds.height, BufferedImage.TYPE_INT_ARGB);
            BufferedImage otherImg = new BufferedImage(activeBounds.width, activeBounds.height, BufferedImage.TYPE_INT_ARGB);
            thisImg.getGraphics().drawImage(getImage(), bounds.x - activeBounds.x, bounds.y - activeBounds.y, this);
            otherImg.getGraphics().drawImage(other.getImage(), otherBounds.x - activeBounds.x, otherBounds.y - activeBounds.y, this);
            int width = activeBounds.width;
            int[] thisData = new int[width];
            int[] otherData = new int[width];
            for (int y = 0; y < activeBounds.height; y++) {
                thisImg.getRGB(0, y, width, 1, thisData, 0, 1);
                otherImg.getRGB(0, y, width, 1, otherData, 0, 1);
                for (int x = 0; x < width; x++) {
                    int thisAlpha = thisData[x] & 0xFF000000;
                    int otherAlpha = otherData[x] & 0xFF000000;
                    if (thisAlpha != 0 && otherAlpha != 0) {
                        return new Point2D.Double(x + activeBounds.x, y + activeBounds.y);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rotates a rectangle by the specified amount about a specified point.
     * @param bounds the rectangle to rotate.
     * @param center the center of rotation.
     * @param theta the angle of rotation.
     * @return the bounds of the rotated rectangle.
     */
    protected Rectangle rotateBounds(Rectangle bounds, Point2D.Double center, double theta) {
        AffineTransform xfrm = new AffineTransform();
        xfrm.translate(center.x, center.y);
        xfrm.rotate(theta);
        xfrm.translate(-center.x, -center.y);
        return xfrm.createTransformedShape(bounds).getBounds();
    }

    /**
     * Rotates a point by the specified amount about a specified point.
     * @param point the point to rotate.
     * @param center the center of rotation.
     * @param theta the angle of rotation.
     * @return the original point rotated about the center point by theta
     * radians.
     */
    protected Point2D rotatePoint(Point2D point, Point2D.Double center, double theta) {
        AffineTransform xfrm = new AffineTransform();
        xfrm.translate(center.x, center.y);
        xfrm.rotate(theta);
        xfrm.translate(-center.x, -center.y);
        return xfrm.transform(point, null);
    }

    /**
     * Renders the fish at the given tail phase, alive or dead, facing either
     * way.
     * @param step the tail phase in cached steps at which to render the fish.
     * @param dead <code>true</code> to render the fish as dead
     * @param reversed <code>true</code> to render the fish facing the other way
     * @return an <code>Image</code> object representing the fish in the
     * specified position using the size of the largest fish of the type.
     */
    protected abstract BufferedImage render(int step, boolean dead, boolean reversed);

    @Override
    public void paint(Graphics g) {
        Graphics2D screen = (Graphics2D) g;
        screen.setComposite(AlphaComposite.SrcOver);
        screen.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        screen.drawImage(getImage(), 0, 0, this);
        if (Params.debug_outline.getBoolean()) {
            screen.setColor(Color.orange);
            screen.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            if (this instanceof Killer) {
                screen.setColor(Color.pink);
                Rectangle kb = ((Killer) this).getBaseKillBounds();
                screen.drawRect(kb.x - getX() + getWidth() / 2 - ((int) size.x / 2), kb.y - getY() + getHeight() / 2 - ((int) size.y / 2), kb.width - 1, kb.height - 1);
                screen.setColor(Color.red);
                kb = ((Killer) this).getKillBounds();
                screen.drawRect(kb.x - getX(), kb.y - getY(), kb.width - 1, kb.height - 1);
            }
        }
    }

    public boolean isDead() {
        return killed;
    }

    public boolean inWater() {
        return inWater;
    }

    /**
     * Returns the geometric center of the sprite.
     * @return the center of the sprite in global coordinates.
     */
    public Point2D.Double getCenter() {
        double longer = Math.max(size.x, size.y);
        return new Point2D.Double(position.x + longer / 2.0, position.y + longer / 2.0);
    }

    /**
     * Sets whether the sprite is in water. Used to draw sprites during screen
     * transitions.
     * @param inWater <code>true</code> if the sprite is in water
     */
    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public void kill() {
        banished = true;
        killed = true;
    }

    /**
     * Kills a fish on the given point of contact. If the killer eats, the fish
     * is removed and may leave a blood stain; otherwise it starts bleeding.
     * @param location the point of contact.
     * @param killer the sprite killing the other.
     */
    void kill(Point2D.Double location, AnimPanel killer) {
        boolean eat = Params.sharks_eat.getBoolean() && killer.getType().eats();
        if (eat) {
            animator.remove(this);
            if (Params.blood.getBoolean()) {
                animator.add(new BloodStain(animator, location, killer.velocity));
            }
        } else {
            if (Params.blood_trail.getBoolean()) {
                blood = (int) size.x / 10;
            } else {
                blood = 1;
            }
        }
        kill();
    }

    /**
     * Gets the type of sprite.
     * @return the type
     */
    public final SpriteType getType() {
        return type;
    }

    /**
     * Checks if the fish is a member of the given school of fishes.
     * @param fishType the type of fish in question.
     * @return <code>true</code> if the fish is of the given type and not
     * banished.
     */
    boolean inSchool(SpriteType fishType) {
        return getType().equals(fishType) && !banished;
    }

    /**
     * Pulls the fish's velocity back toward its speed limits. A dead fish is
     * slowed down instead of being kept above its minimum speed.
     */
    private void sanitizeVelocity() {
        double x = velocity.x;
        double y = velocity.y;

        if (x <= -maxSpeed.x || (killed && x < 0.0)) {
            double delta = Math.abs(x + maxSpeed.x);
            x += Math.sqrt(delta) / 25.0;
        }
        if (x >= maxSpeed.x || (killed && x > 0.0)) {
            double delta = Math.abs(x - maxSpeed.x);
            x -= Math.sqrt(delta) / 25.0;
        }
        while (Math.abs(x) < minSpeed.x && !killed) {
            x = (x == 0.0) ? minSpeed.x : x * 1.1;
        }

        if (y <= -maxSpeed.y) {
            double delta = Math.abs(y + maxSpeed.y);
            y += Math.sqrt(delta) / 25.0;
        }
        if (y >= maxSpeed.y || (killed && y >= 0)) {
            double delta = Math.abs(y - maxSpeed.y);
            y -= Math.sqrt(delta) / 25.0;
        }
        while (Math.abs(y) < minSpeed.y && !killed) {
            y *= 1.1;
        }
        velocity = new Point2D.Double(x, y);
    }

    /**
     * Renders the sprite's eyes. Normally, this involves an outer sclera, an
     * inner pupil, and an onyx dot. If the fish is dead, the eye is drawn as
     * a cross instead.
     * @param g2 the graphics context to use for drawing.
     * @param killed <code>true</code> to draw dead eyes.
     */
    protected void drawEyes(Graphics2D g2, boolean killed) {
        int width = maxSize.width;
        int height = maxSize.height;
        g2.setColor(Color.black);
        double offset = width * type.getEyePlacement().x;
        double vOffset = height * type.getEyePlacement().y;
        double x = width - offset;
        double size = width * type.getEyeSize();
        if (!killed) {
            boolean eyes = Params.eyes.getBoolean();
            if (!eyes) {
                g2.setComposite(AlphaComposite.Clear);
            }
            g2.setColor(eyeWhites());
            g2.fill(new Ellipse2D.Double(x, vOffset, size, size));
            if (eyes) {
                offset = size / 4.0;
                g2.setColor(pupilEdge());
                g2.fill(new Ellipse2D.Double(x + offset, vOffset + offset, size / 2.0, size / 2.0));
                offset = size / 3.0;
                g2.setColor(pupilColor());
                g2.fill(new Ellipse2D.Double(x + offset, vOffset + offset, size / 3.0, size / 3.0));
            }
        } else {
            g2.draw(new Line2D.Double(x, vOffset, x + size, vOffset + size));
            g2.draw(new Line2D.Double(x, vOffset + size, x + size, vOffset));
        }
        g2.setComposite(AlphaComposite.SrcOver);
    }

    /**
     * Based on the maximum speeds of the sprite, determines a random
     * acceleration for the next cycle.
     * @return a ratio-weighted random acceleration.
     */
    protected Point2D.Double calculateAcceleration() {
        double speedRatio = maxSpeed.x / (maxSpeed.x + maxSpeed.y);
        double xAccel = (random.nextFloat() * acceleration - acceleration / 2.0) * speedRatio;
        double yAccel = (random.nextFloat() * acceleration - acceleration / 2.0) * (1.0 - speedRatio);
        return new Point2D.Double(xAccel, yAccel);
    }

    /**
     * Determines whether the sprite should grow.
     * @return <code>true</code> while the sprite is smaller than its adult
     * size.
     */
    protected boolean shouldGrow() {
        return size.x < maxSize.width;
    }

    /**
     * Adds growth for an eaten sprite, ten units per unit of the given amount.
     * @param n the amount eaten.
     */
    public void addGrowth(int n) {
        this.growth += n * 10;
    }

    /**
     * Measures the distance between the fish and another object.
     * @param other the thing to measure against.
     * @return the distance to the other object, or Integer.MAX_VALUE if the
     * other object is null.
     */
    protected double distanceTo(AnimPanel other) {
        if (other == null) {
            return Integer.MAX_VALUE;
        }
        double dx = other.position.x - position.x;
        double dy = other.position.y - position.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Updates the AnimPanel's internal Swing position.
     */
    protected void updatePosition() {
        setLocation((int) position.x, (int) position.y);
    }

    /**
     * Checks the boundaries of the screen to determine whether the fish's
     * movement can continue in its current direction. If not, fish velocity is
     * reversed.
     * @param bounds the fish's boundaries.
     * @param screen the screen in which the fish moves.
     */
    protected void checkScreenBounds(Rectangle bounds, Rectangle screen) {
        if (bounds.x < 0) {
            if (velocity.x < 0) {
                velocity.x *= -1;
            }
        } else if (bounds.x + bounds.width > screen.width) {
            if (velocity.x > 0) {
                velocity.x *= -1;
            }
        }
        if (bounds.y < 0) {
            if (velocity.y < 0) {
                velocity.y *= -1;
            }
        } else if (bounds.y + bounds.height > screen.height) {
            if (velocity.y > 0) {
                velocity.y *= -1;
            }
        }
    }

    /**
     * Checks for visible fish that are hunters.
     * @param hunters the list of hunters.
     * @param screen the screen to check.
     */
    private void checkHunters(List<AnimPanel> hunters, Rectangle screen) {
        for (AnimPanel pnl : hunters) {
            if (!pnl.killed && screen.intersects(pnl.getBounds())) {
                Killer killer = (Killer) pnl;
                if (distanceTo(pnl) < Killer.huntDistance) {
                    killer.setTarget(this);
                }
            }
        }
    }

    /**
     * Makes each living laser shark whose firing line crosses this sprite
     * fire.
     * @param shooters the list of laser sharks.
     */
    private void checkShooters(List<AnimPanel> shooters) {
        if (killed) {
            return;
        }
        Rectangle bounds = new Rectangle((int) position.x, (int) position.y, (int) size.x, (int) size.y);
        bounds.x += bounds.width / 4;
        bounds.y += bounds.height / 4;
        bounds.width /= 2;
        bounds.height /= 2;
        for (AnimPanel pnl : shooters) {
            if (pnl.killed) {
                continue;
            }
            LaserShark shooter = (LaserShark) pnl;
            Point2D origin = shooter.getLaserPosition();
            Point2D vector = shooter.getLaserVector();
            Line2D firingLine = new Line2D.Double(origin.getX(), origin.getY(), origin.getX() + vector.getX() * 10000, origin.getY() + vector.getY() * 10000);
            if (firingLine.intersects(bounds)) {
                shooter.fire();
            }
        }
    }

    /**
     * Checks for collisions with killer fishes, letting nearby killers target
     * this sprite. A living killer is spared by a smaller killer it bites.
     * @param killers the list of killers.
     */
    private void checkKillers(List<AnimPanel> killers) {
        if (killed && !Params.sharks_eat.getBoolean()) {
            return;
        }
        for (AnimPanel pnl : killers) {
            if (pnl.killed) {
                continue;
            }
            Killer killer = (Killer) pnl;
            Rectangle killBounds = killer.getKillBounds();
            Point2D.Double pointOfCollision = pointOfCollision(pnl, killBounds);
            if (pointOfCollision == null) {
                if (distanceTo(pnl) < Killer.killDistance) {
                    killer.setTarget(this);
                }
                continue;
            }
            if (this instanceof Killer && !killed) {
                Killer self = (Killer) this;
                if (self.getKillBounds().contains(pointOfCollision) && self.size.x > killer.size.x) {
                    continue;
                }
            }
            kill(pointOfCollision, pnl);
            killer.addGrowth((int) size.x);
            break;
        }
    }

    /**
     * Checks whether the sprite is bleeding. A fish bleeds if it has been
     * killed, has blood left and blood is enabled.
     * @return <code>true</code> if blood is being spurted.
     */
    protected boolean isBleeding() {
        return killed && blood > 0 && Params.blood.getBoolean();
    }

    /**
     * Inner loop of the animated sprite. Updates the position of the sprite and
     * redraws it. It runs on the caller's thread, the animation's event thread,
     * as it adds and removes sprites.
     */
    public void run() {
        SwingWorker sw = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                try {
                    if (banished && !killed) {
                        velocity = new Point2D.Double(velocity.x * 1.05, velocity.y * 1.05);
                    }
                    if (killed) {
                        maxSpeed = new Point2D.Double(0.0, 2.0);
                        velocity.y -= 0.025;
                    }
                    Rectangle screen = animator.getBounds();
                    screen.x = 0;
                    screen.y = 0;
                    Rectangle bounds = new Rectangle((int) position.x, (int) position.y, (int) size.x, (int) size.y);
                    List<AnimPanel> killers = new ArrayList<AnimPanel>();
                    List<AnimPanel> hunters = new ArrayList<AnimPanel>();
                    List<AnimPanel> shooters = new ArrayList<AnimPanel>();
                    for (SpriteType fishType : SpriteType.values()) {
                        List<AnimPanel> fshList = animator.get(fishType);
                        if (getType().isKilledBy(fishType) || (isDead() && fishType.eats())) {
                            killers.addAll(fshList);
                            if (fishType == SpriteType.laser_shark) {
                                shooters.addAll(fshList);
                            }
                        }
                        if (fishType.prefersAOverB(getType(), SpriteType.basic)) {
                            hunters.addAll(fshList);
                        }
                    }
                    if (screen.contains(bounds)) {
                        checkKillers(killers);
                        checkShooters(shooters);
                        checkHunters(hunters, screen);
                    }
                    if (!banished) {
                        Point2D.Double accel = calculateAcceleration();
                        velocity.x += accel.x;
                        velocity.y += accel.y;
                    }
                    sanitizeVelocity();
                    position.x += velocity.x;
                    position.y += velocity.y;
                    bounds = getBounds();
                    bounds.x += velocity.x;
                    bounds.y += velocity.y;
                    if (!screen.contains(bounds)) {
                        if (banished) {
                            if (!screen.intersects(bounds)) {
                                EventQueue.invokeLater(new Runnable() {
                                    public void run() {
                                        animator.remove(AnimPanel.this);
                                    }
                                });
                            }
                        } else {
                            checkScreenBounds(bounds, screen);
                        }
                    }
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            updatePosition();
                        }
                    });
                    if (shouldGrow() && !killed) {
                        final double scale = 1.0 + random.nextDouble() * 0.001;
                        size.x *= scale;
                        size.y *= scale;
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                double longer = Math.max(size.x, size.y);
                                setSize((int) longer, (int) longer);
                            }
                        });
                    }
                    if (isBleeding()) {
                        if (bloodDelay < 1) {
                            Point2D.Double stainPos = new Point2D.Double(position.x + getWidth() / 2, position.y + getHeight() / 2);
                            animator.add(new BloodStain(animator, stainPos, velocity));
                            bloodDelay += maxSize.width / blood;
                            blood--;
                        } else {
                            bloodDelay--;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        };
        sw.run();
    }

    /**
     * Controls mouse activities for the sprite.
     */
    private class MouseHandler implements MouseListener, MouseMotionListener {

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            if (banished) {
                System.exit(0);
            }
            banished = true;
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
            if (!killed && Params.natural_evade.getBoolean()) {
                double xRatio = maxSpeed.x / (maxSpeed.x + maxSpeed.y);
                xRatio *= random.nextDouble();
                velocity.x *= -(1.0 + xRatio);
                velocity.y *= -(2.0 - xRatio);
            }
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent me) {
        }

        public void mouseMoved(MouseEvent me) {
            if (killed || banished) {
                return;
            }
            velocity.x *= 1.1;
            velocity.y *= 1.1;
            if (velocity.x > maxSpeed.x * 1.5) {
                velocity.x = maxSpeed.x * 1.5;
            }
            if (velocity.y > maxSpeed.y * 1.5) {
                velocity.y = maxSpeed.y * 1.5;
            }
            if (velocity.x < -maxSpeed.x * 1.5) {
                velocity.x = -maxSpeed.x * 1.5;
            }
            if (velocity.y < -maxSpeed.y * 1.5) {
                velocity.y = -maxSpeed.y * 1.5;
            }
        }
    }
}
