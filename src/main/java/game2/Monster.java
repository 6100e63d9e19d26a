/*
 * Holds shared enemy behaviour: a static catalog lookup and factory turn a catalog id into the
 * matching subclass, and per-tick methods move each instance through numbered states in inherited
 * fields. startStrike enters state 2 and tickAnimation leaves it; state 1 accompanies startMoving
 * and 0 means standing. State 4 is entered on zero hp or knockBack, after which updateAlive runs
 * knockback motion, marks the monster dead, respawns or removes it. updateChase, updateRoam and
 * updateTargeting all steer by writing the same state, offset, idle counter and destination
 * fields.
 */
package game2;

public class Monster extends ActorBase {
    /**
     * Counts animation ticks spent dead or in state 4 for kinds 3 and 4; past 600 the monster is
     * flagged removed.
     */
    private int fallenTicks;
    /**
     * Indexed by state, then facing clamped to 2, then frame; the innermost length decides when
     * tickAnimation wraps.
     */
    byte[][][] frames;
    int tileSize;
    /**
     * Target entries waiting to be applied; updateTargeting acts on the first, and releaseAttacks
     * fires them and sets the list to null.
     */
    public ObjectList pendingAttacks = null;
    /**
     * dashCount and knockbackSteps both start at the steps passed to knockBack; updateAlive spends
     * knockbackSteps and refills it from dashCount.
     */
    private int dashCount;
    private int velX;
    private int velY;
    /**
     * fadeTimer counts ticks in state 4; on reaching fadeDuration, updateAlive emits an effect and
     * marks the monster dead.
     */
    private int fadeTimer;
    private int fadeDuration;
    int knockbackSteps;
    int reserved;
    public int monsterId;
    public String label = "";
    public long lastEventMs;
    public int timeoutMs;
    public int idleCooldown;
    /**
     * Cached icon size, each side capped at 26; computed on the first drawIcon with an image and
     * kept while positive.
     */
    private int iconWidth;
    private int iconHeight;
    public static CacheMap sharedConfig;
    /**
     * Strike loops left for special monsters, set by startStrike and spent by tickAnimation.
     */
    private byte strikeRepeats;
    public static ObjectList catalog;
    public static short[] specialIds;
    public int moveSpeed;

    public void setStage(int stage) {
    }

    /**
     * Linear scan of specialIds; true only for the five ids set in initStatics.
     */
    public final boolean isSpecialMonster() {
        for (int i = 0; i < specialIds.length; ++i) {
            if (this.monsterId == specialIds[i]) {
                return true;
            }
        }
        return false;
    }

    public void setDeadline(long time) {
    }

    /**
     * Draws a horizontally centred slice of the monster's image at (x, y) with anchor 3, or
     * nothing while the cache has no image. A negative width means the size is unknown, so it is
     * taken from the image: a 60x240 image with tileSize 4 gives 60x60, and clipped to 26 the
     * slice starts at 30 - 13 = 17.
     */
    public final void drawIcon(ScaledGraphics graphics, int x, int y) {
        final ImageSlot slot = ImageCache.find((short) this.monsterId);
        if (slot.image != null) {
            if (this.iconWidth <= 0) {
                if (this.width < 0) {
                    this.height = Image.heightOf(slot.image.data) / this.tileSize;
                    this.width = Image.widthOf(slot.image.data);
                }
                // the icon is clipped to at most 26x26
                this.iconWidth = this.width;
                this.iconHeight = this.height;
                if (this.iconWidth > 26) {
                    this.iconWidth = 26;
                }
                if (this.iconHeight > 26) {
                    this.iconHeight = 26;
                }
            }
            graphics.drawRegion(slot.image, this.width / 2 - this.iconWidth / 2, 0, this.iconWidth, this.iconHeight, 0, x, y, 3);
        }
    }

    /**
     * A dead monster gets state 4 and a stateTime stamp once, since the guard skips later ticks;
     * updateAlive measures the respawn delay from that stamp.
     */
    public void update() {
        if (this.dead && this.state != 4) {
            this.state = 4;
            this.stateTime = Clock.now();
        }
        if (this.hasPath && this.pathReady) {
            this.followPath();
        }
        this.updatePath();
        super.update();
    }

    public void draw(ScaledGraphics graphics) {
        this.drawBase(graphics, this.posX, this.posY);
        this.drawShadow(graphics, this.posX, this.posY);
    }

