/*
 * Checks the actors the StandInServer sends with the map, and the drawing and timing rules they
 * rely on, by stepping frames and reading static world state. setUp enters the game and waits
 * until monster 8, the player's pet and NPC 2 exist, so every test starts from a loaded world.
 * Small helpers look actors up in Effects.actors, move them, measure distances, count the lines
 * the server heard, and draw one actor into a white image to see whether anything was painted. The
 * later tests put hand-made data, images and maps straight into the caches and the map instead of
 * going through the server.
 */
package game2;

import server.StandInServer.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The world the stand-in sends with the map: monsters, the guardian, the pet, NPCs, projectiles, effects, bubbles.
public class WorldTest {
    @Before
    public void setUp() throws Exception {
        Play.enterGame();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return monster(8) != null && pet() != null && Dispatcher.npc(2) != null;
            }
        }, 5000));
    }

    static Monster monster(int id) {
        return (Monster) ActorBase.findActor(id, 1);
    }

    static Chaser pet() {
        // The pet is found under its owner's entity id rather than an id of its own.
        return (Chaser) ActorBase.findActor(Effects.player.entityId, 9);
    }

    static void place(ActorBase e, int x, int y) {
        e.posX = x;
        e.posY = y;
    }

    static int distance(ActorBase a, ActorBase b) {
        return ActorBase.distance(a.posX, a.posY, b.posX, b.posY);
    }

    // the last of that class in the world
    static Object find(Class type) {
        // Walks backwards so the most recently added actor wins. Only the exact class matches, not
        // subclasses.
        for (int i = Effects.actors.size() - 1; i >= 0; i--)
            if (Effects.actors.get(i).getClass() == type)
                return Effects.actors.get(i);
        return null;
    }

    static boolean has(Object o) {
        // Compares by identity, so only that very object counts.
        for (int i = 0; i < Effects.actors.size(); i++)
            if (Effects.actors.get(i) == o)
                return true;
        return false;
    }

    static boolean shown(String text) {
        for (int i = 0; i < Effects.actors.size(); i++)
            if (Effects.actors.get(i) instanceof FloatingText && ((FloatingText) Effects.actors.get(i)).text.equals(text))
                return true;
        return false;
    }

    // how many times the stand-in heard this
    static int heard(String line) {
        // Counts matching lines without clearing the record, so tests compare against a count
        // taken before they act.
        int n = 0;
        for (int i = 0; i < Session.heard.size(); i++)
            if (Session.heard.get(i).equals(line))
                n++;
        return n;
    }

    static boolean drawn(ActorBase a) {
        // Draws the actor alone into a fresh 120x120 image, translated so its position lands at
        // (60, 80), and reports whether any pixel is not white. A new mutable MIDP image starts
        // all white.
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(120, 120);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = img.getGraphics();
        g.translateScaled(60 - a.posX, 80 - a.posY);
        a.draw(g);
        int[] px = new int[120 * 120];
        img.getRGB(px, 0, 120, 0, 0, 120, 120);
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xffffff) != 0xffffff)
                return true;
        return false;
    }

    @Test
    public void aMonsterFromTheFactoryWandersChasesThePlayerInRangeAndDiesAtZeroHitPoints() {
        final Monster slime = monster(1);
        final Player p = Effects.player;
        // the other monsters, which would come for the player too, leave the map
        for (int i = Effects.actors.size() - 1; i >= 0; i--)
            if (Effects.actors.get(i) instanceof Monster && Effects.actors.get(i) != slime)
                Effects.actors.clear(i);
        // its home in a corner of the screen (off screen it would wait at home), the player off its ground
        place(p, slime.spawnX - GameState.centerX + 2, slime.spawnY - GameState.centerY + 2);
        // For 300 frames the slime must move at least once and never stray more than 100 from its
        // spawn.
        int x0 = slime.posX, y0 = slime.posY;
        boolean moved = false;
        for (int i = 0; i < 300; i++) {
            Play.frames(1);
            moved |= slime.posX != x0 || slime.posY != y0;
            assertTrue(ActorBase.distance(slime.posX, slime.posY, slime.spawnX, slime.spawnY) <= 100);
        }
        assertTrue("it wanders", moved);
        assertFalse(slime.hasTarget);

        // back home, with the player in sight and on its ground
        place(slime, slime.spawnX, slime.spawnY);
        // The player stands 70 left of the slime's home, and the slime must close to within 30.
        place(p, slime.spawnX - 70, slime.spawnY);
        assertTrue("it comes for the player", Play.until(new Play.Cond() {
            public boolean holds() {
                return slime.hasTarget && distance(slime, p) <= 30;
            }
        }, 3000));
        final int near = p.hp;
        assertTrue("it attacks the player near it", Play.until(new Play.Cond() {
            public boolean holds() {
                return p.hp < near;
            }
        }, 4000));

        final int hp = p.hp;
        // Up to 20 presses of key 5, each of which must lower the slime's hp within 3 s. The loop
        // stops once hp reaches 0.
        for (int i = 0; i < 20 && slime.hp > 0; i++) {
            final int before = slime.hp;
            Play.press(5);
            assertTrue(Play.until(new Play.Cond() {
                public boolean holds() {
                    return slime.hp < before;
                }
            }, 3000));
        }
        assertEquals(0, slime.hp);
        assertEquals("fallen", 4, slime.state);
        assertTrue("it struck back", Play.until(new Play.Cond() {
            public boolean holds() {
                return p.hp < hp;
            }
        }, 3000));
    }

    @Test
    public void thePetFollowsItsOwnerAndFiresAtTheTargetTheServerNames() {
        final Chaser pet = pet();
        final Player p = Effects.player;
        assertTrue("drawn from its data and sheet", Play.until(new Play.Cond() {
            public boolean holds() {
                // Waits both for the pet sheet's image and for an actual painted pixel, since the
                // data and the image arrive separately.
                return ImageCache.get(ActorBase.PET_SHEET, pet.spriteKey).image != null && drawn(pet);
            }
        }, 3000));
        // The player is moved more than 100 away, and the pet must come within 48.
        place(p, 120, 304);
        assertTrue(distance(pet, p) > 100);
        assertTrue("it catches up", Play.until(new Play.Cond() {
            public boolean holds() {
                return distance(pet, p) < 48;
            }
        }, 3000));

        Monster bat = monster(3);
        // The bat is put 30 right of the player, with its spawn moved along, before key 5 brings
        // the server's choice of target.
        place(bat, p.posX + 30, p.posY);
        bat.spawnX = bat.posX;
        bat.spawnY = bat.posY;
        Play.press(5);
        assertTrue("the server names the bat", Play.until(new Play.Cond() {
            public boolean holds() {
                return pet.state == 2;
            }
        }, 3000));
        final Target t = (Target) pet.targets.get(0);
        assertEquals(3, t.actorId);
        assertEquals(11, pet.kind);
        // The floating number is the target's damage with a minus sign.
        assertTrue("its projectile shows the damage", Play.until(new Play.Cond() {
            public boolean holds() {
                return shown("-" + t.damage);
            }
        }, 3000));
    }

    @Test
    public void aProjectileReachesItsTargetAndShowsItsNumber() {
        Chaser pet = pet();
        final Monster boar = monster(6);
        // A missile carrying -7 leaves the pet toward the boar, and one frame later it is in the
        // actor list.
        Effects.add(15, pet, boar, pet.posX, pet.posY, -7, (short) 163, 163, 24);
        Play.frames(1);
        final Missile m = (Missile) find(Missile.class);
        int start = ActorBase.distance(m.posX, m.posY, boar.posX, boar.posY);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return !has(m);
            }
        }, 3000));
        // When it leaves the list, it must be within 32 of the boar's middle, half its height
        // above its position.
        assertTrue(ActorBase.distance(m.posX, m.posY, boar.posX, boar.posY - boar.getHeight() / 2) < 16 + 16);
        assertTrue(start > 100);
        FloatingText number = (FloatingText) find(FloatingText.class);
        assertEquals("-7", number.text);
        assertEquals(boar.posX, number.posX);
        // one with nothing to reach ends at once
        Effects.add(15, pet, null, pet.posX, pet.posY, -7, (short) 163, 163, 24);
        Play.frames(2);
        assertNull(find(Missile.class));
    }

    @Test
    public void anEffectSpriteAsksForItsDataOnceAndDrawsWhenItComes() {
        // No entry for 77 exists yet, so the request counted below comes from this test.
        assertNull(AnimatedSprite.cache.get("77"));
        // the stand-in hears every package's clients
        int asked = heard("image 112 77");
        // Two effects of the same sprite in one frame must still cause a single request, as the
        // count at the end shows.
        Effects.add(57, 77, 40, 40);
        Effects.add(57, 77, 40, 40);
        Play.frames(1);
        final EffectSprite effect = (EffectSprite) find(EffectSprite.class);
        // The entry made by the request must survive a purge while its data is still on the way.
        AnimatedSprite.purgeExpired();
        assertTrue("a fresh entry outlives the purge", AnimatedSprite.cache.get("77") != null);
        assertFalse("nothing before the data", drawn(effect));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return ((CacheEntry) AnimatedSprite.cache.get("77")).data != null && ImageCache.get(112, 77).image != null;
            }
        }, 3000));
        Play.frames(2);
        assertTrue("drawn once it has come", drawn(effect));
        assertEquals(asked + 1, heard("image 112 77"));
    }

    // a sheet of two colours, red then blue, of w x h device pixels
    static javax.microedition.lcdui.Image sheet(int w, int h) {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(w, h);
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, w / 2, h);
        g.setColor(0x0000ff);
        g.fillRect(w / 2, 0, w / 2, h);
        return img;
    }

    static int pixel(javax.microedition.lcdui.Image img, int x, int y) {
        int[] px = new int[1];
        img.getRGB(px, 0, 1, x, y, 1, 1);
        return px[0] & 0xffffff;
    }

    @Test
    public void anEffectsOverlayIsDrawnOverItsBase() throws Exception {
        // An empty delivery creates the cache slot for sheet 112, image 91, and then an 8x4
        // red-and-blue sheet is set as its image by hand.
        ImageCache.deliver(112, 91, new byte[0]);
        ImageCache.get(112, 91).image = new Image(sheet(8, 4));
        // two regions (red, blue); one frame: the base (red) and the overlay (blue) at one place; a sequence of one
        CacheEntry data = new CacheEntry();
        data.data = new byte[] { 2, 0, 0, 4, 4, 0, 4, 0, 4, 4, 1, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1,
                1, 0, 0, 0, 0, 0, 0 };
        AnimatedSprite.cache.put("91", data);
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(10, 10);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = img.getGraphics();
        // Drawn at (2, 2), pixel (3, 3) must be blue, which shows the overlay is painted after the
        // base at the same place.
        new EffectSprite(91, 2, 2).draw(g);
        assertEquals(0x0000ff, pixel(img, 3, 3));
    }

    @Test
    public void tilesFillTheirPlaceAtTwiceTheScale() {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(40, 40);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = img.getGraphics();
        // The scale is a static, so the finally restores it and clears the tile image for other
        // tests.
        ScaledGraphics.scale = 2;
        try {
            Images.tileImage = new Image(sheet(8, 8));
            g.fillTiled(5, 5, 6, 6);
        } finally {
            ScaledGraphics.scale = 1;
            Images.tileImage = null;
        }
        // A 6x6 fill at (5, 5) scaled by 2 covers device pixels 10 to 21 inclusive, so 9 and 22
        // stay white.
        assertTrue(pixel(img, 10, 10) != 0xffffff && pixel(img, 21, 21) != 0xffffff);
        assertEquals(0xffffff, pixel(img, 9, 9));
        assertEquals(0xffffff, pixel(img, 22, 22));
    }

    @Test
    public void aFallenMonsterInWaterLastsUntilItsBreathIsOut() {
        Monster slime = monster(1);
        byte[] sea = new byte[100];
        // Every cell of the 10x10 map is 2, the tile this test treats as water.
        java.util.Arrays.fill(sea, (byte) 2);
        GameState.map.load("sea", 10, 10, sea);
        place(slime, 100, 100);
        slime.hp = 0;
        slime.knockBack(0, 0, 2, 0);
        // Not dead after 3 frames but dead by 15: the breath runs out in between.
        Play.frames(3);
        assertFalse(slime.dead);
        Play.frames(12);
        assertTrue(slime.dead);
    }

    @Test
    public void talkingToAnNpcSendsItsIdAndBringsItsMenu() {
        Player p = Effects.player;
        // Counts are taken before acting, because these lines may already have been heard by
        // earlier tests on the shared server.
        int asked = heard("open 2"), accepted = heard("quest 0 1");
        place(p, 204, 200);
        // At (204, 200), key 1 talks to NPC 2, and the menu appears only once the server answers.
        Play.press(1);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return GameState.activeDialog == GameState.menuManager;
            }
        }, 3000));
        assertEquals(asked + 1, heard("open 2"));
        Play.press(GameState.KEY_RIGHT_SOFT);
        assertNull(GameState.activeDialog);

        // the Elder shows its own menu: its name, and its quests from the server's list
        place(p, 60, 280);
        // At (60, 280), key 11 opens the Elder's menu at once, without waiting for the server.
        Play.press(11);
        assertSame(GameState.menuManager, GameState.activeDialog);
        // Key 8 and then key 5 pick a quest and keep the menu open. The second key 5 accepts the
        // quest.
        Play.press(8);
        Play.press(5);
        assertSame(GameState.menuManager, GameState.activeDialog);
        Play.press(5);
        assertTrue("accepting the quest sends its id", Play.until(new Play.Cond() {
            public boolean holds() {
                return heard("quest 0 1") == accepted + 1 && Quest.inProgress.size() == 1;
            }
        }, 3000));
    }

    @Test
    public void aBubbleWrapsItsTextAndExpires() {
        NpcCharacter elder = Dispatcher.npc(1);
        // what the server's line (43 NPC_SAY) leaves for the NPC
        elder.pendingBubble = "Ask me about work if you are brave.";
        Play.frames(1);
        SpeechBubble b = elder.bubble;
        // The text wraps into at least two lines, none wider than 100 in the text font.
        assertTrue(b.lines.length >= 2);
        for (int i = 0; i < b.lines.length; i++)
            assertTrue(Font.textFont.stringWidth(b.lines[i]) <= 100);
        // A bubble of at most two lines lasts 80 frames and a longer one 140. It is still there
        // one frame before the end, and the next frame removes it.
        Play.frames((b.lines.length > 2 ? 140 : 80) - 2);
        assertSame(b, elder.bubble);
        Play.frames(1);
        assertNull(elder.bubble);
    }

    // the rules they rest on

    @Test
    public void theFactoryPicksTheClassByKind() {
        // Each monster id the server sends is built as its own class, and id 8 is the guardian.
        assertEquals(PlainMonster.class, monster(1).getClass());
        assertEquals(RangedMonster.class, monster(3).getClass());
        assertEquals(StandingMonster.class, monster(4).getClass());
        assertEquals(BlinkingMonster.class, monster(5).getClass());
        assertEquals(ChargingMonster.class, monster(6).getClass());
        assertEquals(CirclingMonster.class, monster(7).getClass());
        assertEquals(Guardian.class, monster(8).getClass());
    }

    @Test
    public void theGuardianAsksEveryFiveSecondsUnlessPaused() {
        final Monster guardian = monster(8);
        assertTrue("the status sent with the map", Play.until(new Play.Cond() {
            public boolean holds() {
                return guardian.level == 3;
            }
        }, 3000));
        // While paused, no ping may go out over 5.2 s. Once unpaused, one must come within 0.5 s,
        // more than 5 s after the previous one.
        final long since = guardian.lastPing;
        final int asked = heard("guardian 8");
        guardian.paused = true;
        // A condition that never holds simply steps frames for the whole time.
        Play.until(new Play.Cond() {
            public boolean holds() {
                return false;
            }
        }, 5200);
        assertEquals(asked, heard("guardian 8"));
        guardian.paused = false;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return heard("guardian 8") == asked + 1;
            }
        }, 500));
        assertTrue(guardian.lastPing - since >= 5000);
    }

    @Test
    public void aFallenMonsterIsFlungAwaySlowsDownLandsAndRisesAgain() {
        final Monster wisp = monster(7);
        Player p = Effects.player;
        place(p, wisp.posX - 30, wisp.posY);
        wisp.hp = 0;
        wisp.knockBack(8, 0, 12, 6);
        int x = wisp.posX, last = 99;
        // For 12 frames each step must be at least 0 (away from the player) and no larger than the
        // one before. last starts at 99, so it does not limit the first step.
        for (int i = 0; i < 12; i++) {
            Play.frames(1);
            int step = wisp.posX - x;
            x = wisp.posX;
            assertTrue("away from the player, never faster", step >= 0 && step <= last);
            last = step;
        }
        // After the knock back, the wisp ends more than 60 from the player, dead and in state 4.
        assertTrue(wisp.posX - p.posX > 60);
        assertTrue(wisp.dead);
        assertEquals(4, wisp.state);
        assertTrue("it rises again whole", Play.until(new Play.Cond() {
            public boolean holds() {
                return wisp.state == 0 && wisp.hp == wisp.maxHp;
            }
        }, 5000));
        // It must rise within 68 of its spawn.
        assertTrue(ActorBase.distance(wisp.posX, wisp.posY, wisp.spawnX, wisp.spawnY) <= 68);
    }

    @Test
    public void aBubbleOfMoreThanTwoLinesLivesLonger() {
        SpeechBubble shortOne = new SpeechBubble(), longOne = new SpeechBubble();
        shortOne.setText("Hello!", true);
        longOne.setText("A long story of slimes, boars and wisps that takes many lines to tell.", true);
        assertTrue(longOne.lines.length > 2);
        int a = 0, b = 0;
        // isExpired counts down on each call, so a loop counts the lifetime minus one: 79 for a
        // short bubble and 139 for one of more than two lines. Passing false makes a bubble that
        // never expires.
        while (!shortOne.isExpired())
            a++;
        while (!longOne.isExpired())
            b++;
        assertEquals(79, a);
        assertEquals(139, b);
        SpeechBubble kept = new SpeechBubble();
        kept.setText("Until I say so.", false);
        for (int i = 0; i < 500; i++)
            assertFalse(kept.isExpired());
    }
}
