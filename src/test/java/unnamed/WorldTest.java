package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;
import server.StandInServer.Session;

// The world on the stand-in: monsters, the pet, projectiles, NPCs and their quests, effect sprites, bubbles.
public class WorldTest {
  @Before
  public void setUp() throws Exception {
    // The first call starts the server and the MIDlet; later calls return as soon as Game.tileMap
    // is set, so no test starts from a fresh world.
    Play.enterGame();
  }

  @Test
  public void aMonsterFromTheFactoryWandersChasesLetsGoDiesAndRises() {
    // Play.find matches the exact class, so subclasses of PlainMonster are passed over.
    final PlainMonster m = (PlainMonster) Play.find(PlainMonster.class);
    assertTrue(Monster.findCatalogEntry(m.monsterId) != null);
    // it rises a second after it falls, not five
    m.respawnDelay = 0;
    m.ordered = false;
    final int x0 = m.posX, y0 = m.posY;
    // Each frame puts the player 100 px from the monster's home and clears ordered, so a change
    // from x0, y0 can only come from wandering.
    assertTrue("it wanders", Play.until(new Play.Cond() {
      public boolean holds() {
        World.player.posX = m.homeX + 100;
        World.player.posY = m.homeY;
        m.ordered = false;
        return m.posX != x0 || m.posY != y0;
      }
    }, 5000));
    // the player comes near: the server orders its blows, it comes for the player
    World.player.posX = m.posX + 40;
    World.player.posY = m.posY;
    // The player is moved 40 px to the monster's right every frame so it stays in reach while the
    // monster moves; the server marks the monster engaged on VALUE kind 3 and then sends a blow
    // every 3 s.
    assertTrue("it chases", Play.until(new Play.Cond() {
      public boolean holds() {
        World.player.posX = m.posX + 40;
        return m.ordered && m.targetId == World.player.kind;
      }
    }, 10000));
    // the player runs off: it lets go and follows no more
    World.player.posX = m.posX + 200;
    // Forty frames with the player 200 px away, after which ordered must be false.
    Play.frames(40);
    assertFalse("it lets go", m.ordered);
    assertTrue("it dies", Play.until(new Play.Cond() {
      public boolean holds() {
        World.player.posX = m.posX + 20;
        World.player.posY = m.posY;
        // Fire goes only on every tenth frame (frames 10, 20, 30...) and not while action is 4,
        // the state the rise check below waits to leave.
        if (Game.frameCount % 10 == 0 && m.action != 4)
          Play.press(5);
        return m.fallen;
      }
    }, 10000));
    // flung far from its home, it comes back there by the passing of time
    m.posX = m.homeX + 150;
    assertTrue("it rises", Play.until(new Play.Cond() {
      public boolean holds() {
        // Risen means out of action 4, at full health and back within 60 px of home, after being
        // pushed 150 px away.
        return m.action != 4 && m.health == m.maxHealth && Math.abs(m.posX - m.homeX) < 60;
      }
    }, 4000));
  }

