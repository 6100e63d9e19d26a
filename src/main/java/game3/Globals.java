package game3;

// The world's shared state: the player, what lives on the map, the tutorial and the HUD.
public final class Globals {
    /**
     * A placeholder until the map message creates the real player.
     */
    public static PlayerState player = new PlayerState(0, (byte) 0, "unname", 0, 0);
    public static ObjectList actors = new ObjectList("actors");
    public static ObjectList messages = new ObjectList("messages");
    public static Tutorial tutorial = new Tutorial();
    public static Hud hud = new Hud();
    // the input dialog's form type whose list goes out with the time and date
    public static final short EXTRA_ITEMS_TYPE = 7;

    public static void addActor(Actor a) {
        actors.add(a);
    }

    // an effect sprite played at a place
    public static void spawnEffect(int id, int x, int y) {
        spawnEffect(57, id, x, y);
    }

    // type 57: the effect sprite id
    public static void spawnEffect(int type, int id, int x, int y) {
        addActor(new Effect(id, x, y));
    }

    // colour 0 good news, 2 bad news; id: whom it is about
    public static void showFloatingText(String text, int x, int y, int color, int id) {
        addActor(new FloatingText(text, x, y, color, id));
    }

    // a projectile from one to another, showing dmg when it arrives with impact effect `impact`,
    // leaving effect `trail` behind it on its way
    public static void spawnProjectile(int type, Actor from, Entity to, int x, int y, int dmg, short sprite, int impact, int trail) {
        HomingMissile m = new HomingMissile();
        // The target is cast to Actor, so passing an Entity that is not an Actor throws
        // ClassCastException.
        m.init(type, x, y, dmg, sprite, from, (Actor) to);
        m.impactEffect = impact;
        m.trailEffect = trail;
        addActor(m);
    }

    // a monster's plain blow on its targets
    public static void landPlainBlow(int id, byte kind) {
        // The monster's queued path requests are the targets it hits. An unknown monster does
        // nothing.
        Entity m = Entity.find(id, kind);
        if (m != null)
            landSkill(HIT_EFFECT, id, kind, ((Actor) m).pathQueue, 1);
    }

    // a monster's skill lands on its targets: the effect on each, the damage taken and shown
    public static void landSkill(int skill, int id, byte kind, ObjectList targets, int level) {
        // A null list hits no one, and targets that can no longer be found are skipped.
        for (int i = 0; targets != null && i < targets.size(); i++) {
            PathRequest r = (PathRequest) targets.get(i);
            Entity t = Entity.find(r.targetId, r.targetType);
            if (t == null)
                continue;
            // The effect plays at the target's middle and the number at its top.
            spawnEffect(skill, t.posX, t.posY - t.height / 2);
            // Hit points never drop below 0; 5 hp hit for 8 leaves 0.
            t.hp = Math.max(0, t.hp - r.damage);
            showFloatingText("-" + r.damage, t.posX, t.posY - t.height, 2, r.targetId);
        }
    }

    public static final int HIT_EFFECT = 11;

    // after the world's update: queued effects join it, what has ended leaves it
    public static void sweep() {
        MessageQueue.flush();
        // Walking backwards keeps the remaining indices valid while removing.
        for (int i = actors.size() - 1; i >= 0; i--)
            if (((Actor) actors.get(i)).removed)
                actors.remove(i);
    }
}
