package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Test;
import server.StandInServer;

// The world: monsters, the guardian, the pet and its homing shot, NPCs and quests, effect sprites, speech bubbles, animation data.
public class WorldTest {
    // a short text lives 80 frames, a long one 140; one not hidden by itself stays
    @Test
    public void aBubbleExpires() {
        // Ticks 1 to 79 keep a short text; the 80th ends it.
        SpeechBubble b = new SpeechBubble();
        b.setText("Hi", true);
        for (int i = 1; i < 80; i++)
            assertFalse(b.tick());
        assertTrue(b.tick());
        b.setText("A much longer line that the bubble breaks into more than two lines of text", true);
        assertTrue(b.lines.length > 2);
        // A text of more than two lines lives 140 ticks.
        for (int i = 1; i < 140; i++)
            assertFalse(b.tick());
        assertTrue(b.tick());
        // With false the bubble never ends by itself; 200 ticks show it.
        b.setText("Hi", false);
        for (int i = 0; i < 200; i++)
            assertFalse(b.tick());
    }

    // animation data in the stand-in's pet format: 4 regions 24x24, a frame of one cell each (top at y), 8 frame orders
    static byte[] animation(int y) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(4);
        for (int i = 0; i < 4; i++) {
            d.write(new byte[] { (byte) (i * 24), 0, 24, 24, (byte) i });
        }
        d.writeShort(4);
        for (int i = 0; i < 4; i++) {
            d.writeByte(1);
            // -12 centres the 24-wide cell on the entity's x.
            d.writeShort(-12);
            d.writeShort(y);
            d.write(new byte[] { (byte) i, 0, 0 });
        }
        d.writeShort(0);
        byte[][] orders = { { 0, 0, 0, 1 }, { 0, 1 }, { 2, 2, 2, 0 }, { 0 }, { 3 }, { 3, 3 }, { 2, 2, 2, 3 }, { 3 } };
        for (int i = 0; i < orders.length; i++) {
            d.writeByte(orders[i].length);
            d.write(orders[i]);
        }
        return b.toByteArray();
    }

    @Test
    public void effectDataReadsFramesAndOrders() throws Exception {
        EffectData e = new EffectData(animation(-24), 1);
        assertEquals(4, e.getFrameOrder(0, 0).values.length);
        assertEquals(1, e.getFrameValue(3, 0, 0));
        assertEquals(0, e.getFrameValue(9, 0, 0));
        assertEquals(3, e.getFrameOrder(4, 1).values[0]);
        // Here baseLevel is y plus the cell's 24-pixel height: -24 + 24 = 0, and -40 + 24 = -16.
        assertEquals(0, e.baseLevel);
        // a body whose top stands 16 pixels over its feet flies
        assertEquals(-16, new EffectData(animation(-40), 1).baseLevel);
        ImageUtil sheet = new ImageUtil();
        sheet.handle = javax.microedition.lcdui.Image.createImage(96, 24);
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(60, 60);
        GameGraphics g = new GameGraphics();
        g.g = screen.getGraphics();
        // Only checks that drawing both frames on a blank sheet does not throw.
        e.drawTile(g, 2, 30, 40, 0, sheet);
        e.drawTile(g, 2, 30, 40, 2, sheet);
    }

    // the player's chat line stands over the player, then goes
    @Test
    public void theChatLineIsABubbleOverThePlayer() throws Exception {
        Play.enterGame();
        Play.press(10);
        ChatView.currentPanel.inputField.setText("hi");
        Play.press(5);
        Play.press(Game.KEY_RIGHT_SOFT);
        assertEquals("hi", Effects.player.bubble.text);
        assertTrue(SpeechBubble.images[0] != null && SpeechBubble.images[1] != null);
        // 80 frames is a short text's life, as aBubbleExpires shows.
        Play.frames(80);
        assertTrue(Effects.player.bubble == null);
    }

    static Play.Cond heard(final String line) {
        return new Play.Cond() {
            public boolean holds() {
                return StandInServer.Session.heard.contains(line);
            }
        };
    }

    // the factory makes each catalogue kind's class; fire strikes the slime until it falls (loot shown), and it comes back whole
    @Test
    public void monstersFallAndComeBack() throws Exception {
        Play.enterGame();
        final Monster m = (Monster) Play.worldWith(PlainMonster.class);
        assertTrue(Entity.find(1, 3) instanceof RangedMonster && Entity.find(1, 4) instanceof StandingMonster && Entity.find(1, 5) instanceof BlinkingMonster
                && Entity.find(1, 6) instanceof ChargingMonster && Entity.find(1, 7) instanceof CirclingMonster && Entity.find(1, 8) instanceof Orbiter);
        // No respawn wait, so the monster comes back inside the 5 s wait below.
        m.respawnSeconds = 0;
        // At most 10 blows; state 4 is fallen.
        for (int n = 0; n < 10 && m.state != 4; n++) {
            final int hp = m.hp;
            Play.standBy(m);
            Play.press(5);
            Play.until(new Play.Cond() {
                public boolean holds() {
                    return m.hp != hp;
                }
            }, 2000);
        }
        boolean loot = false;
        for (int i = 0; i < Effects.overlay.size(); i++)
            loot |= Effects.overlay.get(i) instanceof FloatingText && ((FloatingText) Effects.overlay.get(i)).text.equals("+ Slime jelly");
        assertTrue(loot);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return m.state != 4 && m.hp == m.maxHp;
            }
        }, 5000));
    }

    // a struck slime is drawn hurt for its hurt frames, though the stand-in orders it to strike back; then it strikes
    @Test
    public void aStruckMonsterShowsItsHurtThenStrikesBack() throws Exception {
        Play.enterGame();
        final Monster m = (Monster) Play.worldWith(PlainMonster.class);
        // An array, so the anonymous cond can count into it.
        final int[] hurt = { 0 };
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                // The cond runs once per frame, so this counts the frames spent in state 3.
                if (m.state == 3)
                    hurt[0]++;
                return hurt[0] > 0 && m.state != 3;
            }
        }, 3000));
        assertEquals(2, hurt[0]);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return m.state == 2;
            }
        }, 3000));
    }

    // fire strikes only the nearest monster within reach, never the guardian
    @Test
    public void fireStrikesTheNearestWithinReach() throws Exception {
        Play.enterGame();
        final Monster m = (Monster) Play.worldWith(PlainMonster.class);
        Monster other = (Monster) Entity.find(1, 2), guardian = (Monster) Entity.find(1, 8);
        // Moves the player out of reach of the monster it stood on.
        Effects.player.x += Effects.player.attackRange + 10;
        Play.press(5);
        // A cond that never holds just runs frames for 300 ms.
        Play.until(new Play.Cond() {
            public boolean holds() {
                return false;
            }
        }, 300);
        assertEquals(m.maxHp, m.hp);
        Play.standBy(guardian);
        // All three share one x. m is 40 away; other is 10 lower, so about 41 away. The guardian
        // is at distance 0 but must never be struck.
        m.x = other.x = guardian.x + 40;
        m.y = guardian.y;
        other.y = guardian.y + 10;
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return m.hp < m.maxHp;
            }
        }, 3000));
        assertEquals(other.maxHp, other.hp);
    }

    // the guardian asks its status every 5 s until the stand-in says it is done; its level, time left and owner come back
    @Test
    public void theGuardianAsksItsStatus() throws Exception {
        Play.enterGame();
        Orbiter o = (Orbiter) Play.worldWith(Orbiter.class);
        StandInServer.Session.heard.clear();
        // A lastTime of 0 makes the 5 s interval count as passed at once.
        o.lastTime = 0;
        assertTrue(Play.until(heard("guardian 8"), 3000));
        Play.frames(20);
        StandInServer.Session.heard.clear();
        assertEquals(3, o.level);
        assertEquals(Effects.player.name, o.name);
        Play.frames(20);
        // paused must stop the asking even with the interval passed.
        o.paused = true;
        o.lastTime = 0;
        Play.frames(20);
        assertFalse(StandInServer.Session.heard.contains("guardian 8"));
    }

    // the stand-in's pet joins the player's first blow: its homing shot flies to the monster and shows the damage where it lands
    @Test
    public void thePetsShotLandsWithItsNumber() throws Exception {
        Play.enterGame();
        final Monster m = (Monster) Play.worldWith(PlainMonster.class);
        final FollowerPet pet = (FollowerPet) Play.first(FollowerPet.class);
        assertTrue(pet.owner == Effects.player);
        Play.press(5);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return pet.pendingTargets != null && pet.attackType == 11;
            }
        }, 5000));
        // The damage is read before the shot lands; the number shown is "-" followed by it.
        final String number = "-" + ((Target) pet.pendingTargets.get(0)).damage;
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return hasShot();
            }
        }, 3000));
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                for (int i = 0; i < Effects.overlay.size(); i++)
                    if (Effects.overlay.get(i) instanceof FloatingText && ((FloatingText) Effects.overlay.get(i)).text.equals(number))
                        return !hasShot() && ((FloatingText) Effects.overlay.get(i)).x == m.x;
                return false;
            }
        }, 5000));
    }

    static boolean hasShot() {
        for (int i = 0; i < Effects.overlay.size(); i++)
            if (Effects.overlay.get(i) instanceof HomingEffect)
                return true;
        return false;
    }

    // the Elder's own menu lists its quest: accepted by the left soft key; once three slimes fall it is handed in
    @Test
    public void aQuestIsAcceptedAndHandedIn() throws Exception {
        Play.enterGame();
        Play.worldWith(NpcServer.class);
        StandInServer.Session.heard.clear();
        Play.press(1);
        // Talking opens the menu within the same frame.
        assertTrue(Game.dialog() == Game.menu);
        Play.press(8);
        Play.press(5);
        Play.press(5);
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Quest.inProgress.size() == 1 && Quest.available.size() == 0;
            }
        }, 5000));
        assertTrue(StandInServer.Session.heard.contains("quest 0 1"));
        Game.message = null;
        while (Quest.completable.size() == 0) {
            Requests.getInstance().attack((short) 1);
            Play.frames(5);
        }
        Play.press(1);
        Play.press(8);
        Play.press(5);
        Play.press(5);
        assertTrue(Play.until(heard("quest 1 1"), 3000));
    }

    // the quest's row chosen after the third slime fell moved it from under way to hand in: nothing happens
    @Test
    public void aRowOfAShrunkQuestListDoesNothing() throws Exception {
        Play.enterGame();
        Play.worldWith(NpcServer.class);
        Play.press(1);
        Play.press(8);
        Play.press(5);
        Play.press(5);
        Play.press(Game.KEY_LEFT_SOFT);
        assertTrue(Play.until(new Play.Cond() {
            public boolean holds() {
                return Quest.inProgress.size() == 1;
            }
        }, 5000));
        Game.message = null;
        Play.press(1);
        Play.press(8);
        Play.press(5);
        while (Quest.completable.size() == 0) {
            Requests.getInstance().attack((short) 1);
            Play.frames(5);
        }
        // Fire on the row chosen before the lists changed.
        Play.press(5);
        assertTrue(Game.message == null);
    }

    // the menu closes by the right soft key and sends nothing; rows move round
    @Test
    public void theMenuClosesWithoutSending() throws Exception {
        Play.enterGame();
        Play.worldWith(NpcServer.class);
        StandInServer.Session.heard.clear();
        Play.press(1);
        // Two presses up move the rows round.
        Play.press(2);
        Play.press(2);
        Play.press(Game.KEY_RIGHT_SOFT);
        Play.frames(10);
        assertTrue(Game.dialog() == null && !Game.menu.active && StandInServer.Session.heard.isEmpty());
    }

    // an effect sprite whose layout never comes goes after a while; the stand-in's layout comes once per id: a sprite played
    // once expires at its order's end, a looping one plays on
    @Test
    public void effectSpritesPlayTheirLayout() throws Exception {
        Play.start();
        // Id 901's layout never comes.
        Sprite lost = new Sprite(901, 0, 0, 0, 0, 1, 1);
        // Thirty steps keep it; the 31st expires it.
        for (int i = 0; i < 30; i++)
            lost.step();
        assertFalse(lost.expired);
        lost.step();
        assertTrue(lost.expired);
        Play.enterGame();
        StandInServer.Session.heard.clear();
        // Two sprites of one id must ask for its layout only once.
        new Sprite(70, 0, 0, 0, 0, 1, 0);
        new Sprite(70, 0, 0, 0, 0, 1, 0);
        assertTrue(Play.until(heard("image 112 70"), 3000));
        Play.frames(10);
        assertEquals(StandInServer.Session.heard.indexOf("image 112 70"), StandInServer.Session.heard.lastIndexOf("image 112 70"));
        // one region, one frame of it, played five times
        Sprite once = new Sprite(71, 10, 10, 0, 0, 1, 1), loop = new Sprite(71, 10, 10, 0, 0, 1, 0);
        ImageUtil sheet = new ImageUtil();
        sheet.handle = javax.microedition.lcdui.Image.createImage(8, 8);
        Sprite.deliver(71, sheet, new byte[] { 1, 0, 0, 8, 8, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        GameGraphics g = new GameGraphics();
        g.g = javax.microedition.lcdui.Image.createImage(60, 60).getGraphics();
        // Four steps of the five plays keep the one-shot sprite; the fifth ends it, while the
        // looping sprite plays on.
        for (int i = 0; i < 4; i++) {
            once.step();
            loop.step();
            once.draw(g);
        }
        assertFalse(once.expired);
        once.step();
        loop.step();
        assertTrue(once.expired && !loop.expired);
    }
}
