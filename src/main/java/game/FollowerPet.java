package game;

public final class FollowerPet extends Actor {
    private int attackDelay = 0;
    private byte frame;
    private int facingDown, facingX;
    private int attackTimer; //공격 할 때 까지 타이머.
    private boolean flag;

    // 펫 생성
    public FollowerPet(Entity e, short id, byte est, byte al, byte md) {
        super(id, est, al, md);
        this.owner = e;
        this.kind = 9;
        this.typeId = e.typeId;
        this.spawnX = this.posX = e.posX;
        this.spawnY = this.posY = e.posY;
        this.lastX = e.posX;
        this.lastY = e.posY;
        this.cellX = -1;
        this.cellY = -1;
        this.attackRange = 48;
        this.facing = 0;
        this.animation = 4;
        this.moving = 0;
        this.state = 0;
        this.chaseDelay = Random.range(200, 250);
        this.spawnDelay = 0;
        this.sightRange = 10;
        this.targetSpinDelay = 0;
        this.enabled = true;
    }

    //몬스터 펫생성.
    public FollowerPet(short id, int typeid, byte type, byte anim, byte idle) {

        super(id, type, anim, idle);
        this.owner = null;
        this.kind = 9;
        this.typeId = typeid;
        int x = SpawnPoints[Random.nextInt(SpawnPoints.length)].x;
        int y = SpawnPoints[Random.nextInt(SpawnPoints.length)].y;

        this.spawnX = this.posX = x;
        this.spawnY = this.posY = y;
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
        this.chaseDelay = Random.range(200, 250);
        this.spawnDelay = 3;
        this.sightRange = 10;
        this.targetSpinDelay = 0;
        this.enabled = true;
    }

    public FollowerPet() {
    }

    public final void render(Graphics2 gr) {

        ItemList2 item;
        ItemList2 ls = new ItemList2();
        item = (ItemList2) cache.get(this.key + "");
        if (item != null) ls = item;
        if (ls.size() == 0) {
            return;
        }
        try {

            EffectData ctBase = (EffectData) ls.get(0);
            if (ctBase == null) {
                return;
            }

            drawBody(gr, this.posX, this.posY);

            // 공격 상태
            byte frame = this.frame;
            if (this.state == 2 && this.flag) frame = 3;
            int movss = 0;
            int abp = this.moving;

            ItemList2 items;
            ItemList2 list = new ItemList2();
            items = (ItemList2) cache.get(this.key + "");
            if (items != null) list = items;
            EffectData effect = (EffectData) list.get(0);
            if (effect != null && effect.baseLevel <= -5) {
                movss = 35;
                gr.drawImage(Entity.shadowImage, this.posX, this.posY - 6, 3);
            } else {
                if (!this.showIcon) {
                    gr.drawImage(Entity.shadowImage, this.posX, this.posY, 3);
                }
                if (this.showIcon) {
                    gr.drawImage(Entity.iconSheet, 0, ((abp != 0) ? 2 : 0) * 17 + Timing.frameTick / 2 % 2 * 17, 28, 17, 0, this.posX + 1 + this.standX, this.posY + this.visibleOffset - 4, 3);
                }
            }
            Sprite3 patch;
            ItemList2 its2;
            if ((patch = Assets.getSprite(this.key)) != null && (its2 = (ItemList2) cache.get(this.key + "")) != null) {
                if ((patch != null) && (patch.image != null)) {
                    ctBase.drawTile(gr, ctBase.getFrameValue(this.frameIndex, frame, this.facingDown), this.posX, this.posY - movss, this.facingX, patch.image);
                }
            }

            this.drawOverlay(gr, this.posX, this.posY);
        } catch (Exception ex) {
        }
    }

