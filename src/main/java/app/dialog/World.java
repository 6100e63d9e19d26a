package app.dialog;

// The world's player, and the projectiles it is sent.
public final class World {
    public static Entity player;

    // a homing projectile from one to another, with its number and impact effect
    public static void spawnProjectile(int kind, Entity from, Entity to, int x, int y, int damage, short spriteId, int effectId, int iconId) {
        HomingMissile h = new HomingMissile();
        h.setup(kind, x, y, damage, spriteId, from, to);
        h.effectId = effectId;
        h.iconId = iconId;
        Game.projectiles.addElement(h);
    }
}
