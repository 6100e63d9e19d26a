package unnamed;

// A body on the map: position, facing, walk and hit points; monsters, NPCs, the pet and the player.
public class Actor extends Entity {
  // a shadow, and the ripple round a body standing in water
  public static FrameSet shadow = FrameSet.plain(16, 5, 0x303030), ripple = FrameSet.plain(28, 68, 0x80c0ff);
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
  // the walk: action (0 stand, 1 walk, 2 strike, 3 hurt, 4 fallen), its frame, the step a frame, the goal, the step length
  public int action, actionFrame, stepX, stepY, destX, destY, stepLength = 2;
  // mode (3, 4 walk off and vanish, 5 still), frames in the action, target id, the sinking count, the vanish count, pauses,
  // the catalogue's kind, the seconds before a fallen one rises
  public int mode, actionTicks, targetId = -1, sinkTicks = 30, vanishTicks, pauses, monsterType, respawnDelay = 5;
  // removed; fallen; following the server's order; going to vanish; on a path; path ready
  public boolean removed, fallen, ordered, vanishing, onPath, pathReady;
  // the kinds that move their own way keep the roaming out (circling, wandering)
  public boolean S, T, circles, wanders, bW, frozen;
  // when it fell; the skill it strikes with when the order's wait runs out
  public long fallTime;
  public SkillInfo skill;
  public ObjectList bq_2 = new ObjectList();

  // a hurt body neither follows nor roams until its hurt frames are done
  public void tick() {
    if (action != 3 && ordered)
      updateFollow();
    else if (action != 3)
      updateChase();
    updateDeath();
    // Frames step on every other frame count, at half the tick rate.
    if (Game.frameCount % 2 == 0)
      advanceFrame();
  }

