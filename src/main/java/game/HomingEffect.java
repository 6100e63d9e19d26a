/*
 * Moves an effect from a start point toward a target entity. Each frame it turns its heading by
 * fixed steps until it comes within 16 units of the target's vertical middle, or until the target
 * is null. start seeds the shared HomingState and must run before step. step advances that state,
 * copies the position into posX and posY, and can report it through MessageQueue. When it
 * finishes, it can show a score label and spawn a follow-up effect, then sets expired. draw
 * renders the animation at the last stepped position, using the rotation chosen in step.
 */
package game;

public final class HomingEffect extends Sprite
{
    private int scoreDelta;
    /**
     * Position, heading, speed and velocity carried from start into each step; built once in the
     * constructor and reused by every start.
     */
    private HomingState homingState;
    private int  posX;
    private int  posY;
    /**
     * Both are reset to -1 by start, so only a value set afterwards enables the position message
     * and the finishing label and spawn in step.
     */
    public int  effectId ;
    public int  effectSpriteId;
    private Entity target;
    private Animation sprite;
    
    public HomingEffect() {
        homingState=new HomingState();
    }

    public final void start( int type,int startX, int startY, int delta, short animationId,Entity source,Entity target)
    {
        HomingState state=homingState;
        int direction=source.getDirection();
        
        state.x=startX;        
        state.y=startY;
        
        state.target=target;
        
        state.finished=false;
        

        // Derive the initial heading from the source entity's facing
        
        switch(direction)
        {
            // A direction outside 0 to 3 matches no case and leaves state.heading as it was.
            case 0:
                state.heading = 90;
            break;
            case 1:
                state.heading = 270;
            break;
            case 2:
                state.heading = 180;
            break;
            case 3:
                state.heading = 0;
            break;
        }
        
        // 15*1024 = 15360 is already above the 4096*2 = 8192 limit that step checks before adding
        // 1024 to the speed.
        state.speed=15*1024;
        state.steps=0;
        state.velX=state.speed*Rng.cos(state.heading)>>10;
        state.velY=state.speed*Rng.sin(state.heading)>>10;
        
        effectId=-1;
        effectSpriteId=-1;
        scoreDelta=delta;

        expired = false;
        
        sprite=new Animation(animationId);

        this.target=target;
    }

    public final void step()
    {
        int dx;
        int dy;

        HomingState state=homingState;
        
        // Target is gone
        if (state.target == null)
        {
            state.finished = true;
        }
        else
        {
        
            dx = (state.target.x) - state.x;
            // Aims at the target's vertical middle: its y minus half its height.
            dy = ((state.target.y) - (state.target.getHeight()>>1)) - state.y;

            state.steps=state.steps+1;

            // Arrival needs both axis distances under 16; on arrival, heading, speed and position
            // are left as they were.
            if ((Rng.absInt(dx) < 16) && (Rng.absInt(dy) < 16))        
                {
                    // Finished!
                    state.finished = true;
                } 
            else
                {
                    int requiredHeading;
                    requiredHeading = Rng.atan2(dx, dy);

                    // Steer only while the target is roughly ahead or still far away
                    if ((Math.abs(requiredHeading - state.heading) < (90)) ||
                        (dx * dx + dy * dy > 64*64))
                    {
                        // Within 15 the heading snaps to the goal, e.g. heading 90 with required
                        // 100 becomes 100, instead of stepping 15 past it.
                        if (Math.abs(requiredHeading - state.heading) < (15))
                            state.heading = requiredHeading;
                        // Rotate the heading towards the correct angle
                        else if ((((requiredHeading - state.heading) >= (0)) &&
                            ((requiredHeading - state.heading) < (180))) ||        
                            ((requiredHeading - state.heading) < (-180)))
                            state.heading=Rng.wrap(state.heading+(15));
                        else
                            state.heading=Rng.wrap(state.heading-(15));
                    }

                    if (state.speed < (4096*2))
                        state.speed=state.speed+(1024);
                    //
                    // Determine horizontal and vertical velocities for current heading
                    state.velX=(state.speed*Rng.cos(state.heading))>>10;
                    state.velY=(state.speed*Rng.sin(state.heading))>>10;
                    // dx and dy now hold the new velocity, so the frame lookup below follows the
                    // direction of movement, not the offset to the target.
                    dx=state.velX;
                    dy=state.velY;

                    // Translate object
                    state.x=state.x+(dx>>10);
                    state.y=state.y+(dy>>10);

                    // Rotation for flight animation
                    state.frame=AngleTable.frameFor(Rng.atan2(dx>>10, -(dy>>10)));
                state.rotation=AngleTable.rotations[state.frame];
                }        
        }
        // Draw coordinates
        posX=state.x;
        // Copied on every step, including the finishing one, so draw shows the final position.
        posY=state.y;

        // Report the position
        if (effectId != -1) {            
            {
                EffectMessage message=new EffectMessage(57,effectId,posX,posY);
                MessageQueue.send(message);
            }
        }
        
    
        
        // Clean up
        if (homingState.finished)
        {
            if (effectSpriteId!=-1) {

                // A zero score delta shows no label; a negative value already carries its minus
                // sign.
                if (scoreDelta<0) Effects.showText(""+scoreDelta,target.x,target.y-target.labelOffset,2,target.layer);
                if (scoreDelta>0) Effects.showText("+"+scoreDelta, target.x,target.y-target.labelOffset,0,target.layer);

                Effects.spawn(57,effectSpriteId,posX,posY);
                
            }
            // Set on every finish, whether or not effectSpriteId enabled the label and spawn.
            expired = true;
        }
    }

    // Draw sprite
    public final void draw(GameGraphics g) {
        // sprite stays null until start has run.
        if (sprite != null) {
            sprite.draw(0,posX,posY,homingState.rotation,3,g);
        }
    }

}
