/*
 * Each test enters a fresh game against StandInServer, sets positions, keys or fields by hand,
 * then advances frames with Play.until or Game.step until the world reacts. Results are read from
 * Game.texts, Game.projectiles and Game.effects, and from the lines the server logged.
 * Actor.spawnPoints, swapped for one test, is restored in a finally block.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.Test;

// The MIDlet's start and the world it enters, against the stand-in.
public class WorldTest {
    @AfterClass
    public static void tearDown() {
        Play.exit();
    }

    @Before
    public void setUp() throws Exception {
        assertTrue(Play.enterGame());
    }

    @Test
    public void theStartLogsInAndEntersTheGameWithTheFirstCharacter() {
        assertEquals("Arthur", World.player.name);
        // Tile 0 is the open kind, so the player must start on a walkable tile.
        assertEquals(0, Game.map.tileAt(World.player.x, World.player.y));
    }

    @Test
    public void aProjectileReachesItsTargetAndShowsItsNumber() {
        final Entity target = (Entity) Game.monsters.elementAt(0);
        // The player stands 30 px right of the first monster, on its row, so fire has something
        // near to strike.
        World.player.x = target.x + 30;
        World.player.y = target.y;
        // the stand-in's pet (an Enemy) joins every other blow, first with a projectile (skill 11)
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // Fire is pressed again only while no projectile is in flight, since only some
                // blows bring one.
                if (Game.projectiles.isEmpty())
                    Play.press(5);
                return !Game.projectiles.isEmpty();
            }
        }, 5000));
        HomingMissile h = (HomingMissile) Game.projectiles.elementAt(0);
        // Cleared so that element 0 is the first text shown after this point.
        Game.texts.removeAllElements();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.projectiles.isEmpty();
            }
        }, 3000));
        // Leaving the list must mean the projectile finished, and its arrival must leave a
        // minus-sign damage text and at least one effect.
        assertTrue(h.finished);
        String shown = (String) ((Object[]) Game.texts.elementAt(0))[0];
        assertTrue(shown, shown.startsWith("-"));
        assertTrue(!Game.effects.isEmpty());
    }

    @Test
    public void anNpcsBubbleExpires() {
        final Entity npc = (Entity) Game.npcs.elementAt(0);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return npc.bubble != null;
            }
        }, 3000));
        Bubble b = npc.bubble;
        assertNotNull(b.text);
        Game.monsters.removeAllElements();
        // Passes once the NPC's bubble is no longer this object, whether removed or replaced,
        // within 15 seconds.
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return npc.bubble != b;
            }
        }, 15000));
    }

    // fire passes over the guardian, nearer though it is, and strikes the monster beyond it
    @Test
    public void firePassesOverTheGuardian() {
        Entity guardian = null, other = null;
        for (int i = 0; i < Game.monsters.size(); i++)
            if (Game.monsters.elementAt(i) instanceof Orbiter)
                guardian = (Entity) Game.monsters.elementAt(i);
            else
                other = (Entity) Game.monsters.elementAt(i);
        final Entity slime = other;
        // Player, guardian and slime share one row, the guardian 10 px from the player and the
        // slime 50 px, so the guardian is the nearer body.
        World.player.x = guardian.x + 10;
        World.player.y = slime.y = guardian.y;
        slime.x = guardian.x + 50;
        Game.texts.removeAllElements();
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // Element 1 of a text entry is its position array, and its first value must equal
                // the slime's x, so the hit landed on the slime.
                return Game.texts.size() > 0 && ((int[]) ((Object[]) Game.texts.elementAt(0))[1])[0] == slime.x;
            }
        }, 3000));
    }

    @Test
    public void theGuardianAsksForItsStatusEvery5Seconds() {
        Orbiter g = null;
        for (int i = 0; i < Game.monsters.size(); i++)
            if (Game.monsters.elementAt(i) instanceof Orbiter)
                g = (Orbiter) Game.monsters.elementAt(i);
        final Orbiter guardian = g;
        assertNotNull(guardian);
        // the status came with the world: owned by the player, still running, so it keeps asking
        assertEquals(World.player.name, guardian.ownerName);
        assertEquals(3, guardian.level);
        long asked = guardian.lastSync;
        // Backdating lastSync by 5000 ms makes the next frame due to ask again, and that frame
        // must store a newer time.
        guardian.lastSync -= 5000;
        Game.step();
        assertTrue(guardian.lastSync > asked);
        final long at = guardian.lastSync;
        // Spoiling the level locally shows the status answer arriving: it must bring back 3, and
        // lastSync must stay put since under 5 seconds pass.
        guardian.level = 1;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return guardian.level == 3;
            }
        }, 3000));
        assertEquals(at, guardian.lastSync);
    }

    @Test
    public void anEffectSpriteAsksForItsDataOnceAndDrawsWhenItComes() {
        // Counts exact requests for this image so the two spawns below can be shown to ask only
        // once.
        int before = heard("image 112 77");
        Game.spawnEffect(57, 77, 40, 40);
        Game.spawnEffect(57, 77, 40, 40);
        final Sprite s = (Sprite) ((Object[]) Game.effects.lastElement())[0];
        // A mutable MIDP image starts white, so any non-white pixel after painting shows the
        // sprite drew.
        javax.microedition.lcdui.Image canvas = javax.microedition.lcdui.Image.createImage(80, 80);
        GameGraphics g = new GameGraphics(canvas.getGraphics());
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                CacheEntry e = (CacheEntry) Sprite.cache.get("77");
                return e.data != null && ImageCache.get((short) 77, 112).image != null;
            }
        }, 3000));
        s.update();
        s.paintSecondary(g, 40, 40);
        s.paintPrimary(g, 40, 40);
        int[] px = new int[80 * 80];
        canvas.getRGB(px, 0, 80, 0, 0, 80, 80);
        boolean drawn = false;
        for (int i = 0; i < px.length; i++)
            drawn |= (px[i] & 0xffffff) != 0xffffff;
        assertTrue(drawn);
        assertEquals(before + 1, heard("image 112 77"));
        // it plays out and leaves
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return !Game.effects.contains(s);
            }
        }, 3000));
    }

    /**
     * Unlike Play.heard, which counts prefixes, this counts lines equal to the whole text.
     */
    private static int heard(String line) {
        int n = 0;
        for (int i = 0; i < server.StandInServer.Session.heard.size(); i++)
            if (server.StandInServer.Session.heard.get(i).equals(line))
                n++;
        return n;
    }

    @Test
    public void thePetChasesItsOwnerAndCatchesUp() {
        final Enemy pet = (Enemy) Game.pets.elementAt(0);
        assertTrue(pet.leader == World.player);
        assertEquals(0, pet.state);
        // Picks key 6 when the tile 60 px right of the player is open, otherwise key 4.
        final int key = Game.map.tileAt(World.player.x + 60, World.player.y) == 0 ? 6 : 4;
        Game.keys[key] = true;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return pet.state == 1 || pet.state == 3;
            }
        }, 3000));
        // The key is released once the pet reacts, and the pet must then close to within 48 px of
        // its owner.
        Game.keys[key] = false;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Entity.distance(pet.x, pet.y, World.player.x, World.player.y) <= 48;
            }
        }, 5000));
    }

    // an enemy with no leader starts at one spawn point, both its coordinates from it
    @Test
    public void aLeaderlessEnemyStartsAtASpawnPoint() {
        Point[] points = Actor.spawnPoints;
        // Two distant points let the check catch an enemy that mixes one point's x with the
        // other's y.
        Actor.spawnPoints = new Point[] { new Point(100, 200), new Point(300, 400) };
        try {
            // Twenty enemies with ids 900 to 919 are built and each is checked, so a single lucky
            // placement cannot pass the test.
            for (int i = 0; i < 20; i++) {
                Enemy e = new Enemy((short) 5, 900 + i, (byte) 0, (byte) 0, (byte) 0);
                assertTrue(e.x + "," + e.y, e.x == 100 && e.y == 200 || e.x == 300 && e.y == 400);
            }
        } finally {
            Actor.spawnPoints = points;
        }
    }
}
