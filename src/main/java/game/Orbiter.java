/*
 * A stationary monster that draws a sprite and, when the local player owns it, a ring of twelve
 * orbiting images with a countdown and level label. Ownership means the same group id, or the same
 * name when it has no group. update sends a request for this entity every 5000 ms unless paused,
 * cycles a frame counter, steps the sprite and, for the owner only, turns each ring angle by one
 * degree. render repeats the ownership test to decide whether the label, timer and ring appear.
 * setSprite and setDifficulty replace the sprite and the ring radius.
 */
package game;

public final class Orbiter extends Monster {

    /**
     * Stays -1 and no sprite exists until monster 110, setSprite or setDifficulty supply an id.
     */
    private byte spriteId = -1;
    /**
     * Cycles 0 to 10. render divides it by 2 and wraps it by the ring animation's frame count.
     */
    private byte frameCounter = 0;
    private Sprite sprite;
    private int radius;
    private Animation orbitImage;
    /**
     * Twelve ring positions 30 degrees apart, each advanced one degree per owner update.
     */
    private int[] angles = {
            0,
            30,
            60,
            90,
            120,
            150,
            180,
            210,
            240,
            270,
            300,
            330
    };
    /**
     * Absolute end time compared with Clock.now in render; the difference is the countdown shown.
     */
    private long endTime = 0;

    //생성자..
    public Orbiter(int entityId, int monsterId, int aiKind, String name, int x, int y, int health,
                   int level) {

        // lastTime starts at construction, so the first request goes out about 5000 ms later.
        this.kind = 1;
        this.bodySize = 13;

        this.entityId = entityId;
        this.monsterId = monsterId;
        this.spawnX = x;
        this.spawnY = y;
        this.x = x;
        this.y = y;
        this.ownerName = name;

        this.hp = health;
        this.maxHp = health;
        this.level = (short) level;

        this.moveLayer = 1;
        this.facing = 0;
        this.scaleSpeed = 5;
        this.cellY = -1;
        this.cellX = -1;

        //애니메이션 조정.
        this.animation = 3;
        this.orbitImage = new Animation(1);


        this.radius = 120;
        this.attackRange = 60;
        this.chaseDelay = Rng.between(50, 70);
        this.sightRange = 50;
        this.heightOffset = 0;
        this.labelRaise = -2;
        this.lastTime = Clock.now();


        // Monster 110 starts with sprite 52 and radius 120, matching difficulty level 1.
        if (this.monsterId == 110) {
            this.spriteId = 52;
            this.radius = 120;
            sprite = new Sprite(this.spriteId, x, y, 0, 0, 1, 0);
        }

    }

    public final void setSprite(int id, int radius, short level) {
        this.spriteId = (byte) id;
        sprite = new Sprite(this.spriteId, x, y, 0, 0, 1, 0);
        this.radius = radius;
        this.level = level;

    }


    public final void stepToTarget() {
    }

    // 남은 시간 설정.
    public final void onTime(long endTime) {
        this.endTime = endTime;
    }


    public final void onHit() {
    }

    public final boolean isPersistent() {
        return true;
    }

    public final void setDifficulty(int level) {
        // The level is stored as a byte. For monster 110, levels 1 to 4 select sprites 52 to 55
        // and radii 120 to 150. Any other level keeps the previous id and radius, but the sprite
        // is still rebuilt at the current position.
        this.level = (byte) level;
        if (this.monsterId == 110) {

            if (this.level == 1) {
                this.spriteId = 52;
                this.radius = 120;
            }
            if (this.level == 2) {
                this.spriteId = 53;
                this.radius = 130;
            } else if (this.level == 3) {
                this.spriteId = 54;
                radius = 140;
            } else if (this.level == 4) {
                this.spriteId = 55;
                radius = 150;
            }
            sprite = new Sprite(this.spriteId, x, y, 0, 0, 1, 0);
        }
    }

    public final void tick() {
    }

    public final void update() {
        super.update();
        long now;
        // lastTime moves only when a request is sent, so requests are spaced at least 5000 ms
        // apart.
        if (!this.paused && (now = Clock.now()) - this.lastTime >= 5000L) {
            this.lastTime = now;
            Requests.getInstance().open((short) this.entityId);
        }


        updateStatus();

        this.frameCounter++;
        // Incremented first, then wrapped after passing 10, so the stored value stays within 0 to
        // 10.
        if (this.frameCounter > 10) {
            this.frameCounter = 0;
        }
        if (sprite != null) sprite.step();
        boolean isMine = false;


        if (this.group != null) {
            if (Effects.player.group != null && this.group.id == Effects.player.group.id) {
                isMine = true;
            }
        } else if (this.name.equals(Effects.player.name)) {
            isMine = true;
        }
        if (isMine) {
            // The owner sees the label raised 10, which also shifts the timer and level text drawn
            // relative to it.
            this.labelRaise = 10;
            for (int i = 0; i < angles.length; i++) {
                angles[i]++;
                // Wrapping at 360 keeps every angle within 0 to 359.
                if (angles[i] >= 360) {
                    angles[i] = 0;
                }

            }
        }


    }


    public final void render(GameGraphics gr) {


        if (sprite != null) sprite.draw(gr);

        boolean isMine = false;
        if (this.group != null) {
            if (Effects.player.group != null && this.group.id == Effects.player.group.id) {
                isMine = true;
            }
        } else if (this.name.equals(Effects.player.name)) {
            isMine = true;
        }

        if (isMine) {
            drawLabel(gr, this.x - 1, this.y - this.labelRaise - this.baseOffset + this.visibleOffset - this.cellY - 20, 2);
            // The remaining milliseconds are formatted, and the timer line is skipped when
            // TimeFormat returns an empty string.
            long t = this.endTime - Clock.now();
            String time = TimeFormat.format(t);
            if (!time.equals("")) {
                Font.standard.drawString(gr, time, this.x, this.y - this.labelRaise - this.baseOffset + this.visibleOffset - this.cellY - 40, 3, false);
            }
            Font.standard.drawString(gr, Constants.levelPrefix + this.level, this.x, this.y - this.labelRaise - this.baseOffset + this.visibleOffset - this.cellY - 55, 3, false);
            for (int i = 0; i < angles.length; i++) {
                // The product is divided by 1024, treating Rng.cos and Rng.sin as fixed-point with
                // 1024 as one. Each image sits radius pixels from (x + 2, y) at its angle.
                if (orbitImage != null)
                    orbitImage.draw(this.frameCounter / 2 % this.orbitImage.frameCount, Rng.cos(angles[i]) * this.radius / 1024 + this.x + 2,
                            Rng.sin(angles[i]) * this.radius / 1024 + this.y, 0, 3, gr);
            }
        }
    }


    public final void onExpire() {

    }

    public final void onIdle() {
    }

}