    public final void update() {
        ItemList2 ls;
        ItemList2 item;
        FollowerPet pet = this;
        ls = new ItemList2();
        item = (ItemList2) Actor.cache.get(pet.key + "");
        if (item != null) {
            ls = item;
        }

        if (ls.size() > 0) {
            EffectData ctTarget;
            ctTarget = (EffectData) ls.get(0);
            byte frame = pet.frame;
            if (pet.state == 2 && pet.flag) {
                frame = 3;
            }
            pet.frameIndex = (byte) ((pet.frameIndex + 1) % ctTarget.getPatch(frame, pet.facingDown).frames.length);
            if (pet.attackDelay == 0) {
                pet.attackDelay = ctTarget.getPatch(3, pet.facingDown).frames.length;
            }
        }
        try {
            super.update();
            int tile = Timing.map.getTile(this.posX + this.dx, this.posY + this.dy);
            applyTile(this.spawnDelay, tile);
            //주인
            if (owner != null) {
                if (Entity.distance(posX, posY, targetX, targetY) <= 10) {
                    Path.remove(0);
                }
                this.spawnX = owner.posX;
                this.spawnY = owner.posY;
                this.ownerX = owner.posX;
                this.ownerY = owner.posY;
            }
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
        this.animation = this.owner.animation;
        this.targetX = this.owner.posX;
        this.targetY = this.owner.posY;

        faceTarget(targetX, targetY);
        this.onStart();
        if (Entity.distance(posX, posY, spawnX, spawnY) < 40 && this.owner.moving != 2) {
            this.changeState((byte) 0);
        }
    }


    /* target에 대한 공격 처리. */
    protected final void attackTargets() {
        this.animation = 12;
        if ((pendingItems != null) && (pendingItems.size() > 0)) {
            Target tar;
            Entity ita;
            tar = (Target) pendingItems.get(0);
            ita = Entity.find(tar.group, tar.id);
            if (ita == null) {
                hasTarget = false;
                this.changeState((byte) 4);
                return;
            }
            if (Entity.distance(this.posX + this.dx, this.posY + this.dy, ita.posX, ita.posY) > 30 && !this.flag && ita.health > 0) {
                targetX = ita.posX;
                targetY = ita.posY;
                faceTarget(targetX, targetY);
                this.onStart();

                frame = 2;
            } else {
                this.flag = true;
            }
            attackTimer++;
            if (this.attackTimer > attackDelay && this.flag) {
                try {

                    faceTarget(ita.posX, ita.posY);
                    switch (this.attackType) {
                        case 11:
                            //기본 공격------------------------------------------------------------------------
                            Target t;
                            Entity e;

                            for (int i = 0; i < this.pendingItems.size(); i++) {
                                t = (Target) this.pendingItems.get(i);
                                if (t != null) {
                                    e = Entity.find(t.group, t.id);
                                    if (e != null) {

                                        Effects.spawn(15, this, e, this.posX, this.posY, -1 * t.damage, (short) 163, 163, 24);
                                    }
                                }
                            }
                            break;
                        case 12:
                            //광역 공격 --------------------------------------------------------------
                            Target t1;
                            Entity e1;
                            int ddx1, ddy1;

                            for (int i = 0; i < (this.pendingItems.size()); i++) {
                                t1 = (Target) this.pendingItems.get(i);
                                if (t1 != null) {
                                    e1 = Entity.find(t1.group, t1.id);
                                    if (e1 != null) {
                                        ddx1 = e1.posX;
                                        ddy1 = e1.posY;

                                        Effects.spawn(57, 21, ddx1, ddy1);

                                        Effects.spawnText("-" + t1.damage, ddx1, ddy1 - e1.cellY, 2, e1.typeId);
                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception ex) {
                }

                this.attackTimer = 0;
                this.flag = false;
                this.changeState((byte) 4);

            }


        }
    }


    /* 주변 배회. */
    protected final void wander() {

        this.animation = 1;
        if (this.moving == 1) {
            if (this.timer > this.chaseDelay || Random.nextInt(16) == 0 || Entity.distance(this.posX + this.dx, this.posY + this.dy, this.spawnX, this.spawnY) >= this.attackRange) {
                this.timer = 0;
                this.moving = 0;
                this.frame = 0;
                this.dx = 0;
                this.dy = 0;
            }
        } else if (this.moving == 0) {
            this.dx = 0;
            this.dy = 0;
            if (this.timer > this.chaseDelay / 2 || Random.nextInt(12) == 0) {
                this.timer = 0;
                this.moving = 1;
                this.frame = 2;
                this.facing = Random.nextInt(4);
                this.chooseDirection(this.animation);
            }
        }
        if (owner != null) { //주인이 있을 경우.
            if (owner.moving == 1 && Entity.distance(this.posX, this.posY, this.ownerX, this.ownerY) > 40) {
                this.changeState((byte) 1);
            }

            if (owner.moving == 0 && Entity.distance(this.posX, this.posY, this.ownerX, this.ownerY) > this.attackRange << 1) {
                this.changeState((byte) 3);
                return;
            }
        } else { //주인이 없을경우
            int v2 = Entity.distance(this.posX, this.posY, Effects.player.posX, Effects.player.posY);
            // 플레이어가 40~80 거리 안에 있으면 가끔 상태 6으로 전환

            if (v2 < 80 && v2 > 40 && Random.nextInt(6) == 0) {
                this.changeState((byte) 6);
            }
        }

    }

    public final void chooseDirection(int size) {
        int ip;
        if (Random.abs(ip = Random.nextSigned(3)) > 1) {
            --size;
        }
        switch (this.facing) {
            case 0: {
                this.dy = size;
                this.dx = ip;
                break;
            }
            case 1: {
                this.dy = -size;
                this.dx = ip;
                break;
            }
            case 2: {
                this.dy = ip;
                this.dx = -size;
                break;
            }
            case 3: {
                this.dy = ip;
                this.dx = size;
                break;
            }
        }//switch

        if (this.dx == 0 && Random.nextInt(3) == 0) {
            this.timer = 0;
            this.moving = 0;
            this.dx = 0;
            this.dy = 0;
            this.frame = 0;
        }
        if (this.dx > 0) {
            this.facing = 3;
        } else {
            this.facing = 2;
        }

        this.facingDown = (byte) ((this.posY > targetY) ? 1 : 0);
        this.facingX = (byte) (((this.posX - targetX) > 0) ? 0 : 2);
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

        this.animation = this.owner.animation;
        this.moving = 1; //이동
        if (Entity.distance(lastX, lastY, ownerX, ownerY) > 40) {
            Point Po = new Point(ownerX, ownerY);
            lastX = ownerX;
            lastY = ownerY;
            Path.add(Po);
        } else if (Entity.distance(this.posX, this.posY, this.spawnX, this.spawnY) < 40) {
            Path.clear();
            this.changeState((byte) 4);

        }

        if (Path.get(0) != null) {
            targetX = ((Point) Path.get(0)).x;
            targetY = ((Point) Path.get(0)).y;
            faceTarget(targetX, targetY);
            this.onStart();
        }
    }


    private void faceTarget(int x_, int y_) {
        facingDown = (byte) ((this.posY > y_) ? 1 : 0);
        facingX = (byte) (((this.posX - x_) > 0) ? 0 : 2);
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
