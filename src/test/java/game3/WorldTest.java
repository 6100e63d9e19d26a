package game3;

import server.StandInServer.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import org.junit.Before;
import org.junit.Test;

// The world the stand-in sends with the map: monsters, the guardian, the pet, NPCs, projectiles, effects, bubbles.
public class WorldTest {
    @Before
    public void setUp() throws Exception {
        Play.enterGame();
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return monster(8) != null && pet() != null && npc(2) != null;
            }
        }, 5000));
    }

    static Monster monster(int id) {
        return (Monster) Entity.find(id, 1);
    }

    static ChasingMob pet() {
        // The pet is looked up by its owner's code, so it is the player's own pet.
        return (ChasingMob) Entity.find(Globals.player.code, 9);
    }

    static Npc npc(int id) {
        for (int i = 0; i < Globals.actors.size(); i++)
            if (Globals.actors.get(i) instanceof Npc && ((Npc) Globals.actors.get(i)).getId() == id)
                return (Npc) Globals.actors.get(i);
        return null;
    }

    static void place(Entity e, int x, int y) {
        e.posX = x;
        e.posY = y;
    }

    static int distance(Entity a, Entity b) {
        return Entity.distance(a.posX, a.posY, b.posX, b.posY);
    }

    // the last of that class in the world
    static Object find(Class type) {
        for (int i = Globals.actors.size() - 1; i >= 0; i--)
            if (Globals.actors.get(i).getClass() == type)
                return Globals.actors.get(i);
        return null;
    }

    static boolean has(Object o) {
        // Compares identity, so only that very object counts, not one equal to it.
        for (int i = 0; i < Globals.actors.size(); i++)
            if (Globals.actors.get(i) == o)
                return true;
        return false;
    }

    static boolean shown(String text) {
        // Matches the exact text, such as "-7" for a hit of 7.
        for (int i = 0; i < Globals.actors.size(); i++)
            if (Globals.actors.get(i) instanceof FloatingText && ((FloatingText) Globals.actors.get(i)).text.equals(text))
                return true;
        return false;
    }

    @Test
    public void aMonsterFromTheFactoryWandersChasesThePlayerInRangeAndDiesAtZeroHitPoints() {
        final Monster slime = monster(1);
        final PlayerState p = Globals.player;
        // the other monsters, which would come for the player too, leave the map
        for (int i = Globals.actors.size() - 1; i >= 0; i--)
            if (Globals.actors.get(i) instanceof Monster && Globals.actors.get(i) != slime)
                Globals.actors.remove(i);
        // its home in a corner of the screen (off screen it would wait at home), the player off its ground
        place(p, slime.homeX - Game.centerX + 2, slime.homeY - Game.centerY + 2);
        int x0 = slime.posX, y0 = slime.posY;
        boolean moved = false;
        // Three hundred frames in which the slime must move at least once and never stray more
        // than 100 pixels from home; with the player off its ground it must not take the player as
        // a target.
        for (int i = 0; i < 300; i++) {
            Play.frames(1);
            moved |= slime.posX != x0 || slime.posY != y0;
            assertTrue(Entity.distance(slime.posX, slime.posY, slime.homeX, slime.homeY) <= 100);
        }
        assertTrue("it wanders", moved);
        assertFalse(slime.hasTarget);

        // back home, with the player in sight and on its ground
        place(slime, slime.homeX, slime.homeY);
        // Seventy pixels left of home, in sight and on its ground, so the slime has to close to
        // within 30.
        place(p, slime.homeX - 70, slime.homeY);
        assertTrue("it comes for the player", Play.until(new Play.Cond() {
            public boolean holds() {
                return slime.hasTarget && distance(slime, p) <= 30;
            }
        }, 3000));

        // The hit points before the slime is near; the wait ends when it has hit the player.
        final int near = p.hp;
        assertTrue("it attacks the player near it", Play.until(new Play.Cond() {
            public boolean holds() {
                return p.hp < near;
            }
        }, 4000));

        final int hp = p.hp;
        // Up to 20 attacks with key 5, each waiting for the slime's hit points to drop; the loop
        // stops as soon as they reach 0.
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
        // Measured from the hit points before the player's attacks, so any hit from the slime
        // during the fight counts.
        assertTrue("it struck back", Play.until(new Play.Cond() {
            public boolean holds() {
                return p.hp < hp;
            }
        }, 3000));
    }

    @Test
    public void thePetFollowsItsOwnerAndFiresAtTheTargetTheServerNames() {
        final ChasingMob pet = pet();
        final PlayerState p = Globals.player;
        // Placed more than 100 pixels from the pet, so getting within 48 shows the pet following.
        place(p, 120, 304);
        assertTrue(distance(pet, p) > 100);
        assertTrue("it catches up", Play.until(new Play.Cond() {
            public boolean holds() {
                return distance(pet, p) < 48;
            }
        }, 3000));

        Monster bat = monster(3);
        // The bat goes 30 pixels right of the player, and its home moves with it so it does not
        // walk back.
        place(bat, p.posX + 30, p.posY);
        bat.homeX = bat.posX;
        bat.homeY = bat.posY;
        // The attack makes the server name the bat as the pet's target; phase 2 shows the answer
        // arrived.
        Play.press(5);
        assertTrue("the server names the bat", Play.until(new Play.Cond() {
            public boolean holds() {
                return pet.phase == 2;
            }
        }, 3000));
        // The first entry in pathQueue holds the server's target: the bat's id, 3, with skill 11
        // on the pet.
        final Target t = (Target) pet.pathQueue.get(0);
        assertEquals(3, t.id);
        assertEquals(11, pet.skillId);
        assertTrue("its projectile shows the damage", Play.until(new Play.Cond() {
            public boolean holds() {
                return shown("-" + t.damage);
            }
        }, 3000));
    }

    @Test
    public void aProjectileReachesItsTargetAndShowsItsNumber() {
        ChasingMob pet = pet();
        final Monster boar = monster(6);
        // A missile from the pet to the boar, started at the pet's position.
        Globals.spawnProjectile(15, pet, boar, pet.posX, pet.posY, -7, (short) 163, 163, 24);
        final HomingMissile m = (HomingMissile) find(HomingMissile.class);
        // More than 100 pixels at the start, so the missile has to fly before it hits.
        int start = Entity.distance(m.posX, m.posY, boar.posX, boar.posY);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return !has(m);
            }
        }, 3000));
        // It must end within 32 pixels of the boar's middle, half its height above its feet.
        assertTrue(Entity.distance(m.posX, m.posY, boar.posX, boar.posY - boar.getHeight() / 2) < 16 + 16);
        assertTrue(start > 100);
        FloatingText number = (FloatingText) find(FloatingText.class);
        assertEquals("-7", number.text);
        // The number rises at the boar's x, not the missile's.
        assertEquals(boar.posX, number.posX);
    }

    @Test
    public void anEffectSpriteAsksForItsDataOnceAndDrawsWhenItComes() {
        // No cache entry for effect 77 at the start, so the first spawn has to ask for its data.
        assertNull(Sprite.cache.fetch("77"));
        Globals.spawnEffect(77, 40, 40);
        // The second spawn of the same effect must not ask again; the count of 1 at the end checks
        // this.
        Globals.spawnEffect(77, 40, 40);
        final Effect effect = (Effect) find(Effect.class);
        javax.microedition.lcdui.Image canvas = javax.microedition.lcdui.Image.createImage(80, 80);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = canvas.getGraphics();
        // Before the data arrives, rendering leaves the white canvas untouched.
        effect.render(g);
        assertFalse("nothing before the data", drawn(canvas));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                CacheEntry e = (CacheEntry) Sprite.cache.fetch("77");
                return e.data != null && EffectImageCache.getImage((short) 77, EffectImageCache.EFFECT) != null;
            }
        }, 3000));
        // Two more frames after the data and image arrive, before the effect is rendered again.
        Play.frames(2);
        effect.render(g);
        assertTrue("drawn once it has come", drawn(canvas));
        assertEquals(1, heard("image 112 77"));
    }

    // how many times the stand-in heard this
    private static int heard(String line) {
        int n = 0;
        for (int i = 0; i < Session.heard.size(); i++)
            if (Session.heard.get(i).equals(line))
                n++;
        return n;
    }

    private static boolean drawn(javax.microedition.lcdui.Image img) {
        // Any pixel not white in its colour bits counts as drawn; alpha is masked off, and a new
        // mutable image starts white.
        int[] px = new int[img.getWidth() * img.getHeight()];
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        for (int i = 0; i < px.length; i++)
            if ((px[i] & 0xffffff) != 0xffffff)
                return true;
        return false;
    }

    @Test
    public void talkingToAnNpcSendsItsIdAndBringsItsMenu() {
        PlayerState p = Globals.player;
        // Counted before, since heard still holds earlier lines, so each check below is against
        // these plus one.
        int asked = heard("open 2"), accepted = heard("quest 0 1");
        place(p, 204, 200);
        // Beside the Smith, key 1 talks, and the game sends open with the Smith's id, 2.
        Play.press(1);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Game.popup.active;
            }
        }, 3000));
        assertEquals(asked + 1, heard("open 2"));
        Play.press(Game.KEY_RIGHT_SOFT);

        // the Elder shows its own menu: its name, and its quests from the server's list
        place(p, 60, 280);
        // At 60,280 by the Elder, key 11 opens its menu without waiting for the server.
        Play.press(11);
        assertTrue(Game.popup.active);
        Play.press(8);
        // 8 moves to the quest row and 5 opens it, keeping the menu up; the second 5 accepts.
        Play.press(5);
        assertTrue(Game.popup.active);
        Play.press(5);
        assertTrue("accepting the quest sends its id", Play.until(new Play.Cond() {
            public boolean holds() {
                return heard("quest 0 1") == accepted + 1 && ScriptEntry.questsUnderWay.size() == 1;
            }
        }, 3000));
    }

    @Test
    public void aBubbleWrapsItsTextAndExpires() {
        Npc elder = npc(1);
        // what the server's line (43 NPC_SAY) leaves for the NPC
        elder.pendingMessage = "Ask me about work if you are brave.";
        // One frame turns the pending message into a bubble, wrapped to lines no wider than 100
        // pixels.
        Play.frames(1);
        SpeechBubble b = elder.bubble;
        assertTrue(b.lines.length >= 2);
        for (int i = 0; i < b.lines.length; i++)
            assertTrue(Font.normal.stringWidth(b.lines[i]) <= 100);
        // A bubble of more than two lines lasts 140 frames, a shorter one 80; one frame has
        // already gone, so after life minus 2 more, 79 for two lines, it is still there and the
        // next frame removes it.
        Play.frames((b.lines.length > 2 ? 140 : 80) - 2);
        assertSame(b, elder.bubble);
        Play.frames(1);
        assertNull(elder.bubble);
    }

    // the rules they rest on

    @Test
    public void theFactoryPicksTheClassByKind() {
        assertEquals(PlainMonster.class, monster(1).getClass());
        assertEquals(RangedMonster.class, monster(3).getClass());
        assertEquals(StandingMonster.class, monster(4).getClass());
        assertEquals(BlinkingMonster.class, monster(5).getClass());
        assertEquals(ChargingMonster.class, monster(6).getClass());
        assertEquals(CirclingMonster.class, monster(7).getClass());
        assertEquals(OrbitPet.class, monster(8).getClass());
    }

    @Test
    public void theGuardianAsksEveryFiveSecondsUnlessPaused() {
        final Monster guardian = monster(8);
        // The level arrives with the status sent with the map, so lastSync after this is a real
        // request's time.
        assertTrue("the status sent with the map", Play.until(new Play.Cond() {
            public boolean holds() {
                return guardian.level == 3;
            }
        }, 3000));
        final long since = guardian.lastSync;
        final int asked = heard("guardian 8");
        guardian.paused = true;
        // A condition that never holds just runs frames for 5.2 seconds, longer than the five
        // between requests.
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
        // The request after the pause must come at least 5 seconds after the last one before it.
        assertTrue(guardian.lastSync - since >= 5000);
    }

    @Test
    public void aFallenMonsterIsFlungAwaySlowsDownLandsAndRisesAgain() {
        final Monster wisp = monster(7);
        PlayerState p = Globals.player;
        // The player 30 pixels left of the wisp, so the fling goes right, away from the player.
        place(p, wisp.posX - 30, wisp.posY);
        wisp.hp = 0;
        wisp.launchKnockback(8, 0, 12, 6);
        // last starts at 99, above any step, so only the first frame's step has no earlier one to
        // compare with.
        int x = wisp.posX, last = 99;
        for (int i = 0; i < 12; i++) {
            Play.frames(1);
            int step = wisp.posX - x;
            x = wisp.posX;
            assertTrue("away from the player, never faster", step >= 0 && step <= last);
            last = step;
        }
        // After 12 frames it must lie more than 60 pixels from the player, landed and fallen.
        assertTrue(wisp.posX - p.posX > 60);
        assertTrue(wisp.landed);
        assertEquals(4, wisp.state);
        assertTrue("it rises again whole", Play.until(new Play.Cond() {
            public boolean holds() {
                return wisp.state == 0 && wisp.hp == wisp.maxHp;
            }
        }, 5000));
        // Once it is standing again, it must be within 68 pixels of home.
        assertTrue(Entity.distance(wisp.posX, wisp.posY, wisp.homeX, wisp.homeY) <= 68);
    }

    @Test
    public void aMonsterFlungIntoWaterSinksAWhileBeforeItLands() {
        final Monster wisp = monster(7);
        // half a tile into a tile, wherever its wandering left it, so the fling's 46 pixels end in the pond
        place(wisp, wisp.posX / GameMap.TILE * GameMap.TILE + GameMap.TILE / 2, wisp.posY);
        place(Globals.player, wisp.posX - 30, wisp.posY);
        // a pond from a tile and a half to its right
        GameMap map = Game.map;
        // Each tile whose column's left edge, column times TILE, is at or beyond posX plus TILE
        // gets 2; a wisp at 5.5 tiles makes the pond start at column 7, a tile and a half to its
        // right.
        byte[] pond = new byte[map.widthTiles * map.heightTiles];
        for (int i = 0; i < pond.length; i++)
            if (i % map.widthTiles * GameMap.TILE >= wisp.posX + GameMap.TILE)
                pond[i] = 2;
        // Reloaded with the same name and size, so only the tiles change.
        map.load(map.name, map.widthTiles, map.heightTiles, pond);
        wisp.hp = 0;
        wisp.launchKnockback(8, 0, 12, 6);
        Play.frames(12);
        assertTrue(wisp.inWater());
        // The 12 frames that end a fling on dry ground are not enough in the pond.
        assertFalse("under water it has not landed yet", wisp.landed);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return wisp.landed;
            }
        }, 3000));
    }

    @Test
    public void anNpcResetWithAShorterFrameOrderPaintsFromItsStart() throws Exception {
        Npc smith = npc(2);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = javax.microedition.lcdui.Image.createImage(80, 80).getGraphics();
        // Frame orders of one, then three, then one frame again: after two updates on the longer
        // order, the painting must start from the short order's first frame.
        reset(smith, new byte[] { 0 });
        smith.update();
        reset(smith, new byte[] { 0, 1, 1 });
        smith.update();
        smith.update();
        reset(smith, new byte[] { 0 });
        smith.paint(g);
    }

    // the Smith's stall again (two frames of 32x24), with this frame order
    private static void reset(Npc n, byte[] order) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A blank 32 by 48 PNG made with ImageIO, so the reset has a real image to decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        n.reset((byte) 2, (short) n.posX, (short) n.posY, (byte) 0, (byte) 14, (byte) 2, "Smith", "Smith", (short) n.posX,
                (short) (n.posY - 24), (byte) 24, (byte) 24, new byte[15], png.toByteArray(), order);
    }

    @Test
    public void aTiledFillAtScaleTwoCoversItsRectangleOnly() {
        javax.microedition.lcdui.Image canvas = javax.microedition.lcdui.Image.createImage(80, 80);
        javax.microedition.lcdui.Image tile = javax.microedition.lcdui.Image.createImage(8, 8);
        // A new Graphics draws in black, so the tile is solid black.
        tile.getGraphics().fillRect(0, 0, 8, 8);
        // tileImage and scale are static and shared, so both are put back in finally even when the
        // fill throws.
        Image kept = Util.tileImage;
        Util.tileImage = new Image(tile);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = canvas.getGraphics();
        ScaledGraphics.scale = 2;
        try {
            // At scale 2 the rectangle 5,5 of size 10 covers 10 to 30 on the canvas.
            g.fillTiled(5, 5, 10, 10);
        } finally {
            ScaledGraphics.scale = 1;
            Util.tileImage = kept;
        }
        // on the canvas: 10 to 30 each way
        int[] px = new int[1];
        int[][] at = { { 11, 11, 1 }, { 29, 29, 1 }, { 9, 20, 0 }, { 31, 20, 0 }, { 20, 31, 0 } };
        for (int i = 0; i < at.length; i++) {
            canvas.getRGB(px, 0, 1, at[i][0], at[i][1], 1, 1);
            // Each point must be black exactly when its third value is 1: two inside, three just
            // outside.
            assertEquals("at " + at[i][0] + "," + at[i][1], at[i][2] == 1, (px[0] & 0xffffff) == 0);
        }
    }

    @Test
    public void aBubbleOfMoreThanTwoLinesLivesLonger() {
        SpeechBubble shortOne = new SpeechBubble(), longOne = new SpeechBubble();
        shortOne.setText("Hello!", true);
        longOne.setText("A long story of slimes, boars and wisps that takes many lines to tell.", true);
        assertTrue(longOne.lines.length > 2);
        int a = 0, b = 0;
        // Each isExpired call moves the bubble on one tick, so the counts are its life: 79 calls
        // for the short one, 139 for the one of more than two lines.
        while (!shortOne.isExpired())
            a++;
        while (!longOne.isExpired())
            b++;
        assertEquals(79, a);
        assertEquals(139, b);
        SpeechBubble kept = new SpeechBubble();
        // With false the bubble does not expire, here over 500 calls.
        kept.setText("Until I say so.", false);
        for (int i = 0; i < 500; i++)
            assertFalse(kept.isExpired());
    }
}
