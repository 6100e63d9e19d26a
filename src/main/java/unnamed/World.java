package unnamed;

// The world's registry: the player, the bodies on the map and the passing effects.
public final class World {
  public static Actor player;
  // the input dialog of this type sends the time and date after its values
  public static int timeFormType = 7;
  public static Guide guide = new Guide();
  public static ObjectList entities = new ObjectList(), effects = new ObjectList();

  // a monster (or any body) joins the map
  public static void add(Entity e) {
    // Actors go in entities; every other body goes in effects.
    if (e instanceof Actor)
      entities.add(e);
    else
      effects.add(e);
  }

  // a one-shot effect sprite at a place
  public static void showEffect(int fx, int x, int y) {
    playEffect(57, fx, x, y);
  }

  // monster `id`'s plain blow lands on its targets
  public static void landBlow(int id, byte faction) {
    Actor a = Actor.find(faction, id);
    // A body that is not found, not a Monster, or has no pending events shows nothing.
    if (a instanceof Monster && ((Monster) a).pendingEvents != null)
      hit(((Monster) a).pendingEvents);
  }

  // its skill lands on the targets
  public static void landSkill(int skill, int id, byte faction, ObjectList targets, int level) {
    hit(targets);
  }

  private static void hit(ObjectList targets) {
    for (int i = 0; i < targets.size(); i++) {
      // Each target must be a PendingEvent, or the cast throws. Targets whose actor is no longer
      // found are skipped.
      PendingEvent e = (PendingEvent) targets.get(i);
      Actor a = Actor.find(e.faction, e.id);
      if (a != null)
        showText("-" + e.amount, a.posX, a.posY - a.heightOffset, 2, a.spriteId);
    }
  }

  // a projectile from src to dst, showing dmg on arrival with effect `effectType`, a trail of `effectId`
  public static void playEffect(int kind, Actor src, Actor dst, int x, int y, int dmg, short spriteId, int effectId, int effectType) {
    Missile m = new Missile();
    // The missile is launched and given its effect fields before it is added, so it is complete
    // once listed.
    m.launch(kind, x, y, dmg, spriteId, src, dst);
    m.effectId = effectId;
    m.effectType = effectType;
    add(m);
  }

  // an effect sprite (kind 57) by id at a place, for a moment
  public static void playEffect(int kind, int id, int x, int y) {
    // The sprite expires 700 ms after Clock.now(); the id is cut to a short.
    add(new Effect(new Sprite(null, (short) id, x, y, Clock.now() + 700, (byte) 0)));
  }

  public static void showText(String text, int x, int y, int color, int about) {
    add(new FloatingText(text, x, y, color));
  }
}
