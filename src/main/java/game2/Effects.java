package game2;

// The world: the player, what lives on the map (actors), the queued effects (tweens) and the tutorial's place.
public final class Effects {
    public static Player player;
    public static Tutorial tutorial = new Tutorial();
    // the form type whose values go with the time and date
    public static int clockMenuType = 7;
    public static ObjectList actors = new ObjectList("actors");
    public static ObjectList tweens = new ObjectList("messages");
    public static Selection selection = new Selection();

    // joins the world (the world's loop goes by index, so it is updated this frame)
    public static void addActor(ActorBase a) {
        actors.add(a);
    }

    // type 57: an effect sprite played at a place
    public static void add(int type, int id, int x, int y) {
        // type is not used: every call makes an effect sprite with the given id.
        addActor(new EffectSprite(id, x, y));
    }

    // colour 0 good news, 2 bad news; id: whom it is about
    public static void add(String text, int x, int y, int color, int id) {
        addActor(new FloatingText(text, x, y, color, id));
    }

    // a projectile from one to another, showing dmg when it arrives with impact effect `impact`, leaving effect `trail` behind it on its way
    public static void add(int type, ActorBase from, ActorBase to, int x, int y, int dmg, short sprite, int impact, int trail) {
        Missile m = new Missile();
        m.init(type, x, y, dmg, sprite, from, to);
        // The impact effect goes in soundId and the trail in effectId.
        m.soundId = impact;
        m.effectId = trail;
        addActor(m);
    }

    // a monster's plain blow on its targets
    public static void strike(int id, byte kind) {
        ActorBase m = ActorBase.findActor(id, kind);
        // Only a monster strikes, with its pending attacks at level 1.
        if (m instanceof Monster)
            landSkill(HIT_EFFECT, id, kind, ((Monster) m).pendingAttacks, 1);
    }

    public static final int HIT_EFFECT = 11;

    // a monster's skill lands on its targets: the effect on each, the damage taken and shown
    public static void landSkill(int skill, int id, byte kind, ObjectList targets, int level) {
        // A null or empty list does nothing, and a target no longer found is skipped.
        for (int i = 0; targets != null && i < targets.size(); i++) {
            Target r = (Target) targets.get(i);
            ActorBase t = ActorBase.findActor(r.actorId, r.actorType);
            if (t == null)
                continue;
            // The effect sits at mid height, the number at the top.
            add(57, skill, t.posX, t.posY - t.height / 2);
            // hp never drops below 0.
            t.hp = Math.max(0, t.hp - r.damage);
            add("-" + r.damage, t.posX, t.posY - t.height, 2, r.actorId);
        }
    }

    // after the world's update: what has ended leaves it
    public static void sweep() {
        // Goes from the end, so taking one out leaves the indexes still to visit unchanged.
        for (int i = actors.size() - 1; i >= 0; i--)
            if (((ActorBase) actors.get(i)).removed)
                actors.clear(i);
    }
}
