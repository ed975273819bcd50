/*
 * Tests SpriteType's static rules against every enum constant. Each assertion loops over all the
 * types. Adding a type without settling its kills, eating and preferences therefore breaks these
 * tests.
 */
package com.renvatix.fsh;

import static com.renvatix.fsh.SpriteType.barracuda;
import static com.renvatix.fsh.SpriteType.basic;
import static com.renvatix.fsh.SpriteType.bloodstain;
import static com.renvatix.fsh.SpriteType.invisible_ninja;
import static com.renvatix.fsh.SpriteType.laser_blast;
import static com.renvatix.fsh.SpriteType.laser_shark;
import static com.renvatix.fsh.SpriteType.ninja;
import static com.renvatix.fsh.SpriteType.shark;
import static org.junit.Assert.assertEquals;

import java.util.EnumSet;

import org.junit.Test;

/** The rules that decide who kills, eats and hunts whom. */
public class SpriteTypeTest {
    /**
     * Checks the killer against every type, not only the listed victims, so an extra victim fails
     * just as a missing one does.
     */
    private static void assertKills(SpriteType killer, EnumSet<SpriteType> victims) {
        for (SpriteType type : SpriteType.values())
            assertEquals(killer + " kills " + type, victims.contains(type), type.isKilledBy(killer));
    }

    @Test
    public void isKilledByFollowsEachKillersVictims() {
        assertKills(shark, EnumSet.of(basic, ninja, invisible_ninja, barracuda));
        assertKills(laser_shark, EnumSet.of(basic, ninja, invisible_ninja, barracuda));
        assertKills(barracuda, EnumSet.of(basic, ninja, invisible_ninja));
        assertKills(ninja, EnumSet.of(shark, laser_shark, barracuda));
        assertKills(invisible_ninja, EnumSet.of(shark, laser_shark, barracuda));
        // A laser blast kills every other type, bloodstains included, but not another blast.
        assertKills(laser_blast, EnumSet.complementOf(EnumSet.of(laser_blast)));
        // Basic fish and bloodstains kill nothing at all.
        assertKills(basic, EnumSet.noneOf(SpriteType.class));
        assertKills(bloodstain, EnumSet.noneOf(SpriteType.class));
    }

    @Test
    public void onlySharksLaserSharksAndBarracudasEat() {
        EnumSet<SpriteType> eaters = EnumSet.of(shark, laser_shark, barracuda);
        for (SpriteType type : SpriteType.values())
            assertEquals(type.name(), eaters.contains(type), type.eats());
    }

    @Test
    public void sharksPreferBloodAndLaserSharksPreferNinjas() {
        for (SpriteType hunter : SpriteType.values())
            for (SpriteType a : SpriteType.values()) {
                // The only preferences over a basic fish are a shark's for a bloodstain and a
                // laser shark's for either kind of ninja; no hunter prefers basic over basic.
                boolean prefers = a != basic && (hunter == shark && a == bloodstain
                        || hunter == laser_shark && (a == ninja || a == invisible_ninja));
                assertEquals(hunter + " prefers " + a, prefers, hunter.prefersAOverB(a, basic));
            }
        // A type is not preferred over itself, even the one a shark favours.
        assertEquals(false, shark.prefersAOverB(bloodstain, bloodstain));
    }
}
