/*
 * Drives a computer-controlled actor by a state number on each update: 0 wanders near home, 1
 * follows a trail of leader positions, 2 attacks the first target, 3 walks straight to the leader
 * and 4 calls followLeaderReset. One constructor ties the enemy to a leader and copies its id and
 * position. The other places it at a random spawn point with no leader. update advances the
 * animation frame from the cached sprite list, runs the superclass update and tile handling, then
 * dispatches on state. face and wander set the facing and flip fields that render uses to choose
 * and mirror frames.
 */
package app.dialog;

public final class Enemy extends Actor {
    private byte animRow;
    private int facing;
    private int flip;
    private boolean engaged;
    private int waitCounter;
    private int waitLimit = 0;

    /**
     * Home, position and path origin all start at the leader, and the idle timeout comes from
     * Rng.range(200, 250).
     */
    public Enemy(Entity leader, short spriteId, byte type, byte variant, byte team) {
        super(spriteId, type, variant, team);
        this.leader = leader;
        radius = 9;
        id = leader.id;
        homeX = leader.x;
        homeY = leader.y;
        x = leader.x;
        y = leader.y;
        pathX = leader.x;
        pathY = leader.y;
        width = -1;
        height = -1;
        range = 48;
        dir = 0;
        anim = 0x04;
        moving = 0;
        state = 0;
        idleLimit = Rng.range(200, 250);
        kind = 0;
        speed = 10;
        tint = 0;
        visible = true;
    }

    public Enemy(short spriteId, int id, byte type, byte variant, byte team) {
        super(spriteId, type, variant, team);
        leader = null;
        radius = 9;
        this.id = id;
        // The spawn point is picked at random from spawnPoints, which must not be empty.
        Point spawn = spawnPoints[Rng.nextInt(spawnPoints.length)];
        int sx = spawn.x;
        int sy = spawn.y;
        homeX = sx;
        homeY = sy;
        x = sx;
        y = sy;
        pathX = sx;
        pathY = sy;
        width = -1;
        height = -1;
        range = 48;
        dir = 0;
        anim = 0x04;
        moving = 0;
        animRow = 0;
        state = 0;
        idleLimit = Rng.range(200, 250);
        kind = 3;
        speed = 10;
        tint = 0;
        visible = true;
    }

    public Enemy() {}

    public final void render(GameGraphics g) {
        ItemList sprites = new ItemList();
        ItemList cached;
        // Sprite lists are keyed by spriteId as a decimal string. Without a cached entry nothing
        // is drawn.
        if ((cached = (ItemList) Actor.spriteCache.get(new StringBuffer().append(spriteId).toString())) != null) {
            sprites = cached;
        }
        if (sprites.size() == 0) {
            return;
        }
        try {
            ActorSprite sprite;
            if ((sprite = (ActorSprite) sprites.get(0)) == null) {
                return;
            }
            drawUnder(g, x, y);
            byte row = animRow;
            // While attacking and engaged, row 3 is shown in place of the current movement row.
            if (state == 0x02 && engaged) {
                row = 0x03;
            }
            int lift = 0;
            ItemList current = new ItemList();
            ItemList found;
            if ((found = (ItemList) Actor.spriteCache.get(new StringBuffer().append(spriteId).toString())) != null) {
                current = found;
            }
            ActorSprite first;
            // large sprites are drawn raised, with the shadow moved up under them
            if ((first = (ActorSprite) current.get(0)) != null && first.category <= -5) {
                lift = 0x23;
                g.drawImage(Entity.shadow, x, y - 6, 3);
            }
            else {
                if (!selected) {
                    g.drawImage(Entity.shadow, x, y, 3);
                }
                if (selected) {
                    // Marker frames are 17 px tall. Moving picks row 2 instead of 0, and
                    // Game.frameCount / 2 % 2 adds one row, so a moving enemy on an odd half-frame
                    // uses source y 51.
                    g.drawRegion(Entity.selectionMarker, 0, ((moving != 0) ? 2 : 0) * 17 + Game.frameCount / 2 % 2 * 17, 28, 17, 0, x + 1 + offsetX, y + offsetY - 4, 3);
                }
            }
            SpriteSheet sheet = Assets.getSheet(spriteId);
            // The frame is drawn only once the sheet image has loaded.
            if (Actor.spriteCache.get(new StringBuffer().append(spriteId).toString()) != null && sheet != null && sheet.image != null) {
                sprite.draw(g, sprite.frameAt(frameIndex, row, facing), x, y - lift, flip, sheet.image);
            }
            drawOver(g, x, y);
        }
        catch (Exception ex) {}
    }

