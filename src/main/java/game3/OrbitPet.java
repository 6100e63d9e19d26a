/*
 * Shows a persistent pet with an aura animation and, for the local player's own pet, its label,
 * the time left, its level and a ring of twelve orbiting sprites. Update polls the server every
 * five seconds, advances the effects and aura, and turns the ring by one degree per tick. Render
 * draws the same friendly check's output. Monster 110 maps levels 1 to 4 to aura effects 52 to 55
 * and orbit radii 120 to 150.
 */
package game3;

public final class OrbitPet extends Monster
{

    private byte auraEffect;
    private byte animTick;
    private Animator aura;
    private int orbitRadius;
    private SpriteSheet orbitSprites;
    /**
     * Twelve angles 30 degrees apart. All rise by one per friendly update and wrap at 360, so the
     * ring spins while keeping its spacing.
     */
    private int angles[] = {
        0, 30, 60, 90, 120, 150, 180, 210, 240, 270, 
        300, 330
    };
    /**
     * End time from onTime; render shows the time left against ArrayUtil.now().
     */
    private long expiresAt;
 

    public OrbitPet(int code, int monsterId, int monsterKind,
    		String label, int x, int y, int hp, int level)
    {
    	auraEffect = -1;
    	animTick = 0;
    	expiresAt = 0L;
        kind = 1;
        renderType = 13;
        this.code = code;
        this.monsterId = monsterId;
        homeX = x;
        homeY = y;
        posX = x;
        posY = y;
        this.label = label;
        maxHp = hp;
        this.hp = hp;
        this.level = (short)level;
        layer = 1;
        dir = 0;
        hitRadius = 5;
        height = -1;
        width = -1;
        state = 3;
        orbitSprites = new SpriteSheet(1);
        orbitRadius = 120;
        leashRange = 60;
        maxIdleTime = RandomUtil.range(50, 70);
        aggroRange = 50;
        depth = 0;
        elevation = -2;
        // Starting lastSync here puts the first status request about five seconds after creation.
        lastSync = ArrayUtil.now();
        if(this.monsterId == 110)
        {
            auraEffect = 52;
            orbitRadius = 120;
            aura = new Animator(auraEffect, x, y, 0, 0, 1, 0);
        }
    }

    /**
     * Rebuilds the animator at the current position, so the aura appears where the pet stands now.
     */
    public final void setAura(int id, int radius, short newLevel)
    {
        auraEffect = (byte)id;
        aura = new Animator(auraEffect, posX, posY, 0, 0, 1, 0);
        orbitRadius = radius;
        level = newLevel;
    }

    public final void onTime(long endTime)
    {
        expiresAt = endTime;
    }

    public final boolean isPersistent()
    {
        return true;
    }

    public final void onLevel(int newLevel)
    {
        level = (byte)newLevel;
        // Level 1 to 4 gives effect 52 to 55 and radius 120 to 150 in steps of 10 (level 3 gives
        // 54 and 140). Other levels keep the old values, but the animator is still rebuilt.
        if(monsterId == 110)
        {
            if(level == 1)
            {
                auraEffect = 52;
                orbitRadius = 120;
            }

            if(level == 2)
            {
                auraEffect = 53;
                orbitRadius = 130;
            } else
            if(level == 3)
            {
                auraEffect = 54;
                orbitRadius = 140;
            } else
            if(level == 4)
            {
                auraEffect = 55;
                orbitRadius = 150;
            }

            aura = new Animator(auraEffect, posX, posY, 0, 0, 1, 0);
        }
    }

    public final void onSpawn() { }

    public final void onMove() { }

    public final void onIdle() { }

    public final void onStop() { }

    public final void onAnimate()
    {
    }

    public final void update()
    {
        super.update();
        // poll every five seconds unless paused
    	 if( !paused )
         {
         long now = ArrayUtil.now();
         long elapsed = now - lastSync;
         if(elapsed >= 5000L)
         {
             // lastSync moves only when a request is sent, so paused time does not reset the
             // five-second wait.
             lastSync = now;
             Requests.getInstance().requestStatus((short)code);
         }
         }

        tickEffects();
        // Cycles 0 to 10, which drives the orbit sprite frame.
        animTick++;
        if(animTick > 10)
            animTick = 0;
        if(aura != null)
            aura.update();
        // Friendly when the owner matches the player's owner id, or, with no owner, when the name
        // equals the player's label.
        boolean friendly = false;
        if(owner != null)
        {
            if(Globals.player.owner != null && owner.id == Globals.player.owner.id)
                friendly = true;
        } else
        if(name.equals(Globals.player.label))
            friendly = true;
        if(friendly)
        {
            elevation = 10;
            for(int i = 0; i < angles.length; i++)
            {
                angles[i]++;
                if(angles[i] >= 360)
                    angles[i] = 0;
            }

            return;
        }
    }

    public final void render(ScaledGraphics graphics)
    {
        if(aura != null)
            aura.draw(graphics);
        boolean friendly = false;
        if(owner != null)
        {
            if(Globals.player.owner != null && owner.id == Globals.player.owner.id)
                friendly = true;
        } else
        if(name.equals(Globals.player.label))
            friendly = true;
        if(friendly)
        {
            // Text is stacked above the sprite top at 20, 40 and 55 px.
            drawLabel(graphics, (posX - 1), (posY - elevation - bobOffset + offsetY - height) - 20, 2);
            
            String durString = null;
            // The time left is drawn only when the formatter returns text.
            if (!(durString = SoundPlayer.formatDuration((expiresAt - ArrayUtil.now()))).equals("")){
            Font.labelFont.drawString(graphics, durString, posX, (posY - elevation - bobOffset + offsetY - height) - 40, 3, false);
            }
            Font.labelFont.drawString(graphics, String.valueOf(Constants.textLevel) + level, posX, (posY - elevation - bobOffset + offsetY - height) - 55, 3, false);
            

            for(int i = 0; i < angles.length; i++)
            {
                if(orbitSprites != null)
                {
                	// Each sprite sits at the angle's cos and sin times the radius, divided by
                	// 1024 to get pixels. The frame is animTick / 2 modulo the sheet's frame
                	// count.
                	orbitSprites.drawFrame(animTick / 2 % orbitSprites.frameCount, (RandomUtil.cos(angles[i]) * orbitRadius) / 1024 + posX + 2, (RandomUtil.sin(angles[i]) * orbitRadius) / 1024 + posY, 0, 3, graphics);
                }
            }

            return;
        } else
        {
            return;
        }
    }
}
