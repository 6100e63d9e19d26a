package game3;

// A monster that charges: slow while it roams, fast once it has a target.
public final class ChargingMonster extends PlainMonster {
    public ChargingMonster(int id, int monsterId, int kind, String name, int x, int y, int hp, int level) {
        super(id, monsterId, kind, name, x, y, hp, level);
    }

    protected final void move() {
        // Speed is set before every move, so any speed given elsewhere is overwritten each tick.
        speed = hasTarget ? 5 : 2;
        super.move();
    }
}
