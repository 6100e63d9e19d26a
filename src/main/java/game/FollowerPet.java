/*
 * A companion actor that either trails an owner entity or, without one, starts at a random spawn
 * point, driven by a numeric state machine on each update. update advances the animation frame
 * index from the cached EffectData under this key, runs Actor.update and applies the tile under
 * the next step. It then dispatches on state: 0 wanders, 1 walks a breadcrumb path of owner
 * positions, 2 attacks pending targets, 3 walks straight to the owner and 4 runs the dying update.
 * render reads the same cache entry, together with frame, facingDown and facingX as set by the
 * movement methods, to choose the shadow, the ripple and the sprite tile.
 */
package game;

public final class FollowerPet extends Actor {
    /**
     * Attack cooldown in ticks. update fills it once, while it is still zero, with the length of
     * the frame-3 order for the current facing row, so a strike waits about one attack animation.
     */
    private int attackDelay = 0;
    /**
     * Animation row chosen by movement: 0 while standing and 2 while walking. update and render
     * substitute 3 while attacking in reach.
     */
    private byte frame;
    /**
     * Selectors passed to getFrameOrder, getFrameValue and drawTile: facingDown is 0 or 1 and
     * facingX is 0 or 2.
     */
    private int facingDown, facingX;
    private int attackTimer; //공격 할 때 까지 타이머.
    /**
     * Latches true once the first target is close enough, and stays true until a strike fires and
     * clears it.
     */
    private boolean inReach;

    // 펫 생성
    public FollowerPet(Entity owner, short key, byte type, byte variant, byte team) {
        // Position, spawn and the last breadcrumb all start on the owner, so followPath records no
        // point until the owner has moved more than 40 from here.
        super(key, type, variant, team);
        this.owner = owner;
        this.kind = 9;
        this.entityId = owner.entityId;
        this.spawnX = this.x = owner.x;
        this.spawnY = this.y = owner.y;
        this.lastX = owner.x;
        this.lastY = owner.y;
        this.cellX = -1;
        this.cellY = -1;
        this.attackRange = 48;
        this.facing = 0;
        this.animation = 4;
        this.moving = 0;
        this.state = 0;
        // wander uses this value as the longest walk in ticks and half of it as the longest idle.
        this.chaseDelay = Rng.between(200, 250);
        // Passed to applyTile each update; the ownerless constructor uses layer 3 instead.
        this.moveLayer = 0;
        this.sightRange = 10;
        this.targetSpinDelay = 0;
        this.enabled = true;
    }

    //몬스터 펫생성.
    public FollowerPet(short key, int entityId, byte type, byte variant, byte team) {

        super(key, type, variant, team);
        this.owner = null;
        this.kind = 9;
        this.entityId = entityId;
        // The ownerless pet is placed at an index into spawnPoints chosen by Rng.nextInt over the
        // array length.
        int spawn = Rng.nextInt(spawnPoints.length);
        int x = spawnPoints[spawn].x;
        int y = spawnPoints[spawn].y;

        this.spawnX = this.x = x;
        this.spawnY = this.y = y;
        this.lastX = x;
        this.lastY = y;

        this.cellX = -1;
        this.cellY = -1;
        this.attackRange = 48;
        this.facing = 0;
        this.animation = 4;
        this.moving = 0;
        this.frame = 0;
        this.state = 0;
        this.chaseDelay = Rng.between(200, 250);
        this.moveLayer = 3;
        this.sightRange = 10;
        this.targetSpinDelay = 0;
        this.enabled = true;
    }

    /**
     * Leaves every field at its declared or default value.
     */
    public FollowerPet() {
    }

