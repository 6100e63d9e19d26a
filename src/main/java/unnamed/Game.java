/*
 * Runs the game on one canvas. The loop thread calls step() about every 70 ms, then paints. step
 * dispatches the server's messages to handle(), which rebuilds the player, map, monsters, NPCs,
 * pets, quests and pages from their fields. It then gives input to the top dialog, else the open
 * menu, else the current screen, and updates that screen. Outgoing messages start with message(),
 * are written to the stream it returns, and go out with send(). Keys pressed are set at once, but
 * a release only clears its key at the end of a frame.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The canvas, its loop and the game's state: the login, the map with the player, the world on it.
public final class Game extends Canvas implements Runnable {
  /**
   * Command codes for both directions; handle() switches on the ones the server sends.
   */
  public static final int LOGIN = 1, CHAR_LIST = 2, VALUE = 4, IMAGE = 7, MAP = 21, ATTACK = 30, MONSTER_CATALOG = 35, MONSTERS = 36,
      MONSTER_HIT = 37, MONSTER_ATTACK = 38, PET = 40, PET_ATTACK = 41, NPCS = 42, NPC_SAY = 43, NPC_MENU = 44,
      QUESTS = 45, MESSAGE = 8, STATS = 61, SKILLS = 62, INPUT = 63, LOST = 255;
  // keys[]: 0-9 the digits (2, 4, 6, 8 and 5 also the arrows and fire), 10 '*', 11 '#', 12 and 13 the left and
  // right soft keys
  public static boolean[] keysPressed = new boolean[14];
  /**
   * Keys let go during a frame; step clears them from keysPressed once the frame's input is done.
   */
  private static boolean[] released = new boolean[14];
  public static int screenWidth = 240, screenHeight = 320, centerX = 120, centerY = 160, lineHeight = 14;
  public static int frameCount;
  public static long currentTime;
  public static String status = "Connecting";
  public static TileMap tileMap;
  public static int camX, camY;
  public static PopupMenu menus = new PopupMenu();
  public static Screen currentScreen, gameScreen = new MapScreen(), homeScreen;
  public static TabScreen tabScreen;
  // the tab pages: stats and skills
  public static FontLoader statPage = new FontLoader(), skillPage = new FontLoader();
  // the input dialogs open over the screen: the server's form (dialog), and one over it (prompt: nothing opens one yet)
  public static PromptDialog dialog, prompt;
  // touch buttons: none on a keypad phone; a small screen puts the dialogs at the top
  public static boolean touchScreen, pointerPending, smallScreen;
  // the title bar of a panel; the touch layout (fullLayoutMode: room for every button)
  public static int barHeight = 20, layoutMode, fullLayoutMode = 1;
  // viewWidth: the height the tab column is laid out on
  public static int viewWidth = 320, pointerX, pointerY;
  // the server's last word, shown a while
  public static String note;
  /**
   * Time in milliseconds until which drawWorld still shows the note.
   */
  private static long noteUntil;
  public static Game instance;
  private final GameGraphics g2 = new GameGraphics(null);
  /**
   * Volatile so the loop thread sees stop() called from another thread.
   */
  private volatile boolean running;

  public Game() {
    instance = this;
    // Full screen is set before the size is read, so the sizes cover the whole display.
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = viewWidth = getHeight();
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
    // Below 240 pixels high counts as a small screen.
    smallScreen = screenHeight < 240;
    lineHeight = javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL).getHeight();
    SpeechBubble.sprites[0] = FrameSet.plain(3, 12, 0xffbe6c);
    SpeechBubble.sprites[1] = FrameSet.plain(7, 7, 0xffbe6c);
  }

  // servers: name,host,port,status;... : the first is used
  public static void login(String servers) {
    // Only the text before the first ';' is used; "name,host,port,1" gives f[1] the host and f[2]
    // the port.
    String[] f = split(servers.substring(0, servers.indexOf(';') < 0 ? servers.length() : servers.indexOf(';')), ',');
    try {
      // A failed connect or write reaches the catch, and the status names the host and port.
      Connection.connect(f[1], Integer.parseInt(f[2]));
      DataOutputStream o = message();
      o.writeUTF("player");
      send(LOGIN, o);
      status = "Logging in";
    } catch (IOException e) {
      status = "No server at " + f[1] + ":" + f[2];
    }
  }

  private static String[] split(String s, char c) {
    // Always four fields; once the separators run out, the remaining fields are empty.
    String[] r = new String[4];
    for (int i = 0; i < 4; i++) {
      int j = s.indexOf(c);
      r[i] = j < 0 ? s : s.substring(0, j);
      s = j < 0 ? "" : s.substring(j + 1);
    }
    return r;
  }

  /**
   * message() replaces this buffer and send() sends its bytes, so only one message can be built at
   * a time.
   */
  private static ByteArrayOutputStream buf;

  public static DataOutputStream message() {
    buf = new ByteArrayOutputStream();
    return new DataOutputStream(buf);
  }

  public static void send(int cmd, DataOutputStream o) {
    Connection.send(cmd, buf.toByteArray());
  }

  // what the server's messages do to the game
  public static void handle(int cmd, DataInputStream in) throws IOException {
    // Each case reads fields in the order the server writes them; one read too many or too few
    // shifts every later field.
    switch (cmd) {
    case CHAR_LIST: {
      // A zero byte means no character; otherwise the int read is sent back in a VALUE message
      // after a 0 byte.
      if (in.readUnsignedByte() == 0)
        break;
      DataOutputStream o = message();
      o.writeByte(0);
      o.writeInt(in.readInt());
      send(VALUE, o);
      status = "Entering the game";
      break;
    }
    case MAP: {
      // Fields read and dropped keep the stream aligned.
      in.readShort();
      String name = in.readUTF();
      int w = in.readUnsignedByte(), h = in.readUnsignedByte();
      byte[] tiles = new byte[w * h];
      in.readFully(tiles);
      // The player is rebuilt from the message, and the old map's entities and effects are
      // cleared.
      Actor p = new Actor();
      p.kind = in.readInt();
      p.label = in.readUTF();
      in.readShort();
      in.readByte();
      p.posX = in.readShort();
      p.posY = in.readShort();
      p.health = in.readInt();
      p.maxHealth = in.readInt();
      p.labelOffsetY = 30;
      World.player = p;
      World.entities.clear();
      World.effects.clear();
      // The map holds w times h tile bytes, each side up to 255.
      tileMap = new TileMap(name, w, h, tiles);
      status = null;
      gameScreen.show();
      break;
    }
    case MONSTER_CATALOG:
      // The catalogue is replaced whole, and every entry walks with step 2.
      Monster.catalogList.clear();
      for (int n = in.readUnsignedByte(); n > 0; n--) {
        CatalogEntry c = new CatalogEntry();
        c.id = in.readShort();
        c.name = in.readUTF();
        c.hp = in.readInt();
        c.level = in.readShort();
        c.type = in.readByte();
        c.step = 2;
        Monster.catalogList.add(c);
      }
      break;
    case MONSTERS:
      for (int n = in.readUnsignedByte(); n > 0; n--)
        Monster.spawn(in.readShort(), in.readShort(), in.readShort(), in.readShort());
      break;
    case MONSTER_HIT: {
      // Damage and hit points are read before the null check so the stream stays aligned even for
      // an unknown monster.
      Actor m = Actor.find(1, in.readShort());
      int damage = in.readInt(), hp = in.readInt();
      if (m == null)
        break;
      m.health = hp;
      World.showText("-" + damage, m.posX, m.posY - m.labelOffsetY, 2, m.spriteId);
      // While action is 3, Actor.tick skips following and chasing until the hurt frames end.
      if (hp > 0) {
        // hurt: it stops and shows it
        m.action = 3;
        m.actionFrame = m.stepX = m.stepY = 0;
      } else {
        // it falls, flung away, and gives up its target
        m.ordered = false;
        ((Monster) m).setKnockback(m.posX > World.player.posX ? 4 : -4, 0, 6, 9);
      }
      break;
    }
    case MONSTER_ATTACK: {
      Monster m = (Monster) Actor.find(1, in.readShort());
      PendingEvent e = new PendingEvent();
      e.id = in.readInt();
      e.faction = in.readByte();
      e.skill = new SkillInfo();
      e.skill.id = in.readShort();
      e.skill.level = in.readShort();
      e.skill.reach = in.readShort();
      e.amount = in.readInt();
      // Unknown or fallen monsters ignore the order, but only after all its fields were read.
      if (m == null || m.action == 4)
        break;
      // A fresh list replaces any earlier pending attack, so only the latest order is kept.
      m.pendingEvents = new ObjectList();
      m.pendingEvents.add(e);
      m.orderTime = currentTime;
      m.targetId = e.id;
      m.ordered = true;
      break;
    }
    case PET: {
      in.readShort();
      Actor owner = Actor.find(0, in.readInt());
      byte type = in.readByte(), variant = in.readByte(), team = in.readByte();
      short key = in.readShort();
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      ObjectList anim = new ObjectList();
      anim.add(new EffectData(data, 0));
      // The animation data is stored under the key as text even when the owner is not found.
      Mob.dataTable.put(key + "", anim);
      if (owner != null)
        World.add(new FollowerMob(owner, key, type, variant, team));
      break;
    }
    case PET_ATTACK: {
      FollowerMob pet = pet(in.readInt());
      int skill = in.readByte();
      ObjectList events = new ObjectList();
      for (int n = in.readUnsignedByte(); n > 0; n--) {
        PendingEvent e = new PendingEvent();
        e.id = in.readInt();
        e.faction = in.readByte();
        e.amount = in.readInt();
        events.add(e);
      }
      // A pet that cannot be found still had its events read, which keeps the stream aligned.
      if (pet != null) {
        pet.type = skill;
        pet.events = events;
        pet.hasTarget = true;
        pet.setState((byte) 2);
      }
      break;
    }
    case IMAGE: {
      int variant = in.readUnsignedByte(), id = in.readShort();
      byte[] png = new byte[in.readInt()];
      in.readFully(png);
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      // The image bytes and the extra data go to the cache under variant and id.
      ImageCache.deliver(variant, id, png, data);
      break;
    }
    case NPCS:
      for (int n = in.readUnsignedByte(); n > 0; n--) {
        byte id = in.readByte(), type = in.readByte();
        short x = in.readShort(), y = in.readShort();
        byte ox = in.readByte(), oy = in.readByte(), frames = in.readByte();
        String name = in.readUTF(), title = in.readUTF();
        short bx = in.readShort(), by = in.readShort();
        byte bw = in.readByte(), bh = in.readByte(), dialog = in.readByte();
        in.readUTF();
        byte[] model = new byte[in.readShort()];
        in.readFully(model);
        byte[] png = new byte[in.readInt()];
        in.readFully(png);
        byte[] order = new byte[in.readUnsignedByte()];
        in.readFully(order);
        NpcServer npc = new NpcServer(id, x, y, ox, oy, frames, name, title, bx, by, bw, bh, model, png, order);
        npc.kind = type;
        // Faction 2 lets Actor.find locate NPCs, kind holds the NPC's type, and menuState holds
        // the dialog byte.
        npc.faction = 2;
        npc.menuState = dialog;
        World.add(npc);
      }
      break;
    case NPC_SAY: {
      int id = in.readByte();
      String text = in.readUTF();
      for (int i = 0; i < World.entities.size(); i++) {
        Object o = World.entities.get(i);
        // Every matching NPC gets the bubble, not just the first.
        if (o instanceof NpcServer && ((NpcServer) o).getNpcId() == id) {
          ((Actor) o).bubble = new SpeechBubble();
          ((Actor) o).bubble.setText(text, true);
        }
      }
      break;
    }
    case NPC_MENU: {
      int npc = in.readByte();
      String title = in.readUTF();
      ObjectList items = new ObjectList();
      for (int n = in.readUnsignedByte(); n > 0; n--)
        items.add(new MenuItem(in.readUTF(), in.readByte(), npc, NpcMenuHandler.get()));
      menus.open(items, 2, title, false, null);
      break;
    }
    case QUESTS: {
      // The list byte picks the list: 0 offered, 1 to hand in, 2 under way, 3 done; all four are
      // emptied first.
      ObjectList[] lists = { Quest.offered, Quest.toHandIn, Quest.underWay, Quest.done };
      for (int i = 0; i < 4; i++)
        lists[i].clear();
      for (int n = in.readUnsignedByte(); n > 0; n--) {
        Quest q = new Quest();
        int list = in.readByte();
        q.id = in.readShort();
        q.giverKind = in.readByte();
        q.targetKind = in.readByte();
        q.label = in.readUTF();
        q.details = in.readUTF();
        lists[list].add(q);
      }
      break;
    }
    case STATS: {
      String[] names = { "Strength", "Agility", "Vitality", "Spirit" };
      String[] rows = new String[5];
      rows[0] = "Free points: " + in.readShort();
      for (int i = 0; i < 4; i++)
        rows[i + 1] = names[i] + " " + in.readShort() + " +" + in.readShort();
      statPage.rows = rows;
      break;
    }
    case SKILLS: {
      // Only name, description and learned level are kept per skill; each level's nine ints and
      // byte-int pairs are read and dropped.
      String[] rows = new String[in.readUnsignedByte()];
      for (int i = 0; i < rows.length; i++) {
        in.readByte();
        String name = in.readUTF(), about = in.readUTF();
        in.readByte();
        in.readByte();
        in.readByte();
        in.readShort();
        int learned = in.readByte();
        in.readByte();
        for (int l = in.readByte(); l > 0; l--) {
          for (int k = 0; k < 9; k++)
            in.readInt();
          for (int a = in.readByte(); a > 0; a--) {
            in.readByte();
            in.readInt();
          }
        }
        rows[i] = name + " (" + learned + "): " + about;
      }
      skillPage.rows = rows;
      break;
    }
    case MESSAGE:
      showMessage(in.readUTF(), null);
      break;
    case INPUT: {
      // the server asks for values: a field for each label; OK sends them (mode 0 CHOICES, 1 LIST)
      int mode = in.readByte();
      short action = in.readShort(), type = in.readShort();
      String title = in.readUTF();
      String[] labels = new String[in.readUnsignedByte()];
      for (int i = 0; i < labels.length; i++)
        labels[i] = in.readUTF();
      PromptDialog d = new PromptDialog();
      // The new form replaces any open dialog.
      d.openChoicesPlain(labels, new MenuItem("OK", mode), action, type, title);
      dialog = d;
      break;
    }
    case LOST:
      status = "Connection lost";
      break;
    }
  }

  public final void start() {
    // The flag is set before the thread starts, so the loop does not end at once.
    running = true;
    new Thread(this).start();
  }

  public final void stop() {
    running = false;
  }

  public final void run() {
    while (running) {
      long t0 = System.currentTimeMillis();
      step();
      repaint();
      serviceRepaints();
      // It aims at 70 ms a frame: 50 ms of work sleeps 20, and an overrun still sleeps 5.
      long left = 70 - (System.currentTimeMillis() - t0);
      try {
        Thread.sleep(left > 5 ? left : 5);
      } catch (InterruptedException e) {
      }
    }
  }

  // the pet of an owner
  public static FollowerMob pet(int ownerId) {
    // Returns the first pet whose owner's kind matches.
    for (int i = 0; i < World.entities.size(); i++)
      if (World.entities.get(i) instanceof FollowerMob && ((FollowerMob) World.entities.get(i)).owner.kind == ownerId)
        return (FollowerMob) World.entities.get(i);
    return null;
  }

  // a message in the dialog's place: the note at the foot, a while
  public static void showMessage(String text, MenuItem button) {
    // The note replaces any open dialog and shows for 4 seconds.
    dialog = null;
    note = text;
    noteUntil = System.currentTimeMillis() + 4000;
  }

  public static void releaseKey(int i) {
    keysPressed[i] = false;
  }

  public static void clearNote() {
    note = null;
  }

  public static void clearKeyRepeat() {
  }

  public static boolean isPointerInside(int x, int y, int w, int h) {
    // Inclusive at the left and top, exclusive at the right and bottom.
    return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
  }

  // the background of a screen: no offset, no clip
  public static void resetView(GameGraphics g) {
    // Translating by the negative of the current offset brings it back to zero.
    g.g.translate(-g.g.getTranslateX(), -g.g.getTranslateY());
    g.g.setClip(0, 0, screenWidth, screenHeight);
  }

  // the tab screen over the map, its pages in place
  public static void openTabs() {
    // The first call creates the screen and sets up the pages; kind 1 asks for stats, and any
    // other kind asks for skills.
    if (tabScreen == null) {
      tabScreen = new TabScreen();
      statPage.kind = 1;
      statPage.title = "Stats";
      skillPage.kind = 3;
      skillPage.title = "Skills";
    }
    ObjectList pages = new ObjectList();
    pages.add(statPage);
    pages.add(skillPage);
    tabScreen.setTabList(pages);
    tabScreen.enterScreen(gameScreen);
    // The requests go out once the screen has opened; the pages fill in when the STATS and SKILLS
    // replies arrive.
    statPage.activate();
    skillPage.activate();
  }

  public static void clearKeys() {
    for (int i = 0; i < keysPressed.length; i++)
      keysPressed[i] = false;
  }

  // the player's blow on the nearest monster within reach (not the player's guardian), or a word with the NPC at hand
  public static void attack() {
    // Talking wins: the first interactable NPC closer than 48 pixels opens its menu, and no strike
    // is made.
    for (int i = 0; i < World.entities.size(); i++) {
      Actor a = (Actor) World.entities.get(i);
      if (a instanceof NpcServer && a.isInteractable() && Actor.distance(a.posX, a.posY, World.player.posX, World.player.posY) < 48) {
        a.openMenu();
        return;
      }
    }
    Actor best = null;
    for (int i = 0; i < World.entities.size(); i++) {
      Actor a = (Actor) World.entities.get(i);
      int d = Actor.distance(a.posX, a.posY, World.player.posX, World.player.posY);
      // The nearest monster under 60 pixels that is not fallen or a guardian; on equal distance,
      // the first one found stays.
      if (a instanceof Monster && !(a instanceof Guardian) && a.action != 4 && d < 60 && (best == null || d < Actor.distance(best.posX, best.posY, World.player.posX, World.player.posY)))
        best = a;
    }
    if (best == null)
      return;
    try {
      DataOutputStream o = message();
      o.writeShort(best.kind);
      send(ATTACK, o);
    } catch (IOException e) {
    }
  }

  // one frame of the game, without painting
  public static void step() {
    // One timestamp a frame, used by attack orders and the note's timeout.
    currentTime = System.currentTimeMillis();
    frameCount++;
    Connection.dispatch();
    // A prompt sits over the dialog and takes the input first.
    PromptDialog w = prompt != null ? prompt : dialog;
    if (w != null)
      w.updateScreen();
    else if (menus.visible)
      menus.update();
    else if (currentScreen != null) {
      currentScreen.handleKeys();
      currentScreen.handlePointer();
    }
    // The screen still updates while a dialog or menu takes the keys, so the world keeps moving.
    if (currentScreen != null)
      currentScreen.updateScreen();
    // A key pressed and let go within one frame is still seen for that frame, then cleared here.
    for (int i = 0; i < keysPressed.length; i++)
      if (released[i])
        keysPressed[i] = released[i] = false;
  }

  // walking, strikes and talk; * the tab screen
  public static void worldKeys() {
    Actor p = World.player;
    // The tab key is checked before walking, and it drops every held key.
    if (keysPressed[10]) {
      clearKeys();
      openTabs();
      return;
    }
    {
      // Left beats right and up beats down, at 4 pixels a frame.
      p.stepX = keysPressed[4] ? -4 : keysPressed[6] ? 4 : 0;
      p.stepY = keysPressed[2] ? -4 : keysPressed[8] ? 4 : 0;
      p.moving = p.stepX != 0 || p.stepY != 0 ? 1 : 0;
      if (p.moving == 1)
        p.dir = p.stepX < 0 ? 2 : p.stepX > 0 ? 3 : p.stepY > 0 ? 0 : 1;
      p.takeStep();
      // The camera is centred on the player with no clamp at the map's edges.
      camX = p.posX - centerX;
      camY = p.posY - centerY;
      if (keysPressed[5]) {
        keysPressed[5] = false;
        attack();
      }
    }
  }

  public static void updateWorld() {
    // Queued arrivals and effects start before the tick, so those posted last frame play now.
    ArrivalQueue.play();
    EffectQueue.play();
    tick(World.entities);
    tick(World.effects);
  }

  private static void tick(ObjectList list) {
    for (int i = 0; i < list.size(); i++) {
      Entity e = (Entity) list.get(i);
      e.tick();
      // Finished or removed entities leave in place, and i-- keeps the next one from being
      // skipped.
      if (e.finished || e instanceof Actor && ((Actor) e).removed)
        list.remove(i--);
    }
  }

  protected final void paint(Graphics g) {
    // One wrapper is reused, with the platform Graphics swapped in on each paint.
    g2.g = g;
    g.setColor(0xe8dcb8);
    g.fillRect(0, 0, getWidth(), getHeight());
    // Before any screen exists, only the status line is drawn.
    if (currentScreen == null) {
      Font.current.draw(g2, status, centerX, centerY, 2, false);
      return;
    }
    // Layers go from back to front: screen, menu, dialog, prompt.
    currentScreen.drawScreen(g2);
    if (menus.visible)
      menus.draw(g2);
    if (dialog != null)
      dialog.render(g2);
    if (prompt != null)
      prompt.render(g2);
  }

  public static void drawWorld(GameGraphics g2) {
    Graphics g = g2.g;
    // The world is drawn in map coordinates from here until the reverse translate below.
    g.translate(-camX, -camY);
    tileMap.draw(g2);
    ObjectList all = new ObjectList();
    all.add(World.player);
    for (int i = 0; i < World.entities.size(); i++) {
      Actor a = (Actor) World.entities.get(i);
      // Insertion from the end keeps the list sorted by y, with lower bodies drawn later and in
      // front; for ys 10 and 30, a 20 goes between them.
      int j = all.size();
      while (j > 0 && ((Actor) all.get(j - 1)).posY > a.posY)
        j--;
      all.insert(a, j);
    }
    for (int i = 0; i < all.size(); i++)
      ((Actor) all.get(i)).draw(g2);
    // Effects draw over bodies, and speech bubbles draw over both.
    for (int i = 0; i < World.effects.size(); i++)
      ((Entity) World.effects.get(i)).draw(g2);
    for (int i = 0; i < all.size(); i++)
      if (((Actor) all.get(i)).bubble != null)
        ((Actor) all.get(i)).bubble.render(g2);
    // Back to screen coordinates for the note and the title line.
    g.translate(camX, camY);
    if (note != null && currentTime < noteUntil) {
      g.setColor(0xf0e0b0);
      g.fillRect(0, screenHeight - 2 * lineHeight - 6, screenWidth, 2 * lineHeight + 6);
      // At most two wrapped lines of the note are shown.
      String[] lines = Font.current.wrap(note, screenWidth - 8);
      for (int i = 0; i < lines.length && i < 2; i++)
        Font.current.draw(g2, lines[i], 4, screenHeight - 2 * lineHeight - 3 + i * lineHeight, 0, false);
    }
    Font.current.draw(g2, tileMap.name + "  2468 walk, 5 strike or talk, * tabs", 4, 4, 0, false);
  }

  protected final void keyPressed(int keyCode) {
    int i = keyIndex(keyCode);
    if (i >= 0) {
      keysPressed[i] = true;
      // Clearing a pending release keeps a quick re-press from being dropped at the frame's end.
      released[i] = false;
    }
    // the typing goes to the open dialog
    PromptDialog w = prompt != null ? prompt : dialog;
    // The raw key code also goes to the open dialog for typing.
    if (w != null)
      w.keyTyped(keyCode);
  }

  protected final void keyReleased(int keyCode) {
    int i = keyIndex(keyCode);
    // Only marked here; step clears the key after the frame.
    if (i >= 0)
      released[i] = true;
  }

  private int keyIndex(int keyCode) {
    if (keyCode >= '0' && keyCode <= '9')
      return keyCode - '0';
    if (keyCode == '*' || keyCode == '#')
      return keyCode == '*' ? 10 : 11;
    // -6 and -7 map to the left and right soft keys.
    if (keyCode == -6 || keyCode == -7)
      return keyCode == -6 ? 12 : 13;
    int a;
    try {
      a = getGameAction(keyCode);
    } catch (Exception e) {
      // getGameAction rejects codes that are not keys, and those map to no index.
      return -1;
    }
    // Arrows and fire share the indexes of 2, 8, 4, 6 and 5.
    return a == UP ? 2 : a == DOWN ? 8 : a == LEFT ? 4 : a == RIGHT ? 6 : a == FIRE ? 5 : -1;
  }
}