  public void draw(GameGraphics g) {
    drawShadow(g);
    g.setColor(0xf0d0a0);
    // The body is a 16-wide box standing on posY, heightOffset tall, with the label 14 pixels
    // above it.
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

  public void drawIcon(GameGraphics g, int x, int y) {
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

  // walk toward the goal; a hurt or fallen body does not walk (the fallen one keeps its timer)
  public final void walkToGoal() {
    if (action >= 3)
      return;
    int dx = destX - posX, dy = destY - posY;
    // Being within one step on both axes counts as arrived; with stepLength 2, a goal 1 pixel away
    // stops the walk.
    if (Math.abs(dx) < stepLength && Math.abs(dy) < stepLength) {
      stepX = stepY = 0;
      return;
    }
    action = 1;
    // The last step is shortened to land on the goal: with dy still far, dx 5 gives steps of 2, 2,
    // then 1.
    stepX = Math.abs(dx) < stepLength ? dx : dx > 0 ? stepLength : -stepLength;
    stepY = Math.abs(dy) < stepLength ? dy : dy > 0 ? stepLength : -stepLength;
    // The horizontal step decides the facing: 2 left, 3 right, 0 down, 1 up.
    if (stepX != 0)
      dir = stepX > 0 ? 3 : 2;
    else
      dir = stepY > 0 ? 0 : 1;
  }

  // the step, unless the way is blocked
  public final void takeStep() {
    int cell = Game.tileMap.tileAt(posX + stepX, posY + stepY);
    // Tiles 1 and -1 block. The whole step is dropped, with no sliding along the free axis.
    if (cell == 1 || cell == -1) {
      stepX = stepY = 0;
      return;
    }
    posX += stepX;
    posY += stepY;
  }

  // a walk the way it faces, a little aslant
  public final void walkFacing(int step) {
    int side = RandomUtil.jitter(2);
    // Facing left or right, the vertical part is the jitter; facing up or down, the horizontal
    // part is. A dir outside 0..3 gets jitter on both.
    stepX = dir == 2 ? -step : dir == 3 ? step : side;
    stepY = dir == 0 ? step : dir == 1 ? -step : side;
  }

  public final void halt() {
    stepX = stepY = 0;
    // The goal becomes where it stands, so walkToGoal does not start again.
    destX = posX;
    destY = posY;
  }

  // face the target
  public final void faceTarget() {
    // This searches only faction 0, so targetId is matched against the player's kind.
    Actor a = find(0, targetId);
    if (a != null)
      dir = posX > a.posX ? 2 : 3;
  }

  // in water, in lava
  public final boolean inWater() {
    return Game.tileMap.tileAt(posX, posY) == 2;
  }

  public final boolean inLava() {
    return Game.tileMap.tileAt(posX, posY) == 3;
  }

  // its shadow
  public final void drawShadow(GameGraphics g) {
    g.drawFrame(shadow, posX, posY, 3);
  }

  // its body: the frame of its action from its sheet (24 wide, frames stacked), mirrored facing right
  public final void drawBody(GameGraphics g, int x, int y) {
    // This is only for Monster subclasses; any other actor fails the cast.
    Monster mo = (Monster) this;
    SpriteHolder h = SpriteCache.get((short) mo.monsterId, 3);
    // Sheets hold directions 0..2. Facing right (3) reuses row 2, mirrored.
    int d = dir > 2 ? 2 : dir;
    byte[] seq = mo.frames[action][d];
    // The frame sequence is looked up before this check, so frames[action][d] must exist even
    // while the sheet is missing.
    if (h.frames == null)
      return;
    // A 96-high sheet with frameScale 4 gives 24-high frames.
    heightOffset = FrameSet.getHeight(h.frames.platformImage) / mo.frameScale;
    baseWidth = FrameSet.getWidth(h.frames.platformImage);
    g.drawRegion(h.frames, 0, seq[actionFrame % seq.length] * heightOffset, baseWidth, heightOffset, dir == 3 ? 2 : 0, x, y, 33);
    // At full health the bar is as wide as the body. 30 of 100 on a 24-wide body gives 7, and
    // negative health draws nothing.
    int w = baseWidth * Math.max(health, 0) / Math.max(maxHealth, 1);
    g.setColor(0xc02020);
    g.fillRect(x - baseWidth / 2, y - heightOffset - 4, w, 2);
    Font.current.draw(g, mo.displayName, x, y - heightOffset - 18, 2, false);
  }

  // take the target
  public final void setTarget(Actor target, boolean take) {
    // The target is stored by its kind, which find() matches. When take is false, target is not
    // read and may be null.
    targetId = take ? target.kind : -1;
  }

  // the player turns to the NPC
  public static void turnToward(Actor player, Actor npc) {
    player.dir = player.posX > npc.posX ? 2 : 3;
  }

  public static int distance(int x1, int y1, int x2, int y2) {
    int dx = x1 - x2, dy = y1 - y2;
    // Rounds down: (3, 4) apart gives 5, (1, 1) gives 1. The squares overflow int past about
    // 46,340 pixels apart.
    return (int) Math.sqrt(dx * dx + dy * dy);
  }

  // within the camera's view
  public static boolean isInView(Actor a) {
    return isInView(a.posX, a.posY, a.baseWidth, a.heightOffset);
  }

  public static boolean isInView(int x, int y, int w, int h) {
    // w and h are used as extents on both sides of the point.
    return x + w > Game.camX && x - w < Game.camX + Game.screenWidth && y + h > Game.camY && y - h < Game.camY + Game.screenHeight;
  }

  // by faction (0 the player, 1 a monster, 2 an NPC, 9 the pet) and id (kind)
  public static Actor find(int faction, int id) {
    // The player is checked apart from World.entities. Otherwise the first match in list order is
    // returned.
    if (World.player != null && faction == 0 && World.player.kind == id)
      return World.player;
    for (int i = 0; i < World.entities.size(); i++) {
      Object o = World.entities.get(i);
      if (o instanceof Actor && ((Actor) o).faction == faction && ((Actor) o).kind == id)
        return (Actor) o;
    }
    return null;
  }
}