    public final void update() {
        ItemList sprites = new ItemList();
        ItemList cached;
        if ((cached = (ItemList) Actor.spriteCache.get(new StringBuffer().append(spriteId).toString())) != null) {
            sprites = cached;
        }
        if (sprites.size() > 0) {
            ActorSprite sprite = (ActorSprite) sprites.get(0);
            byte row = animRow;
            if (state == 0x02 && engaged) {
                row = 0x03;
            }
            // The frame index wraps at the length of the current row's sequence.
            frameIndex = (byte) ((frameIndex + 1) % sprite.sequence(row, facing).frames.length);
            // waitLimit is set once from the length of the row-3 sequence. attack therefore waits
            // that many ticks after engaging before it strikes.
            if (waitLimit == 0) {
                waitLimit = sprite.sequence(0x03, facing).frames.length;
            }
        }
        try {
            super.update();
            // The tile checked is the one under the next step, x + dx and y + dy.
            int tile = Game.map.tileAt(x + dx, y + dy);
            applyTile(kind, tile);
            if (leader != null) {
                // Within 10 px of the current destination, the first waypoint is dropped so chase
                // moves on to the next.
                if (Entity.distance(x, y, destX, destY) <= 10) {
                    path.remove(0);
                }
                // Home follows the leader every tick. As a result, idle's range check and the
                // home-distance checks in chase and followLeader measure distance from the leader.
                homeX = leader.x;
                homeY = leader.y;
                leaderX = leader.x;
                leaderY = leader.y;
            }
            ++stateTicks;
            switch (state) {
                case 0: {
                    idle();
                    break;
                }
                case 2: {
                    attack();
                    break;
                }
                case 1: {
                    animRow = 0x02;
                    chase();
                    break;
                }
                case 3: {
                    animRow = 0x02;
                    followLeader();
                    break;
                }
                case 4: {
                    animRow = 0;
                    followLeaderReset();
                    break;
                }
            }
            if (state != prevState) {
                prevState = state;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks straight at the leader and goes back to idle once within 40 px of it, unless the
     * leader's moving value is 2.
     */
    protected final void followLeader() {
        anim = leader.anim;
        destX = leader.x;
        destY = leader.y;
        face(destX, destY);
        move();
        if (Entity.distance(x, y, homeX, homeY) < 40 && leader.moving != 0x02) {
            setState((byte) 0);
        }
    }

    /**
     * Closes in on the first target until within 30 px, then counts ticks. After waitLimit ticks
     * it strikes every listed target and switches to state 4. If the first target's entity no
     * longer exists, it goes to state 4 at once.
     */
    protected final void attack() {
        anim = 12;
        if (targets != null && targets.size() > 0) {
            Target first = (Target) targets.get(0);
            Entity foe = Entity.find(first.type, first.id);
            if (foe == null) {
                hasTarget = false;
                setState((byte) 4);
                return;
            }
            // Distance is measured from the next step position. A foe with no hp left is not
            // approached, so the enemy becomes engaged at once.
            if (Entity.distance(x + dx, y + dy, foe.x, foe.y) > 30 && !engaged && foe.hp > 0) {
                destX = foe.x;
                destY = foe.y;
                face(destX, destY);
                move();
                animRow = 0x02;
            }
            else {
                engaged = true;
            }
            ++waitCounter;
            if (waitCounter > waitLimit && engaged) {
                try {
                    face(foe.x, foe.y);
                    // Type 11 fires a projectile carrying the negated damage at each target. Type
                    // 12 plays effect 57 and shows "-damage" above each target. With any other
                    // type nothing is dealt, but the counter and state still reset.
                    switch (attackType) {
                        case 11: {
                            for (int i = 0; i < targets.size(); ++i) {
                                Target target;
                                Entity hit;
                                if ((target = (Target) targets.get(i)) != null && (hit = Entity.find(target.type, target.id)) != null) {
                                    World.spawnProjectile(15, this, hit, x, y, -1 * target.damage, (short) 163, 163, 24);
                                }
                            }
                            break;
                        }
                        case 12: {
                            for (int i = 0; i < targets.size(); ++i) {
                                Target target;
                                Entity hit;
                                if ((target = (Target) targets.get(i)) != null && (hit = Entity.find(target.type, target.id)) != null) {
                                    Game.spawnEffect(57, 21, hit.x, hit.y);
                                    Game.showText(new StringBuffer("-").append(target.damage).toString(), hit.x, hit.y - hit.height, 2, hit.id);
                                }
                            }
                            break;
                        }
                    }
                }
                catch (Exception ex) {}
                waitCounter = 0;
                engaged = false;
                setState((byte) 4);
            }
        }
    }

    /**
     * A walking enemy stops after idleLimit ticks, on a 1 in 16 chance, or when its next step is
     * range or more from home. A standing enemy starts walking after idleLimit / 2 ticks or on a 1
     * in 12 chance. For example, with idleLimit 220 it stands at most 111 ticks.
     */
    protected final void idle() {
        anim = 1;
        if (moving == 1) {
            if (stateTicks > idleLimit || Rng.nextInt(16) == 0 || Entity.distance(x + dx, y + dy, homeX, homeY) >= range) {
                stateTicks = 0;
                moving = 0;
                animRow = 0;
                dx = 0;
                dy = 0;
            }
        }
        else if (moving == 0) {
            dx = 0;
            dy = 0;
            if (stateTicks > idleLimit / 2 || Rng.nextInt(12) == 0) {
                stateTicks = 0;
                moving = 1;
                animRow = 0x02;
                dir = Rng.nextInt(4);
                // anim was just set to 1, so each wander step is 1 px along the chosen direction.
                wander(anim);
            }
        }
        if (leader != null) {
            // If the leader is walking and more than 40 px away, the enemy starts the breadcrumb
            // chase in state 1.
            if (leader.moving == 1 && Entity.distance(x, y, leaderX, leaderY) > 40) {
                setState((byte) 1);
            }
            // With range 48, a standing leader more than 96 px away sends the enemy straight to it
            // in state 3.
            if (leader.moving == 0 && Entity.distance(x, y, leaderX, leaderY) > range << 1) {
                setState((byte) 3);
                return;
            }
        }
        else {
            int playerDistance;
            // An enemy with no leader may switch to state 6 when the player is between 40 and 80
            // px away, on a 1 in 6 chance per tick.
            if ((playerDistance = Entity.distance(x, y, World.player.x, World.player.y)) < 80 && playerDistance > 40 && Rng.nextInt(6) == 0) {
                setState((byte) 6);
            }
        }
    }

    /**
     * dir 0 moves down, 1 up, 2 left and 3 right. spread adds sideways jitter, and a jitter larger
     * than 1 in size shortens the main step by one.
     */
    public final void wander(int steps) {
        int spread;
        if (Trig.abs(spread = Rng.spread(3)) > 1) {
            --steps;
        }
        switch (dir) {
            case 0: {
                dy = steps;
                dx = spread;
                break;
            }
            case 3: {
                dy = spread;
                dx = steps;
                break;
            }
            case 2: {
                dy = spread;
                dx = -steps;
                break;
            }
            case 1: {
                dy = -steps;
                dx = spread;
                break;
            }
        }
        // When there is no horizontal movement, there is a 1 in 3 chance of stopping and clearing
        // the step.
        if (dx == 0 && Rng.nextInt(3) == 0) {
            stateTicks = 0;
            moving = 0;
            dx = 0;
            dy = 0;
            animRow = 0;
        }
        // dir ends as 3 when stepping right and 2 otherwise. It then sets the flip to 2 or 0
        // below.
        if (dx > 0) {
            dir = 3;
        }
        else {
            dir = 2;
        }
        // facing is 1 when the enemy is lower on screen than its destination.
        facing = (y > destY) ? 0x01 : 0x00;
        flip = (x - destX > 0) ? 0x00 : 0x02;
        flip = 0;
        if (dir == 3) {
            flip = 2;
        }
        else if (dir == 2) {
            flip = 0;
        }
        else if (dir == 0) {
            facing = 0;
        }
        else if (dir == 1) {
            facing = 1;
        }
    }

    /**
     * Drops a waypoint at the leader whenever the leader is more than 40 px from the last
     * waypoint. Otherwise, once within 40 px of home, which is the leader, it clears the path and
     * switches to state 4. It always walks toward the first waypoint.
     */
    protected final void chase() {
        anim = leader.anim;
        moving = 1;
        if (Entity.distance(pathX, pathY, leaderX, leaderY) > 40) {
            Point waypoint = new Point(leaderX, leaderY);
            pathX = leaderX;
            pathY = leaderY;
            path.add(waypoint);
        }
        else if (Entity.distance(x, y, homeX, homeY) < 40) {
            path.clear();
            setState((byte) 4);
        }
        if (path.get(0) != null) {
            destX = ((Point) path.get(0)).x;
            destY = ((Point) path.get(0)).y;
            face(destX, destY);
            move();
        }
    }

    /**
     * A target with a smaller y sets facing to 1. A target to the left gives dir 2 and flip 0, and
     * any other target gives dir 3 and flip 2.
     */
    private void face(int targetX, int targetY) {
        facing = (y > targetY) ? 0x01 : 0;
        flip = (x - targetX > 0) ? 0x0 : 0x2;
        dir = (x - targetX > 0) ? 2 : 3;
        flip = 0;
        if (dir == 3) {
            flip = 2;
        }
        else if (dir == 2) {
            flip = 0;
        }
        else if (dir == 0) {
            facing = 0;
        }
        else if (dir == 1) {
            facing = 1;
        }
    }
}
