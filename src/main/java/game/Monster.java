/*
 * Runs a monster's behaviour each game tick and builds monsters from a shared catalog.
 * spawnMonster finds a CatalogEntry in monsterTable by id and adds to Effects an instance of the
 * subclass chosen by the entry's kind. For a live monster, seekTarget wanders and leashes it
 * around its spawn point, updateTargeting chases a target or strikes the queued pendingTargets,
 * tick advances the animation and ends attack cycles, and updateDying handles knockback, death
 * effects and timed respawn. All of these share state, facing, moveX and moveY: state 1 is set
 * with moves, 2 by startAttack and 4 on death or launch, and respawn resets it to 0.
 */
package game;

public class Monster extends Entity {
    public static Cache catalog;
    public static ItemList monsterTable;
    /**
     * Frame data for each state and facing row; tick uses the row's length as the cycle length,
     * and facings above 2 share row 2.
     */
    byte[][][] animFrames;
    /**
     * Leash radius around the spawn point, used by seekTarget.
     */
    public int attackRange;
    public int monsterId;
    /**
     * Distance at which updateTargeting stops closing in on its target.
     */
    public int sightRange;
    /**
     * Tick count, compared with chaseTicks, that sets the pace of switching between standing and
     * moving.
     */
    public int chaseDelay;
    public int variant;
    /**
     * Home position used for leashing, snapping back and respawn.
     */
    public int spawnX;
    public int spawnY;
    int reserved;
    /**
     * Time allowed, in Clock.now units, between orderTime and a forced strike on pendingTargets.
     */
    public int strikeDelay;
    /**
     * Queued targets whose first entry steers the attack; the queue is dropped once the blow is
     * sent.
     */
    public ItemList pendingTargets = null;
    public int targetX;
    public int targetY;
    public String name = "";
    public long orderTime;
    /**
     * Ticks spent dead in mode 3 or 4; the monster is removed after 600.
     */
    private int deadTicks;
    /**
     * Animation cycles left in a repeating strike.
     */
    private byte strikesLeft;
    /**
     * Ticks since entering state 4, compared with deathDuration.
     */
    private int deathTimer;
    private int deathDuration;
    /**
     * Slide applied per tick while launched.
     */
    private int velX;
    private int velY;
    /**
     * Countdown and current strength of the stepped knockback decay in updateDying.
     */
    int knockbackTicks;
    private int knockbackStrength;
    public int stunTicks;
    /**
     * Divides the sheet height to give one frame's height for the icon, so it must be nonzero.
     */
    int sizeDivisor;
    /**
     * Icon size clamped to 26 by 26, computed on the first drawIcon.
     */
    private int cachedWidth;
    private int cachedHeight;
    /**
     * Monster ids whose strike animation loops for several cycles.
     */
    public static short[] repeatStrikeIds;

    static {
        // clearStatics nulls these tables, so initStatics must run again before they are used.
        Static.regClass(51);
        initStatics();
    }

    public static void initStatics() {
        catalog = new Cache();
        monsterTable = new ItemList("MainMonster VecCatalogyMonSter");
        repeatStrikeIds = (new short[] {
            104, 103, 105, 106, 135
        });
    }

    public void setDifficulty(int level) {
    }

    public final boolean repeatsStrike() {
        for (int i = 0; i < repeatStrikeIds.length; i++) {
            if (monsterId == repeatStrikeIds[i]) {
                return true;
            }
        }

        return false;
    }

    public void onTime(long endTime) {
    }