    public final void render(GameGraphics gr) {

        ItemList cached;
        ItemList data = new ItemList();
        // The cache is keyed by the key as a decimal string; with no entry, data stays empty and
        // nothing is drawn.
        cached = (ItemList) cache.get(this.key + "");
        if (cached != null) data = cached;
        if (data.size() == 0) {
            return;
        }
        try {

            EffectData animData = (EffectData) data.get(0);
            if (animData == null) {
                return;
            }

            // Drawing order is body, then shadow or ripple, then the animated tile, then the
            // overlay, so each layer paints over the ones before it.
            drawBody(gr, this.x, this.y);

            // 공격 상태
            byte frame = this.frame;
            // Mirrors the substitution in update, so the frame index advanced there matches the
            // row drawn here.
            if (this.state == 2 && this.inReach) frame = 3;
            int lift = 0;
            int walking = this.moving;

            ItemList items;
            ItemList list = new ItemList();
            items = (ItemList) cache.get(this.key + "");
            if (items != null) list = items;
            EffectData effect = (EffectData) list.get(0);
            // A baseLevel of -5 or lower is drawn raised: the tile is lifted 35 and the shadow is
            // drawn 6 up, with no ripple even in water.
            if (effect != null && effect.baseLevel <= -5) {
                lift = 35;
                gr.drawImage(Entity.shadowImage, this.x, this.y - 6, 3);
            } else {
                if (!this.inWater) {
                    gr.drawImage(Entity.shadowImage, this.x, this.y, 3);
                }
                if (this.inWater) {
                    // The ripple row is 34 pixels lower while walking, and Game.tick / 2 % 2
                    // alternates between two 17-pixel rows every two ticks. For example, walking
                    // at tick 6 gives 34 + 17 = 51.
                    gr.drawRegion(Entity.rippleSheet, 0, ((walking != 0) ? 2 : 0) * 17 + Game.tick / 2 % 2 * 17, 28, 17, 0, this.x + 1 + this.standX, this.y + this.visibleOffset - 4, 3);
                }
            }
            Sprite sheet;
            ItemList cachedData;
            if ((sheet = Assets.getSprite(this.key)) != null && (cachedData = (ItemList) cache.get(this.key + "")) != null) {
                if ((sheet != null) && (sheet.image != null)) {
                    // The tile comes from the frame order of the chosen row at frameIndex and is
                    // drawn lift pixels above the feet.
                    animData.drawTile(gr, animData.getFrameValue(this.frameIndex, frame, this.facingDown), this.x, this.y - lift, this.facingX, sheet.image);
                }
            }

            this.drawOverlay(gr, this.x, this.y);
        } catch (Exception ex) {
        }
    }

    public final void update() {
        ItemList data;
        ItemList cached;
        data = new ItemList();
        cached = (ItemList) Actor.cache.get(this.key + "");
        if (cached != null) {
            data = cached;
        }

        if (data.size() > 0) {
            EffectData animData;
            animData = (EffectData) data.get(0);
            byte frame = this.frame;
            if (this.state == 2 && this.inReach) {
                frame = 3;
            }
            // Wraps the index within the current row's order. For example, with 6 entries an index
            // of 5 becomes 0, so switching rows never indexes past the end.
            this.frameIndex = (this.frameIndex + 1) % animData.getFrameOrder(frame, this.facingDown).values.length;
            if (this.attackDelay == 0) {
                this.attackDelay = animData.getFrameOrder(3, this.facingDown).values.length;
            }
        }
        try {
            super.update();
            // The tile is sampled at the position the pet is about to step onto, not where it
            // stands.
            int tile = Game.map.getTile(this.x + this.dx, this.y + this.dy);
            applyTile(this.moveLayer, tile);
            //주인
            if (owner != null) {
                // With an owner, coming within 10 of the current target drops the front
                // breadcrumb, so followPath steers toward the next one.
                if (Entity.distance(x, y, targetX, targetY) <= 10) {
                    path.remove(0);
                }
                // Re-centring spawn on the owner makes the wander radius and the stop test in
                // followOwner and followPath measure distance from the owner.
                this.spawnX = owner.x;
                this.spawnY = owner.y;
                this.ownerX = owner.x;
                this.ownerY = owner.y;
            }
            // Counts update calls since wander last reset it; wander compares it with chaseDelay.
            this.timer++;
            switch (state) {
                case 0:
                    this.wander();
                    break;
                case 1:
                    this.frame = 2;
                    this.followPath();
                    break;
                case 2:
                    this.attackTargets();
                    break;
                case 3:
                    this.frame = 2;
                    this.followOwner();
                    break;
                case 4:
                    this.frame = 0;
                    this.updateDying();
                    break;
            }
            if (this.state != this.prevState) {
                this.prevState = this.state;
            }
        } catch (Exception e) {
        }
    }


    /* 주인 위치 추적. */
    protected final void followOwner() { //주인추적
        // Mirrors the owner's animation and heads straight at the owner's current position. It
        // stops into wander once within 40 of the owner, unless the owner's moving value is 2.
        this.animation = this.owner.animation;
        this.targetX = this.owner.x;
        this.targetY = this.owner.y;

        faceTarget(targetX, targetY);
        this.stepToTarget();
        if (Entity.distance(x, y, spawnX, spawnY) < 40 && this.owner.moving != 2) {
            this.changeState((byte) 0);
        }
    }