  @Test
  public void fireStrikesTheNearestMonsterPastTheGuardianAndItShowsHurt() {
    final Actor guardian = (Actor) Play.find(Guardian.class);
    final Actor m = Actor.find(1, 2);
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        World.player.posX = m.posX + 40;
        World.player.posY = m.posY;
        // The guardian sits on the player's spot every frame, so the blow has to pass it over to
        // reach the monster.
        guardian.posX = World.player.posX;
        guardian.posY = World.player.posY;
        if (Game.frameCount % 20 == 0)
          Play.press(5);
        return m.health < m.maxHealth;
      }
    }, 8000));
    assertEquals(3, m.action);
  }

  @Test
  public void theGuardianBesideThePlayerIsNeverOrderedToStrikeAndKeepsCircling() {
    final Monster guardian = (Monster) Play.find(Guardian.class);
    // Play.until returns false only on timeout, so the condition must stay false for the whole
    // 4000 ms; the server ignores targeting values and ATTACK for catalogue id 110.
    assertFalse(Play.until(new Play.Cond() {
      public boolean holds() {
        World.player.posX = guardian.posX + 20;
        World.player.posY = guardian.posY;
        return guardian.ordered || Actor.distance(guardian.posX, guardian.posY, guardian.homeX, guardian.homeY) > 50;
      }
    }, 4000));
  }

  @Test
  public void theEldersQuestIsOfferedAndAccepted() {
    final Actor elder = Actor.find(2, -3);
    // The log is shared, so the test waits for one more "quest 0 1" (accept, quest 1) than it held
    // before.
    final int before = heard("quest 0 1");
    Game.menus.hide();
    World.player.posX = elder.posX;
    World.player.posY = elder.posY + 20;
    Play.press(5);
    // its own menu: its name, then the Quests row
    assertEquals(2, Game.menus.items.size());
    // Down moves to the Quests row and fire opens the quest list, which is filled from the
    // server's QUESTS message.
    Play.press(8);
    Play.press(5);
    assertEquals("Slime trouble", ((MenuItem) Game.menus.items.get(0)).label);
    // This fire accepts; the server moves the quest to list 2, under way, and sends the list
    // again.
    Play.press(5);
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return heard("quest 0 1") > before && Quest.underWay.size() == 1;
      }
    }, 3000));
  }

  @Test
  public void theProjectileReachesItsTarget() {
    final Actor target = (Actor) Play.find(PlainMonster.class);
    // Cleared so that find returns the missile made by this call; the -9 passed here is checked
    // below as floating text.
    World.effects.clear();
    World.playEffect(15, World.player, target, target.posX - 100, target.posY, -9, (short) 163, 163, 24);
    final Missile mi = (Missile) Play.find(Missile.class);
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return mi.finished;
      }
    }, 3000));
    boolean shown = false;
    for (int i = 0; i < World.effects.size(); i++)
      if (World.effects.get(i) instanceof FloatingText) {
        FloatingText t = (FloatingText) World.effects.get(i);
        // Counts only a "-9" text that lands within 4 px of the target's x.
        shown |= t.text.equals("-9") && Math.abs(t.posX - target.posX) < 4;
      }
    assertTrue(shown);
  }

  @Test
  public void thePetFiresAtTheNamedTarget() {
    final FollowerMob pet = (FollowerMob) Play.find(FollowerMob.class);
    assertTrue(pet.owner == World.player);
    final Actor target = (Actor) Play.find(PlainMonster.class);
    // a shot from an earlier test's blow lands first, so only this test's shots count
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        return pet.state != 2;
      }
    }, 5000));
    // Cleared so that any Missile found below comes from this test's shots.
    World.effects.clear();
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        World.player.posX = target.posX + 20;
        World.player.posY = target.posY;
        // a monster that has come for the player goes home, so the blow falls on the target
        for (int i = 0; i < World.entities.size(); i++)
          if (World.entities.get(i) instanceof Monster && !(World.entities.get(i) instanceof Guardian) && World.entities.get(i) != target) {
            Monster other = (Monster) World.entities.get(i);
            if (Actor.distance(other.posX, other.posY, World.player.posX, World.player.posY) < 60) {
              other.posX = other.homeX;
              other.posY = other.homeY;
            }
          }
        // Every 15th frame the target is made whole and standing before fire. The server answers
        // only every other ATTACK with PET_ATTACK, alternating skill 11 (projectile) and 12
        // (effect), so several presses may be needed before a Missile appears.
        if (Game.frameCount % 15 == 0 && pet.state != 2) {
          target.health = target.maxHealth;
          target.action = 0;
          Play.press(5);
        }
        for (int i = 0; i < World.effects.size(); i++)
          if (World.effects.get(i) instanceof Missile)
            return true;
        return false;
      }
    }, 10000));
    // Expects the pet's first pending event id, the monster id that PET_ATTACK carries, to equal
    // target.kind.
    assertEquals(target.kind, ((PendingEvent) pet.events.get(0)).id);
  }

  @Test
  public void talkingToAnNpcSendsItsIdAndItsMenuComes() {
    final NpcServer npc = (NpcServer) Play.find(NpcServer.class);
    // its own menu's name row asks by its type
    final String open = "open " + (npc.menuState == 0 ? npc.getNpcId() : npc.kind);
    final int before = heard(open);
    Game.menus.hide();
    World.player.posX = npc.posX;
    World.player.posY = npc.posY + 20;
    Play.press(5);
    // its own menu first, where it has one: the first line talks
    if (Game.menus.visible)
      Play.press(5);
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        // Waits for one more matching "open" line than before and for the server's menu to show.
        return heard(open) > before && Game.menus.visible;
      }
    }, 3000));
    // Key 0 closes the menu.
    Play.press(0);
    assertFalse(Game.menus.visible);
  }

  @Test
  public void anNpcsBubbleExpires() {
    final NpcServer npc = (NpcServer) Play.find(NpcServer.class);
    npc.bubble = new SpeechBubble();
    npc.bubble.setText("Fine weather", true);
    final SpeechBubble b = npc.bubble;
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        // Any replacement counts, including a new NPC_SAY bubble from the server, which comes
        // every 12 s.
        return npc.bubble != b;
      }
    }, 3000));
  }

  @Test
  public void anEffectSpriteAsksForItsDataOnceAndDrawsWhenItComes() {
    // effectSize(91) is 24 because 91 lies outside 52 to 55, so the server sends filled disks of
    // 6, 12, 18 and 24 px in a 60x24 sheet.
    final Sprite s = new Sprite(91);
    Image canvas = Image.createImage(120, 120);
    GameGraphics g = new GameGraphics(canvas.getGraphics());
    // Drawn before the data has come, so the canvas must stay all white.
    s.drawFront(g, 60, 60);
    s.update();
    assertFalse(drawn(canvas));
    assertTrue(Play.until(new Play.Cond() {
      public boolean holds() {
        s.update();
        return ((CacheEntry) Sprite.cache.get("91")).data != null;
      }
    }, 3000));
    for (int i = 0; i < 3; i++) {
      s.update();
      s.drawFront(g, 60, 60);
      s.drawBack(g, 60, 60);
    }
    assertTrue(drawn(canvas));
    // Exactly one request, in spite of the repeated update and draw calls.
    assertEquals(1, heard("image 112 91"));
    // a minute later, not at once, it may be cleaned away
    Sprite.cleanExpired();
    assertTrue(Sprite.cache.get("91") != null);
  }

  @Test
  public void anNpcResetWithAShorterSequenceDrawsAndStandsWhole() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 24x48 PNG holds two stacked 24-px frames for the NPC's stall.
    ImageIO.write(new BufferedImage(24, 48, BufferedImage.TYPE_INT_RGB), "png", png);
    byte[] p = png.toByteArray();
    NpcServer npc = new NpcServer((byte) 9, (short) -100, (short) -100, (byte) 0, (byte) 14, (byte) 2, "Guard", "Guard",
        (short) -100, (short) -100, (byte) 24, (byte) 24, new byte[15], p, new byte[12]);
    // Eight ticks move the animation along the twelve-entry frame order before reset gives it a
    // two-entry one.
    for (int i = 0; i < 8; i++)
      npc.tick();
    npc.health = 0;
    npc.reset((byte) 9, (short) -100, (short) -100, (byte) 0, (byte) 14, (byte) 2, "Guard", "Guard",
        (short) -100, (short) -100, (byte) 24, (byte) 24, new byte[15], p, new byte[2]);
    npc.draw(new GameGraphics(Image.createImage(120, 120).getGraphics()));
    // Reset brings the health set to 0 back to 100.
    assertEquals(100, npc.health);
  }

  /**
   * Counts exact matches across every session's lines, reading the synchronized list by index.
   */
  static int heard(String line) {
    int n = 0;
    for (int i = 0; i < Session.heard.size(); i++)
      if (Session.heard.get(i).equals(line))
        n++;
    return n;
  }

  /**
   * Masks off alpha, so any pixel other than white counts as drawn and a blank mutable image reads
   * false.
   */
  static boolean drawn(Image img) {
    int[] px = new int[img.getWidth() * img.getHeight()];
    img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
    for (int i = 0; i < px.length; i++)
      if ((px[i] & 0xffffff) != 0xffffff)
        return true;
    return false;
  }
}
