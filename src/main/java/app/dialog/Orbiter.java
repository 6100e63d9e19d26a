/*
 * Represents a fixed object whose level picks an aura sprite and an orbit radius. update keeps
 * requesting the object's info every 5 seconds until it is loaded, and cycles animTick from 0 to
 * 10. It also updates the aura, and when the player or the player's team owns the object it raises
 * elevation and turns the twelve orbit angles one degree per update. render draws the aura. Only
 * for the owner does it also draw the title, a countdown to timeLimit, a level label and twelve
 * effect frames on a circle of orbitRadius.
 */
package app.dialog;

public final class Orbiter extends FixedEntity {
    private byte spriteId = -1;
    private byte animTick = 0;
    private Effect aura;
    private int orbitRadius;
    private Animation effects;
    private int[] angles;
    private long timeLimit;

    public Orbiter(final int id, final int type, final int param, final String name, final int homeX, final int homeY, final int hp, final int level) {
        // Twelve starting angles 30 degrees apart spread the orbiting effects evenly.
        this.angles = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 300, 330 };
        this.timeLimit = 0L;
        this.radius = 1;
        this.objectType = 13;
        this.id = id;
        this.type = type;
        this.homeX = homeX;
        this.homeY = homeY;
        this.x = homeX;
        this.y = homeY;
        this.name = name;
        this.maxHp = hp;
        this.hp = hp;
        this.level = (short) level;
        this.kind = 1;
        this.dir = 0;
        this.layer = 5;
        this.height = -1;
        this.width = -1;
        this.anim = 3;
        this.effects = new Animation(1);
        this.orbitRadius = 120;
        this.range = 60;
        this.idleLimit = Rng.range(50, 70);
        this.speed = 50;
        this.elevationStep = 0;
        this.elevation = -2;
        // Starting lastSync now delays the first info request by 5 seconds.
        this.lastSync = Clock.now();
        if (this.type == 110) {
            this.spriteId = 52;
            this.orbitRadius = 120;
            this.aura = new Effect(this.spriteId, homeX, homeY, 0, 0, 1, 0);
        }
    }

    public final void setSprite(final int spriteId, final int orbitRadius, final short level) {
        this.spriteId = (byte) spriteId;
        this.aura = new Effect(this.spriteId, this.x, this.y, 0, 0, 1, 0);
        this.orbitRadius = orbitRadius;
        this.level = level;
    }

    public final void setTimeLimit(final long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public final boolean isBlocking() {
        return true;
    }

    /**
     * For type 110, levels 1 to 4 map to sprites 52 to 55 and radii 120 to 150. Other levels keep
     * the previous sprite and radius, though the aura is still rebuilt.
     */
    public final void setLevel(final int level) {
        this.level = (byte) level;
        if (this.type == 110) {
            if (this.level == 1) {
                this.spriteId = 52;
                this.orbitRadius = 120;
            }
            if (this.level == 2) {
                this.spriteId = 53;
                this.orbitRadius = 130;
            }
            else if (this.level == 3) {
                this.spriteId = 54;
                this.orbitRadius = 140;
            }
            else if (this.level == 4) {
                this.spriteId = 55;
                this.orbitRadius = 150;
            }
            this.aura = new Effect(this.spriteId, this.x, this.y, 0, 0, 1, 0);
        }
    }

    public final void onTouch() {
    }

    public final void update() {
        super.update();
        long now;
        // re-request the info every 5 seconds until it has been loaded
        if (!this.loaded && (now = Clock.now()) - this.lastSync >= 5000L) {
            this.lastSync = now;
            ActionSender.getInstance().requestInfo((short) this.id);
        }
        this.refreshState();
        ++this.animTick;
        if (this.animTick > 10) {
            this.animTick = 0;
        }
        if (this.aura != null) {
            this.aura.update();
        }
        boolean owned = false;
        // A set team is compared by id with the player's team. Without a team, ownerName is
        // compared with the player's name, so ownerName must not be null.
        if (this.team != null) {
            if (World.player.team != null && this.team.id == World.player.team.id) {
                owned = true;
            }
        }
        else if (this.ownerName.equals(World.player.name)) {
            owned = true;
        }
        if (owned) {
            this.elevation = 10;
            // Each angle goes up one degree per update and wraps from 359 to 0.
            for (int i = 0; i < this.angles.length; ++i) {
                ++this.angles[i];
                if (this.angles[i] >= 360) {
                    this.angles[i] = 0;
                }
            }
        }
    }

    public final void render(final GameGraphics g) {
        if (this.aura != null) {
            this.aura.draw(g);
        }
        boolean owned = false;
        if (this.team != null) {
            if (World.player.team != null && this.team.id == World.player.team.id) {
                owned = true;
            }
        }
        else if (this.ownerName.equals(World.player.name)) {
            owned = true;
        }
        if (owned) {
            // The labels stack 20, 40 and 55 px above the object's top, shifted by elevation,
            // bounce and offsetY.
            this.drawTitle(g, this.x - 1, this.y - this.elevation - this.bounce + this.offsetY - this.height - 20, 2);
            String remaining;
            // The countdown line is drawn only when the formatter returns some text.
            if (!(remaining = TimeFormat.format(this.timeLimit - Clock.now())).equals("")) {
                Font.overlay.draw(g, remaining, this.x, this.y - this.elevation - this.bounce + this.offsetY - this.height - 40, 3, false);
            }
            Font.overlay.draw(g, String.valueOf(Strings.levelPrefix) + this.level, this.x, this.y - this.elevation - this.bounce + this.offsetY - this.height - 55, 3, false);
            // effects circle around the object, orbitRadius pixels from it
            for (int i = 0; i < this.angles.length; ++i) {
                if (this.effects != null) {
                    // Dividing by 1024 treats Trig results as fixed point. If cos of 0 is 1024,
                    // radius 120 places the frame 122 px to the right. Because animTick runs from
                    // 0 to 10, the frame index steps through 0 to 5 before the modulo.
                    this.effects.drawFrame(this.animTick / 2 % this.effects.frameCount, this.x + Trig.cos(this.angles[i]) * this.orbitRadius / 1024 + 2, this.y + Trig.sin(this.angles[i]) * this.orbitRadius / 1024, 0, 3, g);
                }
            }
        }
    }

    /**
     * Movement, AI and combat hooks do nothing, so the object stays at its home position.
     */
    public final void move() {
    }

    public final void updateMotion() {
    }

    public final void updateAi() {
    }

    public final void updateCombat() {
    }
}