    /**
     * Advances frameTick and wraps it past the last frame of the current row; facings above 2
     * share row 2. A wrap ends state 3, and state 2 for ordinary monsters, zeroing the offsets.
     * Special monsters spend strikeRepeats instead: starting at 3, wraps leave 2, 1, then 0, so
     * state 2 ends on the third wrap.
     */
    public void tickAnimation() {
        if (this.paused) {
            return;
        }
        ++this.frameTick;
        if (this.frameTick > this.frames[this.state][(this.facing > 2) ? 2 : this.facing].length - 1) {
            this.frameTick = 0;
            if (this.state == 3) {
                this.state = 0;
                this.offsetX = 0;
                this.offsetY = 0;
            }
            if (state == 2) {
                if (!isSpecialMonster()) {
                    this.state = 0;
                    this.offsetX = 0;
                    this.offsetY = 0;
                } else {
                    if (this.strikeRepeats >= 0) {
                        --this.strikeRepeats;
                    }
                    if (this.strikeRepeats <= 0) {
                        this.state = 0;
                        this.offsetX = 0;
                        this.offsetY = 0;
                    }
                }
            }
        }
        // State 1 with no offset left has nothing to move, so it falls back to 0 from frame 0.
        if (this.state == 1 && this.offsetX == 0 && this.offsetY == 0) {
            this.state = 0;
            this.frameTick = 0;
        }
        if (this.idleCooldown > 0) {
            --this.idleCooldown;
        }
        // Kinds 3 and 4 linger at most 600 ticks while dead or in state 4.
        if ((this.dead || this.state == 4) && (this.kind == 3 || this.kind == 4)) {
            ++this.fallenTicks;
            if (this.fallenTicks > 600) {
                this.removed = true;
            }
        }
    }

    /**
     * Linear search; returns the first entry with that id, or null.
     */
    public static CatalogEntry findCatalogEntry(final int id) {
        for (int i = 0; i < catalog.size(); ++i) {
            final CatalogEntry catalogEntry;
            if ((catalogEntry = (CatalogEntry) catalog.get(i)).id == id) {
                return catalogEntry;
            }
        }
        return null;
    }