    /* target에 대한 공격 처리. */
    protected final void attackTargets() {
        // Only the first pending target decides approach and reach. If that target no longer
        // resolves, the pet drops to state 4 without striking.
        this.animation = 12;
        if ((pendingTargets != null) && (pendingTargets.size() > 0)) {
            Target target;
            Entity victim;
            target = (Target) pendingTargets.get(0);
            victim = Entity.find(target.group, target.id);
            if (victim == null) {
                hasTarget = false;
                this.changeState((byte) 4);
                return;
            }
            // The pet closes in only while its next step is more than 30 from a living victim. A
            // victim with no hp left, or one already close, sets inReach at once.
            if (Entity.distance(this.x + this.dx, this.y + this.dy, victim.x, victim.y) > 30 && !this.inReach && victim.hp > 0) {
                targetX = victim.x;
                targetY = victim.y;
                faceTarget(targetX, targetY);
                this.stepToTarget();

                frame = 2;
            } else {
                this.inReach = true;
            }
            // The timer keeps counting during the approach, so the strike can fire on the same
            // tick reach is gained if attackDelay has already passed.
            attackTimer++;
            if (this.attackTimer > attackDelay && this.inReach) {
                try {

                    faceTarget(victim.x, victim.y);
                    // Type 11 launches effect 15 from the pet to each pending target with negated
                    // damage. Type 12 spawns effect 57 on each target and floats the damage text
                    // above it.
                    switch (this.attackType) {
                        case 11:
                            //기본 공격------------------------------------------------------------------------
                            Target t;
                            Entity e;

                            for (int i = 0; i < this.pendingTargets.size(); i++) {
                                t = (Target) this.pendingTargets.get(i);
                                if (t != null) {
                                    e = Entity.find(t.group, t.id);
                                    if (e != null) {

                                        Effects.spawn(15, this, e, this.x, this.y, -1 * t.damage, (short) 163, 163, 24);
                                    }
                                }
                            }
                            break;
                        case 12:
                            //광역 공격 --------------------------------------------------------------
                            Target t1;
                            Entity e1;
                            int hitX, hitY;

                            for (int i = 0; i < (this.pendingTargets.size()); i++) {
                                t1 = (Target) this.pendingTargets.get(i);
                                if (t1 != null) {
                                    e1 = Entity.find(t1.group, t1.id);
                                    if (e1 != null) {
                                        hitX = e1.x;
                                        hitY = e1.y;

                                        Effects.spawn(57, 21, hitX, hitY);

                                        // Raising the text by labelOffset places it at the
                                        // target's label height, on the target's own layer.
                                        Effects.showText("-" + t1.damage, hitX, hitY - e1.labelOffset, 2, e1.layer);
                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception ex) {
                }

                // Each strike resets the timer and reach and moves to state 4, whether or not any
                // target resolved.
                this.attackTimer = 0;
                this.inReach = false;
                this.changeState((byte) 4);

            }


        }
    }


    /* 주변 배회. */
    protected final void wander() {

        // animation 1 is also the step size handed to chooseDirection below.
        this.animation = 1;
        if (this.moving == 1) {
            // A walk ends when the timer passes chaseDelay, on a 1-in-16 roll, or when the next
            // step would be at least attackRange (48) from spawn. The last case keeps the pet
            // within about 48 of its centre.
            if (this.timer > this.chaseDelay || Rng.nextInt(16) == 0 || Entity.distance(this.x + this.dx, this.y + this.dy, this.spawnX, this.spawnY) >= this.attackRange) {
                this.timer = 0;
                this.moving = 0;
                this.frame = 0;
                this.dx = 0;
                this.dy = 0;
            }
        } else if (this.moving == 0) {
            this.dx = 0;
            this.dy = 0;
            // While idle, a walk starts after half of chaseDelay or on a 1-in-12 roll, in a random
            // facing from 0 to 3.
            if (this.timer > this.chaseDelay / 2 || Rng.nextInt(12) == 0) {
                this.timer = 0;
                this.moving = 1;
                this.frame = 2;
                this.facing = Rng.nextInt(4);
                this.chooseDirection(this.animation);
            }
        }
        if (owner != null) { //주인이 있을 경우.
            // If the owner walks off more than 40 away, the pet follows breadcrumbs (state 1). If
            // the owner is still and more than attackRange << 1 = 96 away, the pet heads straight
            // to it (state 3).
            if (owner.moving == 1 && Entity.distance(this.x, this.y, this.ownerX, this.ownerY) > 40) {
                this.changeState((byte) 1);
            }

            if (owner.moving == 0 && Entity.distance(this.x, this.y, this.ownerX, this.ownerY) > this.attackRange << 1) {
                this.changeState((byte) 3);
                return;
            }
        } else { //주인이 없을경우
            // Ownerless pets measure distance to the local player held in Effects.player.
            int playerDistance = Entity.distance(this.x, this.y, Effects.player.x, Effects.player.y);
            // 플레이어가 40~80 거리 안에 있으면 가끔 상태 6으로 전환

            if (playerDistance < 80 && playerDistance > 40 && Rng.nextInt(6) == 0) {
                this.changeState((byte) 6);
            }
        }

    }

    /**
     * size is the step length along the facing axis, and drift is a random sideways component.
     * When drift's magnitude exceeds 1, size drops by one. For example, size 1, facing 0 and drift
     * -2 give dy 0 and dx -2.
     */
    public final void chooseDirection(int size) {
        int drift;
        if (Rng.absInt(drift = Rng.nextSigned(3)) > 1) {
            --size;
        }
        switch (this.facing) {
            case 0: {
                this.dy = size;
                this.dx = drift;
                break;
            }
            case 1: {
                this.dy = -size;
                this.dx = drift;
                break;
            }
            case 2: {
                this.dy = drift;
                this.dx = -size;
                break;
            }
            case 3: {
                this.dy = drift;
                this.dx = size;
                break;
            }
        }//switch

        // A step with no horizontal part is cancelled one time in three, returning the pet to
        // idle.
        if (this.dx == 0 && Rng.nextInt(3) == 0) {
            this.timer = 0;
            this.moving = 0;
            this.dx = 0;
            this.dy = 0;
            this.frame = 0;
        }
        // Facing is reduced to the horizontal 3 when moving right and 2 otherwise, and only facing
        // 3 ends with facingX 2.
        if (this.dx > 0) {
            this.facing = 3;
        } else {
            this.facing = 2;
        }

        this.facingDown = (this.y > targetY) ? 1 : 0;
        this.facingX = ((this.x - targetX) > 0) ? 0 : 2;
        this.facingX = 0;
        if (this.facing == 3) {
            this.facingX = 2;
        } else if (this.facing == 2) {
        } else if (this.facing == 0) {
            this.facingDown = 0;
        } else if (this.facing == 1) {
            this.facingDown = 1;
        }
    }


    /* 경로 지점을 따라 이동. */
    protected final void followPath() { //경로추적

        // Each call marks the pet as walking and adds the owner's position as a breadcrumb
        // whenever it lies more than 40 from the last recorded one. Once the pet is within 40 of
        // the owner and no new breadcrumb is due, the path is cleared and the state becomes 4.
        this.animation = this.owner.animation;
        this.moving = 1; //이동
        if (Entity.distance(lastX, lastY, ownerX, ownerY) > 40) {
            Point point = new Point(ownerX, ownerY);
            lastX = ownerX;
            lastY = ownerY;
            path.add(point);
        } else if (Entity.distance(this.x, this.y, this.spawnX, this.spawnY) < 40) {
            path.clear();
            this.changeState((byte) 4);

        }

        // The pet always steers toward the oldest remaining breadcrumb. update removes it once the
        // pet is within 10 of it.
        if (path.get(0) != null) {
            targetX = ((Point) path.get(0)).x;
            targetY = ((Point) path.get(0)).y;
            faceTarget(targetX, targetY);
            this.stepToTarget();
        }
    }


    /**
     * facingDown is 1 when the target lies above (smaller y). facingX ends 2 only for facing 3,
     * and facing 0 or 1 override facingDown.
     */
    private void faceTarget(int tx, int ty) {
        facingDown = (this.y > ty) ? 1 : 0;
        facingX = ((this.x - tx) > 0) ? 0 : 2;
        facingX = 0;
        if (facing == 3) {
            facingX = 2;
        } else if (facing == 2) { } else if (facing == 0) {
            facingDown = 0;
        } else if (facing == 1) {
            facingDown = 1;
        }
    }


}