    /**
     * The id must be in monsterTable, since the found entry is used without a null check. Kind 13
     * becomes an Orbiter only for id 110, and any unlisted kind becomes a PlainMonster with kind
     * 0.
     */
    public static void spawnMonster(int id, int x, int y, int monsterId) {
        CatalogEntry entry = findCatalogEntry(monsterId);

        switch (entry.kind) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
            case 9:
                Effects.add(new PlainMonster(id, entry.id, entry.kind, entry.name, x, y, entry.hp, entry.level));
                return;

            case 3:
            case 5:
            case 8:
            case 10:
                Effects.add(new RangedMonster(id, entry.id, entry.kind, entry.name, x, y, entry.hp, entry.level));
                return;

            case 7:
                Effects.add(new StandingMonster(id, entry.id, entry.kind, entry.name, x, y, entry.hp, entry.level));
                return;

            case 12:
                Effects.add(new PlainMonster(id, entry.id, 12, entry.name, x, y, entry.hp, entry.level));
                return;

            case 13:
                if (entry.id == 110) {
                    Effects.add(new Orbiter(id, entry.id, 13, entry.name, x, y, entry.hp, entry.level));
                } else {
                    Effects.add(new BlinkingMonster(id, entry.id, 13, entry.name, x, y, entry.hp, entry.level));
                }
                return;

            case 14:
                Effects.add(new ChargingMonster(id, entry.id, 14, entry.name, x, y, entry.hp, entry.level));
                return;

            case 15:
                Effects.add(new CirclingMonster(id, entry.id, 15, entry.name, x, y, entry.hp, entry.level));
                return;

            case 16:
                Effects.add(new PlainMonster(id, entry.id, 16, entry.name, x, y, entry.hp, entry.level));
                return;

            case 17:
                Effects.add(new PlainMonster(id, entry.id, 17, entry.name, x, y, entry.hp, entry.level));
                return;

            case 18:
                Effects.add(new PlainMonster(id, entry.id, 18, entry.name, x, y, entry.hp, entry.level));
                return;

            case 19:
                Effects.add(new RangedMonster(id, entry.id, 19, entry.name, x, y, entry.hp, entry.level));
                return;

            default:
                Effects.add(new PlainMonster(id, entry.id, 0, entry.name, x, y, entry.hp, entry.level));
                break;
        }
    }

    public final void drawIcon(GameGraphics g, int x, int y) {
        Sprite sprite;
        if ((sprite = Assets.getSprite((short) monsterId)).image != null) {
            // Measured once: the sheet is read only while imageWidth is negative, and the clamped
            // size is kept in cachedWidth and cachedHeight.
            if (cachedWidth <= 0) {
                if (imageWidth < 0) {
                    imageHeight = ImageUtil.height(sprite.image.handle) / sizeDivisor;
                    imageWidth = ImageUtil.width(sprite.image.handle);
                }
                cachedWidth = imageWidth;
                cachedHeight = imageHeight;
                if (cachedWidth > 26) {
                    cachedWidth = 26;
                }
                if (cachedHeight > 26) {
                    cachedHeight = 26;
                }
            }
            // Takes the middle of the frame horizontally, so width 40 clamped to 26 starts at 20 -
            // 13 = 7.
            g.drawRegion(sprite.image, imageWidth / 2 - cachedWidth / 2, 0, cachedWidth, cachedHeight, 0, x, y, 3);
        }
    }

    public void updateState() {
        // Enters state 4 once on death and stamps stateTime, which updateDying uses for the
        // respawn timer.
        if (dead && state != 4) {
            state = 4;
            stateTime = Clock.now();
        }
        if (hasPath && pathValid) {
            moveToGoal();
        }
        applyPhysics();
        super.updateState();
    }

    public void render(GameGraphics g) {
        drawShadow(g);
        drawSprite(g, x, y);
    }

    public void tick() {
        if (paused) {
            return;
        }
        frameTick++;
        // When the cycle wraps, states 3 and 2 end here.
        if (frameTick > animFrames[state][facing <= 2 ? facing : 2].length - 1) {
            frameTick = 0;
            if (state == 3) {
                state = 0;
                moveX = 0;
                moveY = 0;
            }
            if (state == 2) {
                // Repeat strikers loop until strikesLeft runs out: starting at 3, the wraps bring
                // it to 2, 1 and then 0, which returns to idle after three cycles.
                if (!repeatsStrike()) {
                    state = 0;
                    moveX = 0;
                    moveY = 0;
                } else {
                    if (strikesLeft >= 0) {
                        strikesLeft--;
                    }
                    if (strikesLeft <= 0) {
                        state = 0;
                        moveX = 0;
                        moveY = 0;
                    }
                }
            }
        }
        // A walking monster with no move left drops to idle at frame 0.
        if (state == 1 && moveX == 0 && moveY == 0) {
            state = 0;
            frameTick = 0;
        }
        if (stunTicks > 0) {
            stunTicks--;
        }
        if ((dead || state == 4) && (mode == 3 || mode == 4)) {
            deadTicks++;
            if (deadTicks > 600) {
                removeMe = true;
            }
        }
    }

    /**
     * Linear search by id that returns null when no entry matches.
     */
    public static CatalogEntry findCatalogEntry(int id) {
        for (int j = 0; j < monsterTable.size(); j++) {
            CatalogEntry entry;
            if ((entry = (CatalogEntry) monsterTable.get(j)).id == id) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Returns early in mode 5, in water or fluid, or while any blocking flag is set.
     */
    public final void seekTarget() {
        if (mode == 5) {
            return;
        } else if (inWater() || inFluid()) {
            return;
        }
        if (inCutscene || stunned || frozen || hidden || locked || paused) {
            return;
        }
        // Modes 3 and 4 home on targetX and targetY. Once within half the player's attack range
        // with readyToStrike set, they spawn effect bursts, set the player's sound and remove
        // themselves.
        if (mode == 3 || mode == 4) {
            goalX = targetX;
            goalY = targetY;
            moveToGoal();
            if (Entity.distance(x, y, goalX, goalY) <= Effects.player.attackRange / 2 && readyToStrike) {
                if (mode == 3) {
                    Effects.spawnEffect(36, x, y - (imageHeight / 2));
                    Effects.player.sound = 103;
                } else if (mode == 4) {
                    for (int i = 0; i < 3; i++) {
                        int h = imageHeight;
                        int w = imageWidth;
                        // Falls back to 40 when the image size is unknown, so the random spread is
                        // never zero.
                        if (h <= 1) {
                            h = 40;
                        }
                        if (w <= 1) {
                            w = 40;
                        }
                        Effects.spawnEffect(36, x + Rng.nextSigned(w / 2), y - (imageHeight / 2) + Rng.nextSigned(h / 2));
                    }

                    Effects.player.sound = 110;
                }
                removeMe = true;
                readyToStrike = false;
                return;
            }
            return;
        }

        // Too far from spawn: snap back if neither it nor its spawn point is on the screen, otherwise walk back
        if (Entity.distance(x, y, spawnX, spawnY) > attackRange + attackRange / 2) {
            // With attackRange 100, this branch applies beyond 150 units.
            if (!Entity.isOnScreen(this) && !Entity.isBoxOnScreen(spawnX, spawnY, imageWidth, imageHeight)) {
                x = spawnX;
                y = spawnY;
                goalX = spawnX;
                goalY = spawnY;
                return;
            }

            goalX = spawnX;
            goalY = spawnY;
            moveToGoal();
            return;
        }
        
        // Inside the leash, a monster that is off screen with its spawn box also off screen still
        // snaps home.
        if (!Entity.isOnScreen(this) && !Entity.isBoxOnScreen(spawnX, spawnY, imageWidth, imageHeight)) {
            x = spawnX;
            y = spawnY;
            goalX = spawnX;
            goalY = spawnY;
            return;
        }

        // chaseTicks counts calls since the last state switch and is reset on each switch.
        chaseTicks++;
        if (state == 4) {
            return;
        }
        
        // restTicks holds the monster idle, counting down one call at a time.
        if (restTicks > 0) {
            chaseTicks = 0;
            state = 0;
            moveX = 0;
            moveY = 0;
            restTicks--;
        } else if (Entity.distance(x + moveX, y + moveY, Effects.player.x, Effects.player.y) < 50) {
            if (state == 1) {
                // A move stops after half of chaseDelay, on a 1-in-12 chance, or when the next
                // step would reach attackRange minus moveRange from spawn.
                if (chaseTicks > (chaseDelay / 2) || Rng.nextInt(12) == 0 || Entity.distance(x + moveX, y + moveY, spawnX, spawnY) >= attackRange - moveRange) {
                    chaseTicks = 0;
                    state = 0;
                    moveX = 0;
                    moveY = 0;
                    if (x > Effects.player.x) {
                        facing = 2;
                    } else {
                        facing = 3;
                    }
                }
            } else if (state == 0 || Rng.nextInt(30) == 0) {
                // Reached when idle or, on a 1-in-30 chance, in another state; it clears the move
                // and starts a slightly shorter one once chaseDelay has passed.
                moveX = 0;
                moveY = 0;
                if (chaseTicks > chaseDelay) {
                    chaseTicks = 0;
                    state = 1;
                    facing = Rng.nextInt(4);
                    startMove(moveRange - 2);
                }
                if (x > Effects.player.x) {
                    facing = 2;
                } else {
                    facing = 3;
                }
            }
        } else if (state == 1) {
            // Away from the player, a move lasts up to chaseDelay with a 1-in-16 early stop, and
            // idling lasts up to half of chaseDelay with a 1-in-12 early start.
            if (chaseTicks > chaseDelay || Rng.nextInt(16) == 0 || Entity.distance(x + moveX, y + moveY, spawnX, spawnY) >= attackRange - moveRange) {
                chaseTicks = 0;
                state = 0;
                moveX = 0;
                moveY = 0;
            }
        } else if (state == 0) {
            moveX = 0;
            moveY = 0;
            if (chaseTicks > chaseDelay / 2 || Rng.nextInt(12) == 0) {
                chaseTicks = 0;
                state = 1;
                facing = Rng.nextInt(4);
                startMove(moveRange);
            }
        }
        // Past attackRange, facing follows the larger of the x and y gaps (x above spawnX gives 2,
        // below gives 3; y above spawnY gives 1, otherwise 0) before a move starts.
        if (Entity.distance(x, y, spawnX, spawnY) > attackRange) {
            if (Rng.absInt(x - spawnX) > Rng.absInt(y - spawnY)) {
                if (x > spawnX) {
                    facing = 2;
                } else {
                    facing = 3;
                }
            } else if (y > spawnY) {
                facing = 1;
            } else {
                facing = 0;
            }
            startMove(moveRange);
        }
    }

    /**
     * Wanders without a leash, alternating standing with startWalk moves on the same timers as
     * seekTarget and turning toward the group 0 entity targetId when a move ends.
     */
    public final void moveToGoalAndWander() {
        if (mode == 5) {
            return;
        }
        
        chaseTicks++;
        if (state == 4) {
            return;
        }
        if (state == 1) {
            if (chaseTicks > chaseDelay || Rng.nextInt(16) == 0) {
                chaseTicks = 0;
                state = 0;
                moveX = 0;
                moveY = 0;
                Entity entity;
                if ((entity = Entity.find(0, targetId)) != null) {
                    if (x > entity.x) {
                        facing = 2;
                    } else {
                        facing = 3;
                    }
                }
            }
        } else if (state == 0) {
            moveX = 0;
            moveY = 0;
            if (chaseTicks > chaseDelay / 2 || Rng.nextInt(12) == 0) {
                chaseTicks = 0;
                state = 1;
                facing = Rng.nextInt(4);
                startWalk(moveRange);
            }
        }
    }

    public void updateTargeting() {
        Entity entity;
        if (mode == 5) {
            return;
        }
        if (stunned) {
            return;
        }
        if (frozen) {
            return;
        }
        // The first queued target drives the attack. Once more than strikeDelay has passed since
        // orderTime, the strike fires at once with currentSkill, whatever the distance.
        if (pendingTargets != null && pendingTargets.size() > 0) {
            Target target = (Target) pendingTargets.get(0);
            if (Clock.now() - orderTime > strikeDelay) {
                targetId = target.id;
                target.skill = currentSkill;
                startAttack();
                strikePendingTargets();
                return;
            }
            // A vanished target unlocks the monster but leaves the queue in place.
            if ((entity = Entity.find(target.group, target.id)) == null) {
                targetLocked = false;
                return;
            }
            goalX = entity.x;
            goalY = entity.y;
            int range = target.skill.range;
            // Strikes once the target is within the skill's range, measured from the position
            // after this step's move.
            if (Entity.distance(x + moveX, y + moveY, entity.x, entity.y) <= range) {
                targetId = target.id;
                startAttack();
                strikePendingTargets();
                return;
            }
            // Pursues only when the goal is at least 4 units off on some axis, which avoids jitter
            // in place.
            if (Rng.absInt(x - goalX) >= 4 || Rng.absInt(y - goalY) >= 4) {
                pursue();
            }
            return;
        }
        if ((entity = Entity.find(0, targetId)) == null) {
            targetLocked = false;
            return;
        }
        goalX = entity.x;
        goalY = entity.y;
        // Within sightRange it stops, turns toward the target and, on a 1-in-30 chance, sets
        // stunTicks to 20.
        if (Entity.distance(x + moveX, y + moveY, entity.x, entity.y) <= sightRange) {
            moveX = 0;
            moveY = 0;
            state = 0;
            goalX = x;
            goalY = y;
            if (Rng.nextInt(30) == 0) {
                stunTicks = 20;
            }
            if (x > entity.x) {
                facing = 2;
            } else {
                facing = 3;
            }
            return;
        }
        if (Rng.absInt(x - goalX) >= 4 || Rng.absInt(y - goalY) >= 4) {
            pursue();
        }
    }

    public final void respawn() {
        // Tile type 7 always respawns exactly at the spawn point.
        if (tileType == 7) {
            x = spawnX;
            y = spawnY;
        } else {
            // Try random spots around the spawn point, falling back to the spawn point itself
            int tries = 0;
            boolean placed = false;
            do {
                x = spawnX + Rng.nextSigned(48);
                y = spawnY + Rng.nextSigned(48);
                tries++;
                int tile;
                // A spot is accepted when its tile is neither 1 nor -1; the check on tries runs
                // afterwards, so the 16th attempt always lands on the spawn point.
                if ((tile = Game.map.getTile(x, y)) != 1 && tile != -1) {
                    placed = true;
                }
                if (tries > 15) {
                    placed = true;
                    x = spawnX;
                    y = spawnY;
                }
            } while (!placed);
        }
        // Clears the combat and death counters so tick and updateDying start from idle, and
        // deathDuration returns to 5.
        targetLocked = false;
        resetState();
        deathTimer = 0;
        stunTicks = 0;
        deathDuration = 5;
        frameTick = 0;
        state = 0;
        chaseTicks = 0;
        dead = false;
        velX = 0;
        velY = 0;
        hp = maxHp;
        hitTrail.reset();
        knockbackStrength = 0;
        knockbackTicks = 0;
    }

    public void updateDying() {
        if (state == 4) {
            deathTimer++;
            // Checked every tenth game tick: a negative respawnSeconds never respawns, and
            // otherwise it waits until the whole seconds since stateTime exceed it.
            if (Game.tick % 10 == 0 && respawnSeconds >= 0 && dead && (Clock.now() - stateTime) / 1000L > respawnSeconds) {
                respawn();
            }
            if (!dead) {
                x += velX;
                y += velY;
                if (knockbackTicks > 0) {
                    knockbackTicks -= 3;
                    // Whenever the countdown runs out, strength drops by 2 and each velocity moves
                    // 1 toward zero. Strength 8 with velX 6 counts 5, 2, -1, then restarts at 6
                    // with velX 5; once strength is 2 or less, velocity halves each tick.
                    if (knockbackTicks <= 0 && knockbackStrength > 2) {
                        knockbackStrength -= 2;
                        knockbackTicks = knockbackStrength;
                        if (Rng.absInt(velX) > 1) {
                            velX -= velX / Rng.absInt(velX);
                        }
                        if (Rng.absInt(velY) > 1) {
                            velY -= velY / Rng.absInt(velY);
                        }
                    }
                } else {
                    velX >>= 1;
                    velY >>= 1;
                }
                // After deathDuration ticks, effect 11 spawns each tick until the monster is
                // marked dead; in water or fluid, that waits for submergeTicks below -10.
                if (deathTimer >= deathDuration) {
                    Effects.spawnEffect(11, x, y - (imageHeight / 4));
                    if (inWater() || inFluid()) {
                        if (submergeTicks < -10) {
                            dead = true;
                        }
                    } else {
                        dead = true;
                    }
                }
            }
            // In water, fluid or tile type 16, random effects run for up to 70 ticks while
            // submergeTicks stays positive, followed by a final burst of six and removal.
            if ((inWater() || inFluid()) || tileType == 16) {
                submergeTicks--;
                if (submergeTicks > 0 && effectTicks < 70) {
                    effectTicks++;
                    if (Rng.nextInt(3) == 1) {
                        if (Rng.nextInt(2) == 1) {
                            Effects.player.sound = 103;
                        }
                        int count = Rng.between(1, 3);
                        for (int i = 0; i < count; i++) {
                            int offX = Rng.nextSigned(25);
                            int offY = Rng.nextSigned(30);
                            Effects.spawnEffect(36, x + offX, y + offY - (imageHeight / 3) + 10);
                            if (Rng.nextInt(3) == 1) {
                                Effects.spawnEffect(9, x + offX, y + offY - (imageHeight / 3) + 10);
                            }
                        }

                    }
                    if (effectTicks >= 70) {
                        for (int i = 0; i < 6; i++) {
                            int offX = Rng.nextSigned(25);
                            int offY = Rng.nextSigned(30);
                            Effects.spawnEffect(36, x + offX, y + offY - (imageHeight / 3) + 10);
                            if (Rng.nextInt(3) == 1) {
                                Effects.spawnEffect(9, x + offX, y + offY - (imageHeight / 2) + 10);
                            }
                        }

                        removeMe = true;
                        return;
                    }
                }
            }
        } else if (hp <= 0) {
            // Outside state 4, running out of hp clamps it to 0 and enters state 4.
            hp = 0;
            state = 4;
            stateTime = Clock.now();
            resetState();
        }
    }

    /**
     * Puts the monster into state 4 while still alive, sliding by dx and dy with the given
     * knockback until duration ticks pass; in water, fluid or tile type 16 it stays still.
     */
    public final void launch(int dx, int dy, int duration, int strength) {
        stateTime = Clock.now();
        state = 4;
        moveX = 0;
        moveY = 0;
        velX = dx;
        velY = dy;
        knockbackTicks = strength;
        knockbackStrength = strength;
        deathDuration = duration;
        dead = false;
        
        if (inWater() || inFluid() || tileType == 16) {
            velX = 0;
            velY = 0;
            knockbackTicks = 0;
            knockbackStrength = 0;
        }
    }

    /**
     * Skill 124 sends a plain blow, and any other skill sends the whole queue with its level. The
     * queue is dropped afterwards even when the first entry or its skill is null.
     */
    public final void strikePendingTargets() {
        if (pendingTargets != null && pendingTargets.size() > 0) {
            Target target;
            if ((target = (Target) pendingTargets.get(0)) != null && target.skill != null) {
                if (target.skill.id == 124) {
                    Effects.landPlainBlow(entityId, (byte) 1);
                } else {
                    Effects.landBlow(target.skill.id, entityId, (byte) 1, pendingTargets, target.skill.level);
                }
            }
            pendingTargets = null;
        }
    }

    /**
     * Only repeat strikers consume strikesLeft, in tick.
     */
    public final void startAttack() {
        state = 2;
        strikesLeft = (byte) Rng.between(3, 5);
        chooseDirection();
        frameTick = 0;
    }

    /**
     * Tile types 17, 18 and 19 count as bosses.
     */
    public final boolean isBoss() {
        if (tileType == 17 || tileType == 19 || tileType == 18) return true;
        return false;
    }

    /**
     * Callers that use the shared tables need initStatics to run first after this.
     */
    public static void clearStatics() {
        catalog = null;
        monsterTable = null;
        repeatStrikeIds = null;
    }

}
