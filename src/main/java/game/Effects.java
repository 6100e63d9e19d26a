package game;

// The world's people (the player; the monsters, the pet and the NPCs in entities) and the effects over them.
public final class Effects
{
    public static Player player;
    // the form type whose values go with the time and date
    public static short timedMode = 7;
    public static Tutorial tutorial = new Tutorial();
    // the effects shown over the world (damage numbers, impacts, homing shots): Sprites until they expire
    public static ItemList overlay = new ItemList("overlay");
    public static ItemList entities = new ItemList("entities");
    // the effect of a plain blow
    public static final int HIT_EFFECT = 11;

    public static void add(Entity e)
    {
        entities.add(e);
    }

    // an effect sprite played once at a place
    public static void spawnEffect(int id, int x, int y)
    {
        overlay.add(new Sprite(id, x, y, 0, 0, 1, 1));
    }

    // type 57: the effect sprite id
    public static void spawn(int type, int id, int x, int y)
    {
        spawnEffect(id, x, y);
    }

    // a homing shot from src to dst showing delta where it lands; it leaves effect effectId behind it, effect spriteId where it lands
    public static void spawn(int type, Entity src, Entity dst, int x, int y, int delta, short anim, int effectId, int spriteId)
    {
        HomingEffect h = new HomingEffect();
        h.start(type, x, y, delta, anim, src, dst);
        h.effectId = effectId;
        h.effectSpriteId = spriteId;
        overlay.add(h);
    }

    // colour 0 good news, 1 loot, 2 bad news; layer: whom it is about
    public static void showText(String text, int x, int y, int color, int layer)
    {
        overlay.add(new FloatingText(text, x, y, color));
    }

    // a monster's plain blow on its targets
    public static void landPlainBlow(int attackerId, byte kind)
    {
        // Only a monster has pending targets; any other kind, or none found, lands nothing.
        Entity m = Entity.find(kind, attackerId);
        if (m instanceof Monster)
            landBlow(HIT_EFFECT, attackerId, kind, ((Monster) m).pendingTargets, 1);
    }

    // a blow lands on its targets: its effect on each, the damage taken and shown
    public static void landBlow(int skillId, int attackerId, byte kind, ItemList targets, int level)
    {
        // A null list lands nothing; targets no longer found are skipped.
        for (int i = 0; targets != null && i < targets.size(); i++)
        {
            Target t = (Target) targets.get(i);
            Entity e = Entity.find(t.group, t.id);
            if (e == null)
                continue;
            // The effect plays at mid-body: half the height above the feet.
            spawnEffect(skillId, e.x, e.y - e.getHeight() / 2);
            // Hit points stop at 0 however big the damage.
            e.hp = Math.max(0, e.hp - t.damage);
            // layer is passed on but showText does not use it.
            showText("-" + t.damage, e.x, e.y - e.labelOffset, 2, e.layer);
        }
    }

    // after the world's update: queued effects join it, what has ended leaves it
    public static void sweep()
    {
        MessageQueue.flush();
        // Back to front, so a removal does not shift the next item to be checked.
        for (int i = entities.size() - 1; i >= 0; i--)
            if (((Entity) entities.get(i)).removeMe)
                entities.remove(i);
        // Same for the overlay: expired sprites go after their last step.
        for (int i = overlay.size() - 1; i >= 0; i--)
            if (((Sprite) overlay.get(i)).expired)
                overlay.remove(i);
    }
}
