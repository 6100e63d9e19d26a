package unnamed;

// A body on the map: position, facing, walk and hit points; monsters, NPCs, the pet and the player.
public class Actor extends Entity {
  // a shadow, and the ripple round a body standing in water
  public static FrameSet bodyFrames = FrameSet.plain(16, 5, 0x303030), badgeFrames = FrameSet.plain(28, 68, 0x80c0ff);
  // kind: its id (an NPC's: its type; its id is NpcServer.getNpcId())
  public int posX, posY, dir, speed = 2, health = 100, maxHealth = 100, kind, faction, team, spriteId, layer;
  public int baseWidth = 16, heightOffset = 24, labelOffsetY;
  // 0 standing, 1 walking, 2 running to its goal
  public int moving;
  public String label = "", npcName = "";
  public SpeechBubble bubble;
  public boolean hovered;
  public int menuState, iconId, menuX;
  public Actor pending;
  // the walk: action (0 stand, 1 walk, 2 strike, 3 hurt, 4 fallen), frame, step m, n a frame, goal q, r, step length t
  public int aQ, l, m, n, q, r, t = 2;
  // mode (3, 4 walk off and vanish, 5 still), counter, target id, the sinking count, the vanish count, waits
  public int aI, cg, bb = -1, bI = 30, aU, bw, bt, bL = 5;
  // removed; fallen; following the server's order; going to vanish; on a path; path ready
  public boolean aV, bu, bf, bB, bP, bO;
  // the kinds that move their own way keep the roaming out (bU circling, bV wandering)
  public boolean S, T, bU, bV, bW, ck;
  public long h_2;
  public SkillInfo by;
  public Menu bq_2 = new Menu();

  // a hurt body neither follows nor roams until its hurt frames are done
  public void tick() {
    if (aQ != 3 && bf)
      updateFollow();
    else if (aQ != 3)
      updateChase();
    updateDeath();
    if (Game.frameCount % 2 == 0)
      advanceFrame();
  }

  public void draw(Graphics2 g) {
    e(g);
    g.setColor(0xf0d0a0);
    g.fillRect(posX - 8, posY - heightOffset, 16, heightOffset);
    Font.current.draw(g, label, posX, posY - heightOffset - 14, 2, false);
  }

  public void advanceFrame() {
  }

  public void updateWander() {
  }

  public void updateFollow() {
  }

  public void updateChase() {
  }

  public void updateDeath() {
  }

  public void setTimestamp(long time) {
  }

  public void onDamage(int recoverTime) {
  }

  public void drawIcon(Graphics2 g, int x, int y) {
  }

  public void onMenuOption(int option, int index) {
  }

  public void openMenu() {
  }

  public boolean isInteractable() {
    return false;
  }

  public int getDirection() {
    return dir;
  }

  public int getHeight() {
    return heightOffset;
  }

  // walk toward the goal q, r; a hurt or fallen body does not walk (the fallen one keeps its timer)
  public final void q() {
    if (aQ >= 3)
      return;
    int dx = q - posX, dy = r - posY;
    if (Math.abs(dx) < t && Math.abs(dy) < t) {
      m = n = 0;
      return;
    }
    aQ = 1;
    m = Math.abs(dx) < t ? dx : dx > 0 ? t : -t;
    n = Math.abs(dy) < t ? dy : dy > 0 ? t : -t;
    if (m != 0)
      dir = m > 0 ? 3 : 2;
    else
      dir = n > 0 ? 0 : 1;
  }

  public final void u() {
    q();
  }

  // the step, unless the way is blocked
  public final void n() {
    int cell = Game.tileMap.tileAt(posX + m, posY + n);
    if (cell == 1 || cell == -1) {
      m = n = 0;
      return;
    }
    posX += m;
    posY += n;
  }

  // a walk the way it faces, a little aslant
  public final void d(int step) {
    int side = RandomUtil.jitter(2);
    m = dir == 2 ? -step : dir == 3 ? step : side;
    n = dir == 0 ? step : dir == 1 ? -step : side;
  }

  public final void e(int step) {
    d(step);
  }

  public final void v() {
    m = n = 0;
    q = posX;
    r = posY;
  }

  // face the target
  public final void y() {
    Actor a = find(0, bb);
    if (a != null)
      dir = posX > a.posX ? 2 : 3;
  }

  // in water, in lava
  public final boolean B() {
    return Game.tileMap.tileAt(posX, posY) == 2;
  }

  public final boolean C() {
    return Game.tileMap.tileAt(posX, posY) == 3;
  }

  // its shadow
  public final void e(Graphics2 g) {
    g.drawFrame(bodyFrames, posX, posY, 3);
  }

  // its body: the frame of its action from its sheet (24 wide, frames stacked), mirrored facing right
  public final void c(Graphics2 g, int x, int y) {
    Monster mo = (Monster) this;
    SpriteHolder h = SpriteCache.get((short) mo.monsterId, 3);
    int d = dir > 2 ? 2 : dir;
    byte[] seq = mo.frames[aQ][d];
    if (h.frames == null)
      return;
    heightOffset = FrameSet.getHeight(h.frames.platformImage) / mo.frameScale;
    baseWidth = FrameSet.getWidth(h.frames.platformImage);
    g.drawRegion(h.frames, 0, seq[l % seq.length] * heightOffset, baseWidth, heightOffset, dir == 3 ? 2 : 0, x, y, 33);
    int w = baseWidth * Math.max(health, 0) / Math.max(maxHealth, 1);
    g.setColor(0xc02020);
    g.fillRect(x - baseWidth / 2, y - heightOffset - 4, w, 2);
    Font.current.draw(g, mo.displayName, x, y - heightOffset - 18, 2, false);
  }

  // take the target
  public final void release(Actor target, boolean take) {
    bb = take ? target.kind : -1;
  }

  // the player turns to the NPC
  public static void register(Actor player, Actor npc) {
    player.dir = player.posX > npc.posX ? 2 : 3;
  }

  public static int distance(int x1, int y1, int x2, int y2) {
    int dx = x1 - x2, dy = y1 - y2;
    return (int) Math.sqrt(dx * dx + dy * dy);
  }

  // within the camera's view
  public static boolean isAlive(Actor a) {
    return b(a.posX, a.posY, a.baseWidth, a.heightOffset);
  }

  public static boolean b(int x, int y, int w, int h) {
    return x + w > Game.camX && x - w < Game.camX + Game.screenWidth && y + h > Game.camY && y - h < Game.camY + Game.screenHeight;
  }

  // by faction (0 the player, 1 a monster, 2 an NPC, 9 the pet) and id (kind)
  public static Actor find(int faction, int id) {
    if (Input.player != null && faction == 0 && Input.player.kind == id)
      return Input.player;
    for (int i = 0; i < Input.entities.size(); i++) {
      Object o = Input.entities.get(i);
      if (o instanceof Actor && ((Actor) o).faction == faction && ((Actor) o).kind == id)
        return (Actor) o;
    }
    return null;
  }
}