    /**
     * Builds the subclass for the catalog entry's type and passes it to Effects.addActor, with id
     * as the new actor's id. catalogId must be in the catalog, since the lookup result is
     * dereferenced directly. Most cases keep the catalog type, but type 15 builds a
     * CirclingMonster with type 14, type 13 builds a Guardian only for entry id 110, and unlisted
     * types become a PlainMonster with type 0.
     */
    public static void spawn(final int id, int x, int y, final int catalogId) {
        CatalogEntry entry;
        switch ((entry = findCatalogEntry(catalogId)).type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
            case 9: {
                Effects.addActor(new PlainMonster(id, entry.id, entry.type, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 7: {
                Effects.addActor(new StandingMonster(id, entry.id, entry.type, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 3:
            case 5:
            case 8:
            case 10: {
                Effects.addActor(new RangedMonster(id, entry.id, entry.type, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 19: {
                Effects.addActor(new RangedMonster(id, entry.id, 19, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 18: {
                Effects.addActor(new PlainMonster(id, entry.id, 18, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 17: {
                Effects.addActor(new PlainMonster(id, entry.id, 17, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 16: {
                Effects.addActor(new PlainMonster(id, entry.id, 16, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 15: {
                Effects.addActor(new CirclingMonster(id, entry.id, 14, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 14: {
                Effects.addActor(new ChargingMonster(id, entry.id, 14, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 13: {
                if (entry.id == 110) {
                    Effects.addActor(new Guardian(id, entry.id, 13, entry.name, x, y, entry.hp, entry.level));
                    break;
                }
                Effects.addActor(new BlinkingMonster(id, entry.id, 13, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            case 12: {
                Effects.addActor(new PlainMonster(id, entry.id, 12, entry.name, x, y, entry.hp, entry.level));
                break;
            }
            default: {
                Effects.addActor(new PlainMonster(id, entry.id, 0, entry.name, x, y, entry.hp, entry.level));
                break;
            }
        }
    }

    /**
     * Does nothing for kind 5, in water or lava, or with any listed status flag set. Kinds 3 and 4
     * head straight for targetX/targetY and, once within half of Combat.hitRadius while
     * attackReady, burst into effects and remove themselves. Other kinds are leashed to their
     * spawn and otherwise alternate between states 0 and 1 on idle counters and random chances.
     */
    public final void updateChase() {
        if (this.kind == 5) {
            return;
        }
        if (this.inWater() || inLava()) {
            return;
        }
        if (this.invulnerable || this.stunned || this.rooted || this.silenced || this.disabled
                || this.paused) {
            return;
        }
        if (this.kind == 3 || this.kind == 4) {
            this.destX = this.targetX;
            this.destY = this.targetY;
            this.followPath();
            if (ActorBase.distance(this.posX, this.posY, this.destX, this.destY) <= Combat.hitRadius / 2 && this.attackReady) {
                if (this.kind == 3) {
                    Effects.add(57, 36, this.posX, this.posY - this.height / 2);
                    Combat.lastSound = 103;
                } else if (this.kind == 4) {
                    int h = this.height;
                    int w = this.width;
                    // A size of 1 or less falls back to 40 so the three bursts still spread; width
                    // 30 with height 0 scatters by nextOffset(15) and nextOffset(20).
                    if (h <= 1) h = 40;
                    if (w <= 1) w = 40;
                    for (int i = 0; i < 3; ++i) {
                        int dx = Random.nextOffset(w / 2);
                        int dy = Random.nextOffset(h / 2);
                        Effects.add(57, 36, this.posX + dx, this.posY - this.height / 2 + dy);
                    }
                    Combat.lastSound = 110;
                }
                this.removed = true;
                this.attackReady = false;
            }
            return;
        }
        // Beyond 1.5 times attackRange from spawn, e.g. 150 for range 100, the monster walks back
        // when it or its spawn area is visible, and is placed at spawn otherwise.
        if (ActorBase.distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.attackRange + this.attackRange / 2) {
            if (ActorBase.isOnScreen(this) || ActorBase.overlaps(this.spawnX, this.spawnY, this.width, this.height)) {
                this.destX = this.spawnX;
                this.destY = this.spawnY;
                this.followPath();
            } else {
                this.posX = this.spawnX;
                this.posY = this.spawnY;
                this.destX = this.posX;
                this.destY = this.posY;
            }
            return;
        }
        if (ActorBase.isOnScreen(this) || ActorBase.overlaps(this.spawnX, this.spawnY, this.width, this.height)) {
            this.idleTicks++;
            if (this.state == 4) return;
            // waitTicks holds the monster still, one tick at a time, before any other choice is
            // made.
            if (this.waitTicks > 0) {
                this.idleTicks = 0;
                this.state = 0;
                this.offsetX = 0;
                this.offsetY = 0;
                this.waitTicks--;
            } else if (ActorBase.distance(this.posX + this.offsetX, this.posY + this.offsetY,
                    Effects.player.posX, Effects.player.posY) < 50) {
                // Within 50 of the player a moving monster stops after half idleLimit, a 1-in-12
                // chance, or on nearing the edge of attackRange from spawn, then faces the player
                // on x: 2 when the player has the smaller x, 3 otherwise.
                if (this.state == 1) {
                    if (this.idleTicks > this.idleLimit / 2 || Random.nextInt(12) == 0
                            || ActorBase.distance(this.posX + this.offsetX, this.posY + this.offsetY, this.spawnX, this.spawnY) >= this.attackRange - this.speed) {
                        this.idleTicks = 0;
                        this.state = 0;
                        this.offsetX = 0;
                        this.offsetY = 0;
                        if (this.posX > Effects.player.posX) {
                            this.facing = 2;
                        } else {
                            this.facing = 3;
                        }
                    }
                } else if (this.state == 0 || Random.nextInt(30) == 0) {
                    this.offsetX = 0;
                    this.offsetY = 0;
                    // Movement here starts at speed minus 2, and facing is then overwritten toward
                    // the player, so the random facing is in place only for the startMoving call.
                    if (this.idleTicks > this.idleLimit) {
                        this.idleTicks = 0;
                        this.state = 1;
                        this.facing = Random.nextInt(4);
                        this.startMoving(this.speed - 2);
                    }
                    if (this.posX > Effects.player.posX) {
                        this.facing = 2;
                    } else {
                        this.facing = 3;
                    }
                }
            } else if (this.state == 1) {
                // Away from the player a moving monster stops after idleLimit, a 1-in-16 chance or
                // near the range edge; a standing one starts after half idleLimit or a 1-in-12
                // chance.
                if (this.idleTicks > this.idleLimit || Random.nextInt(16) == 0
                        || ActorBase.distance(this.posX + this.offsetX, this.posY + this.offsetY, this.spawnX, this.spawnY) >= this.attackRange - this.speed) {
                    this.idleTicks = 0;
                    this.state = 0;
                    this.offsetX = 0;
                    this.offsetY = 0;
                }
            } else if (this.state == 0) {
                this.offsetX = 0;
                this.offsetY = 0;
                if (this.idleTicks > this.idleLimit / 2 || Random.nextInt(12) == 0) {
                    this.idleTicks = 0;
                    this.state = 1;
                    this.facing = Random.nextInt(4);
                    this.startMoving(this.speed);
                }
            }
            // Outside attackRange the monster turns toward spawn along the larger axis difference
            // and moves: at (130, 20) with spawn (0, 0), 130 > 20 and x is larger, so facing
            // becomes 2.
            if (ActorBase.distance(this.posX, this.posY, this.spawnX, this.spawnY) > this.attackRange) {
                if (Random.abs(this.posX - this.spawnX) > Random.abs(this.posY - this.spawnY)) {
                    if (this.posX > this.spawnX) {
                        this.facing = 2;
                    } else {
                        this.facing = 3;
                    }
                } else if (this.posY > this.spawnY) {
                    this.facing = 1;
                } else {
                    this.facing = 0;
                }
                this.startMoving(this.speed);
            }
        } else {
            // Neither the monster nor its spawn area is visible, so it is simply placed back at
            // spawn.
            this.posX = this.spawnX;
            this.posY = this.spawnY;
            this.destX = this.posX;
            this.destY = this.posY;
        }
    }

    /**
     * Same state 0/1 alternation as updateChase but moving through startRoaming; on stopping it
     * faces the actor named by targetId when that actor exists.
     */
    public final void updateRoam() {
        if (this.kind == 5) {
            return;
        }
        this.idleTicks++;
        if (this.state == 4) return;
        if (this.state == 1) {
            if (this.idleTicks > this.idleLimit || Random.nextInt(16) == 0) {
                this.idleTicks = 0;
                this.state = 0;
                this.offsetX = 0;
                this.offsetY = 0;
                ActorBase actor = ActorBase.findActor(this.targetId, (byte) 0);
                if (actor != null) {
                    if (this.posX > actor.posX) {
                        this.facing = 2;
                    } else {
                        this.facing = 3;
                    }
                }
            }
        } else if (this.state == 0) {
            this.offsetX = 0;
            this.offsetY = 0;
            if (this.idleTicks > this.idleLimit / 2 || Random.nextInt(12) == 0) {
                this.idleTicks = 0;
                this.state = 1;
                this.facing = Random.nextInt(4);
                this.startRoaming(this.speed);
            }
        }
    }

    /**
     * With pending attacks, the first Target's actor is chased until within the attack's range,
     * then the strike starts and releaseAttacks fires the list; after more than timeoutMs since
     * lastEventMs the strike fires at once wherever the actor is. Otherwise the monster closes on
     * targetId and stops within sightRange facing it. A vanished actor clears hasTarget and leaves
     * pendingAttacks as they are.
     */
    public void updateTargeting() {
        if (kind == 5) {
            return;
        }
        if (this.stunned) {
            return;
        }
        if (this.rooted) {
            return;
        }
        if (this.pendingAttacks != null && this.pendingAttacks.size() > 0) {
            Target target = (Target)this.pendingAttacks.get(0);
            if (Clock.now() - this.lastEventMs > this.timeoutMs) {
                this.targetId = target.actorId;
                // target.attack is replaced by owner before releaseAttacks reads its id and level.
                target.attack = this.owner;
                this.startStrike();
                this.releaseAttacks();
                return;
            }
            ActorBase actor = ActorBase.findActor(target.actorId, target.actorType);
            if (actor == null) {
                this.hasTarget = false;
                return;
            }
            this.destX = actor.posX;
            this.destY = actor.posY;
            int range = target.attack.range;
            if (ActorBase.distance(this.posX + this.offsetX, this.posY + this.offsetY,
                    actor.posX, actor.posY) <= range) {
                this.targetId = target.actorId;
                this.startStrike();
                this.releaseAttacks();
            } else if (Random.abs(this.posX - this.destX) < 4 && Random.abs(this.posY - this.destY) < 4) {
            } else {
                // Reached only when more than 4 units from the actor on some axis; within 4 on
                // both the tick does nothing.
                this.beginChase();
            }
        } else {
            ActorBase actor = ActorBase.findActor(this.targetId, (byte) 0);
            if (actor == null) {
                this.hasTarget = false;
                return;
            }
            this.destX = actor.posX;
            this.destY = actor.posY;
            if (ActorBase.distance(this.posX + this.offsetX, this.posY + this.offsetY,
                    actor.posX, actor.posY) <= this.sightRange) {
                this.offsetX = 0;
                this.offsetY = 0;
                this.state = 0;
                this.destX = this.posX;
                this.destY = this.posY;
                // A 1-in-30 chance sets idleCooldown to 20, which tickAnimation counts down.
                if (Random.nextInt(30) == 0) {
                    this.idleCooldown = 20;
                }
                if (this.posX > actor.posX) {
                    this.facing = 2;
                } else {
                    this.facing = 3;
                }
            } else if (Random.abs(this.posX - this.destX) < 4 && Random.abs(this.posY - this.destY) < 4) {
            } else {
                this.beginChase();
            }
        }
    }

    /**
     * Puts the monster back near spawn with full hp and per-life counters reset. Type 7 returns to
     * the exact spawn point; other types try random nearby spots whose tile is neither 1 nor -1.
     */
    public final void respawn() {
        int attempts = 0;
        if (this.type == 7) {
            this.posX = this.spawnX;
            this.posY = this.spawnY;
        } else {
            int tile;
            boolean done;
            // try random spots around the spawn point; fall back to the spawn point after 15 tries
            do {
                this.posX = this.spawnX + Random.nextOffset(48);
                this.posY = this.spawnY + Random.nextOffset(48);
                tile = GameState.map.tileAt(this.posX, this.posY);
                done = (tile != 1 && tile != -1);
                if (++attempts > 15) {
                    done = true;
                    this.posX = this.spawnX;
                    this.posY = this.spawnY;
                }
            } while (!done);
        }
        this.hasTarget = false;
        this.resetState();
        this.fadeTimer = 0;
        this.idleCooldown = 0;
        // fadeDuration returns to 5 ticks, replacing whatever the last knockBack set.
        this.fadeDuration = 5;
        this.frameTick = 0;
        this.state = 0;
        this.idleTicks = 0;
        this.dead = false;
        this.velX = 0;
        this.velY = 0;
        this.hp = this.maxHp;
        this.pathCache.clear();
        this.dashCount = 0;
        this.knockbackSteps = 0;
    }

    /**
     * In state 4 this counts fadeTimer, respawns a dead monster after its delay, applies knockback
     * motion while not yet dead, and in water, lava or for type 16 runs down breath and removes
     * the monster after 70 bubble rounds. Outside state 4, hp at or below zero enters state 4.
     */
    public void updateAlive() {
        if (this.state == 4) {
            ++this.fadeTimer;
            // Checked every 10th game frame; with respawnDelay 5, (now - stateTime) / 1000 must
            // exceed 5, so respawn comes from 6000 ms on. A negative respawnDelay never respawns.
            if (GameState.frame % 10 == 0 && this.respawnDelay >= 0 && this.dead && (Clock.now() - this.stateTime) / 1000L > this.respawnDelay) {
                this.respawn();
            }
            if (!this.dead) {
                this.posX += this.velX;
                this.posY += this.velY;
                // knockbackSteps falls by 3 per tick; when spent with dashCount above 2, dashCount
                // drops by 2 and refills it while each velocity component moves 1 toward 0. Steps
                // 9 with velX 6 run 9, 6, 3, 0, then steps 7 with velX 5, until dashCount is 2 or
                // less.
                if (this.knockbackSteps > 0) {
                    this.knockbackSteps -= 3;
                    if (this.knockbackSteps <= 0 && this.dashCount > 2) {
                        this.dashCount -= 2;
                        this.knockbackSteps = this.dashCount;
                        if (Random.abs(this.velX) > 1) {
                            this.velX -= this.velX / Random.abs(this.velX);
                        }
                        if (Random.abs(this.velY) > 1) {
                            this.velY -= this.velY / Random.abs(this.velY);
                        }
                    }
                } else {
                    // Once the steps are spent each velocity component halves per tick; the
                    // arithmetic shift leaves negative values at -1 rather than 0.
                    this.velX >>= 1;
                    this.velY >>= 1;
                }
                if (this.fadeTimer >= this.fadeDuration) {
                    Effects.add(57, 11, this.posX, this.posY - this.height / 4);
                    // In water or lava, death waits until breath has fallen below -10.
                    if (!inWater() && !inLava()) {
                        this.dead = true;
                    } else if (this.breath < -10) {
                        this.dead = true;
                    }
                }
            }
            if (inWater() || inLava() || this.type == 16) {
                --this.breath;
                // Each tick with positive breath adds a bubble round, with random bubbles; the
                // 70th round bursts six more and removes the monster.
                if (this.breath > 0 && this.bubbleCount < 70) {
                    ++this.bubbleCount;
                    if (Random.nextInt(3) == 1) {
                        if (Random.nextInt(2) == 1) {
                            Combat.lastSound = 103;
                        }
                        for (int i = Random.range(1, 3), j = 0; j < i; ++j) {
                            int dx = Random.nextOffset(25);
                            int dy = Random.nextOffset(30);
                            Effects.add(57, 36, this.posX + dx, this.posY + dy - this.height / 3 + 10);
                            if (Random.nextInt(3) == 1) {
                                Effects.add(57, 9, this.posX + dx, this.posY + dy - this.height / 3 + 10);
                            }
                        }
                    }
                    if (this.bubbleCount >= 70) {
                        int k = 0;
                        while (k < 6) {
                            int dx = Random.nextOffset(25);
                            int dy = Random.nextOffset(30);
                            {
                                Effects.add(57, 36, this.posX + dx, this.posY + dy - this.height / 3 + 10);
                                if (Random.nextInt(3) == 1) {
                                    Effects.add(57, 9, this.posX + dx, this.posY + dy - this.height / 2 + 10);
                                }
                            }
                            ++k;
                        }
                        this.removed = true;
                        return;
                    }
                }
            }
        } else if (this.hp <= 0) {
            // hp is clamped to 0 and stateTime stamped so the respawn delay counts from here.
            this.hp = 0;
            this.state = 4;
            this.stateTime = Clock.now();
            this.resetState();
        }
    }

    /**
     * Puts the monster into state 4 alive, moving by (pushX, pushY) per tick over the given steps;
     * it is marked dead once fadeTimer reaches duration. In water, lava or for type 16 all motion
     * is cancelled.
     */
    public final void knockBack(int pushX, int pushY, int duration, final int steps) {
        this.stateTime = Clock.now();
        this.state = 4;
        this.offsetX = 0;
        this.offsetY = 0;
        this.velX = pushX;
        this.velY = pushY;
        this.dashCount = (this.knockbackSteps = steps);
        this.fadeDuration = duration;
        this.dead = false;
        if (this.inWater() || inLava() || this.type == 16) {
            this.knockbackSteps = 0;
            pushY = (pushX = 0);
            this.velX = pushX;
            this.velY = pushY;
            this.dashCount = 0;
        }
    }

    /**
     * Fires the pending list using its first Target: attack id 124 goes to Effects.strike, any
     * other to Effects.landSkill with the whole list and the attack level. A non-empty list is
     * dropped even when its first entry or that entry's attack is null.
     */
    public final void releaseAttacks() {
        if (this.pendingAttacks != null && this.pendingAttacks.size() > 0) {
            Target target;
            if ((target = (Target)this.pendingAttacks.get(0)) != null && target.attack != null) {
                if (target.attack.id == 124) {
                    Effects.strike(this.dropId, (byte)1);
                }
                else {
                    Effects.landSkill(target.attack.id, this.dropId, (byte)1, this.pendingAttacks, target.attack.level);
                }
            }
            this.pendingAttacks = null;
        }
    }

    /**
     * frameTick restarts so tickAnimation counts strike loops from the first frame.
     */
    public final void startStrike() {
        this.state = 2;
        this.strikeRepeats = (byte) Random.range(3, 5);
        this.pickDirection();
        this.frameTick = 0;
    }

    public final boolean isFlying() {
        return this.type == 17 || this.type == 19 || this.type == 18;
    }

    static {
        Static.regClass(51);
        initStatics();
    }

    public static void initStatics() {
        Monster.sharedConfig = new CacheMap();
        Monster.catalog = new ObjectList("MainMonster VecCatalogyMonSter");
        Monster.specialIds = new short[]{104, 103, 105, 106, 135};
    }

    /**
     * After this, isSpecialMonster, findCatalogEntry and spawn throw until initStatics runs again.
     */
    public static void clearStatics() {
        Monster.sharedConfig = null;
        Monster.catalog = null;
        Monster.specialIds = null;
    }
}
