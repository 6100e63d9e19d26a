package app.dialog;

// The world's player, and the projectiles it is sent.
public final class World {
    public static Entity player;

    // a homing projectile from one to another, with its number and impact effect
    public static void spawnProjectile(int kind, Entity from, Entity to, int x, int y, int damage, short spriteId, int trailEffectId, int impactEffectId) {
        HomingMissile h = new HomingMissile();
        // Set up before it is listed, so the world never sees a half-built missile.
        h.setup(kind, x, y, damage, spriteId, from, to);
        h.trailEffectId = trailEffectId;
        h.impactEffectId = impactEffectId;
        // Added to Game.projectiles, the shared list the world updates.
        Game.projectiles.addElement(h);
    }
}
