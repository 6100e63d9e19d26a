package unnamed;

public class Monster extends Actor
{
	public int monsterId;
	public Menu pendingEvents = null;
	private int animTimer;
	private byte attackRepeats;
	// monsters that repeat their attack animation several times
	public static short[] monsterIds;

	public int homeX;
	public int homeY;
	public int pauseTimer;
	private int despawnTimer;
	private int animDelay;
	int slideTimer;
	private int slideLength;
	private int velX;
	private int velY;
	public long spawnTime;
	public static MonsterTable monsterTable;
	public int idleLimit;
	public int wanderTicks;
	public int wanderDelay;
	public int sightRange;
	public int chaseRange;
	public int targetX;
	public int targetY;
	private int spriteWidth;
	private int spriteHeight;
	
	byte[][][] frames;
	
	int frameScale;
	int auxValue;
	public String displayName="";
	public static Menu catalogList;
	public final boolean isSpecialMonster()
    {
        for(int i = 0; i < monsterIds.length; i++)
            if(monsterId == monsterIds[i])
                return true;

        return false;
    }
	
	public static void queueSpawn(int i, int j, int k, int monsterID)
    {
        CatalogEntry catalogEntry = findCatalogEntry(monsterID);
		
        int monsType = catalogEntry.d;
		switch(monsType)
        {
        default:
            Input.a(new SkillEffectA(i, catalogEntry.a, 0, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;
        case 0: // '\0'
        case 1: // '\001'
        case 2: // '\002'
        case 4: // '\004'
        case 6: // '\006'
        case 9: // '\t'
            Input.a(new SkillEffectA(i, catalogEntry.a, catalogEntry.d, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 3: // '\003'
        case 5: // '\005'
        case 8: // '\b'
        case 10: // '\n'
            Input.a(new SkillEffectB(i, catalogEntry.a, catalogEntry.d, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 7: // '\007'
            Input.a(new SkillEffectC(i, catalogEntry.a, catalogEntry.d, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 12: // '\f'
            Input.a(new SkillEffectA(i, catalogEntry.a, 12, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 13: // '\r'
			if(catalogEntry.a==110){
				 Input.a(new SpecialEffect(i, catalogEntry.a, 13, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));    
			}
			else
            Input.a(new GenericEffect(i, catalogEntry.a, 13, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 14: // '\016'
            Input.a(new AbilityEffectA(i, catalogEntry.a, 14, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 15: // '\017'
            Input.a(new AbilityEffectB(i, catalogEntry.a, 14, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 16: // '\020'
            Input.a(new SkillEffectA(i, catalogEntry.a, 16, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 17: // '\021'
            Input.a(new SkillEffectA(i, catalogEntry.a, 17, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 18: // '\022'
            Input.a(new SkillEffectA(i, catalogEntry.a, 18, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;

        case 19: // '\023'
            Input.a(new SkillEffectB(i, catalogEntry.a, 19, catalogEntry.e, j, k, catalogEntry.c, catalogEntry.b));
            break;
        }

        return;
    }

    public final void drawIcon(Graphics2 graphics2, int i, int j)
    {
	
         SpriteHolder holder = SpriteCache.c((short)(monsterId));

        if(holder.a != null)
        {
					if (spriteWidth <= 0) {
						if (o < 0) {
							p = FrameSet.b(holder.a.a)/frameScale;
							o = FrameSet.a(holder.a.a); 
						}
						spriteWidth = o;
						spriteHeight = p;
						if (spriteWidth > 26)
							spriteWidth = 26;
						if (spriteHeight > 26)
							spriteHeight = 26;
					}
					graphics2.a(holder.a, o/2 - spriteWidth / 2, 0, spriteWidth, spriteHeight, 0, i, j, 3);
				
        }
    }
	
	public void setTimestamp(long time)
	{
	}

	public void onDamage(int recoverTime)
    {
    }

	public void advanceFrame()
	{
		
        if(ck)
        {
            return;
        }
        int animSet = aQ;
        int dirAngle = aR;
        if(dirAngle > 2)
            dirAngle = 2;
        l++;
        int maxFrame = frames[animSet][dirAngle].length - 1;
        if(l > maxFrame)
        {
            l = 0;
            if(aQ == 3)
            {
                aQ = 0;
                m = 0;
                n = 0;
            }
			if(aQ == 2 )
            {
				if (!isSpecialMonster()) {
					aQ = 0;
					m = 0;
					n = 0;
				} else {
					if(attackRepeats >= 0)attackRepeats--;
					if(attackRepeats<=0 )
					{
						aQ = 0;
						m = 0;
						n = 0;
					}
				}
            }
        }
        if(aQ == 1 && m == 0 && n == 0)
        {
            aQ = 0;
            l = 0;
        }
		if (pauseTimer > 0)
			pauseTimer--;
		
		if (bu || aQ == 4) {
			if (aI == 3 || aI == 4) {
				despawnTimer++;
				if (despawnTimer > 600)
					aV = true;
			}
		}
    }

	public static CatalogEntry findCatalogEntry(int iTypeID)
    {
        for(int i = 0; i < catalogList.c(); i++)
        {
            CatalogEntry catalogEntry = (CatalogEntry)catalogList.a(i);
            if(catalogEntry.a == iTypeID)
            {
                return catalogEntry;
            }
        }

        return null;
    }

	public void updateState()
    {
       if(bu && aQ != 4)
        {
            aQ = 4;
            h_2 = Game.aj;
        }
        if(bP && bO)
        {
            q();
        }
        n();
        super.updateState();
        return;
    }
	
	public final void updateWander()
    {
        if(aI == 5)
            return;
        cg++;
        if(aQ != 4)
        {
            if(aQ == 1)
            {
                if(cg > idleLimit || RandomUtil.f(16)== 0)
                {
                    cg = 0;
                    aQ = 0;
                    m = 0;
                    n = 0;
					Actor actor = match(bb, (byte)0);
					if(actor != null)
                    {
                        if(j_2 > actor.j_2)
                            aR = 2;
                        else
                            aR = 3;
                        return;
                    }
                }
                
            } else
            if(aQ == 0)
            {
                m = 0;
                n = 0;
                if(cg > idleLimit / 2 || RandomUtil.f(12) == 0)
                {
                    cg = 0;
                    aQ = 1;
                    aR = RandomUtil.f(4);
                    d(t);
                    return;
                }
            }
        }
        return;
    }
	public void updateFollow()
    {
        if(aI == 5)
        	return;
		boolean regrowBack=S;
        if(regrowBack)
        	return;
        boolean animState = T;
        if(animState)
        	return;
        if(this.pendingEvents != null && this.pendingEvents.c() > 0)
        {
            PendingEvent pendingEvent = (PendingEvent)this.pendingEvents.a(0);
            if(Game.aj - spawnTime > wanderDelay) {
				bb=pendingEvent.a;
				pendingEvent.g=by;
     			startFleeing();
     			dropPendingEvents();
    			return;
            }

            Actor player = match(pendingEvent.a,pendingEvent.b);
            if(player==null){
            	bf=false;	
            	return;
            }
            q = player.j_2;
			r = player.k_2;
			int range = pendingEvent.g.c;
            if(Actor.a(j_2 + m, k_2 + n, player.j_2, player.k_2) <= range)
            {
                bb = pendingEvent.a;
                startFleeing();
                dropPendingEvents();
                return;
            }
            if(RandomUtil.e(j_2 - q) >= 4 || RandomUtil.e(k_2 - r) >= 4)
            	u();
            
        } else
        {
            Actor player = match(bb, (byte)0);
            if(player==null){
            	bf= false;
            	return;
            }
            q = player.j_2;
            r = player.k_2;
			if(Actor.a(j_2 + m, k_2 + n, player.j_2, player.k_2) <= chaseRange)
            {
                m = 0;
                n = 0;
                aQ = 0;
                q = j_2;
				r = k_2;
				if (RandomUtil.f(30) == 0)
					pauseTimer  = 20;
				if (j_2 > player.j_2)
                    aR = 2;
                else
                    aR = 3;
                return;
            }
            if(RandomUtil.e(j_2 - q) >= 4 || RandomUtil.e(k_2 - r) >= 4)
                u();
            
        }
        return;
    }
	public final void respawn()
    {
		Monster sizeY =this; 
        int size=0;
		if(sizeY.bt == 7)
        {
            sizeY.j_2 = sizeY.homeX;
            sizeY.k_2 = sizeY.homeY;
        } else
        {
            boolean collisionCheck;
            do
            {
                sizeY.j_2 = sizeY.homeX + RandomUtil.g(48);
                sizeY.k_2 = sizeY.homeY + RandomUtil.g(48);
                int iCell = Game.p.a(sizeY.j_2, sizeY.k_2);
                collisionCheck = iCell != 1 && iCell != -1;
                if(++size > 15)
                {
                    collisionCheck = true;
                    sizeY.j_2 = sizeY.homeX;
                    sizeY.k_2 = sizeY.homeY;
                }
            } while(!collisionCheck);
        }
        bf= false;
        v();
        animTimer = 0;
        pauseTimer = 0;
        animDelay = 5;
        l = 0;
        aQ = 0;
        cg = 0;
        bu = false;
        velX = 0;
        velY = 0;
        C = D;
        bq_2.d();
         slideLength=0;
		 slideTimer=0;
        return;
    }	
	public final void updateChase() {
		if(aI == 5){
			return;
		}
		if (B() || C()) {
			return;
		}
		if (bU) {
			return;
		}
		if (S) {
			return;
		}
		if (T) {
			return;
		}
		if (bV) {
			return;
		}
		if (bW) {
			return;
		}
        if(ck){
			return;
		}
		// move to the target point and vanish on arrival
		if (aI == 3 || aI == 4) {
			q = targetX;
			r = targetY;
			q();
			if (Actor.a(j_2,k_2,q,r) <= GameState.l / 2 && bB) {
				if (aI == 3) {
					Input.a(36 , j_2 , k_2 - p / 2);
					GameState.t = 103;
				} else {
					for (int i = 0; i < 3; i++) {
						int h = p <= 1 ? 40 : p;
						int w = o <= 1 ? 40 : o;
						Input.a(36 , j_2 + RandomUtil.g((w / 2)) , k_2 - p / 2 + RandomUtil.g(h / 2));
					}
					GameState.t = 110;
				}
				aV = true;
				bB = false;
			} else {
				return;
			}
		} else {
			// too far from home
			if (Actor.a(j_2, k_2, homeX, homeY) > sightRange + sightRange /2 ) {
				if (!Actor.a(this) && !Actor.b(homeX, homeY, o, p)) {
					j_2 = homeX;
					k_2 = homeY;
					q = homeX;
					r = homeY;
					return;
				} else {
					q = homeX;
					r = homeY;
					q();
				}
				return;
			}
			if (!Actor.a(this) && !Actor.b(homeX, homeY, o, p)) {
				j_2 = homeX;
				k_2 = homeY;
				q = homeX;
				r = homeY;
				return;
			}
				cg++;
				if(aQ != 4) {
                    if(bw > 0)
                    {
                        cg = 0;
                        aQ = 0;
                        m = 0;
                        n = 0;
                        bw--;
                    } else
					if (Actor.a(j_2 + m, k_2 + n, Input.b.j_2, Input.b.k_2) < 50 ) {
						if (aQ == 1) {
							if (cg > idleLimit / 2 || RandomUtil.f(12) == 0 || !(Actor.a(j_2+m,k_2+n,homeX,homeY) < sightRange - t)) {
								cg = 0;
								aQ = 0;
								m = 0;
								n = 0;
								if(j_2>Input.b.j_2){
									aR = 2;
								}else{
									aR = 3;
								}
							}
						}
						else if (aQ == 0 || RandomUtil.f(30) == 0) {
							m = 0;
							n = 0;
							if (cg > idleLimit) {
								cg = 0;
								aQ = 1;
								aR = RandomUtil.f(4);
								e(t -2);
							}
							if(j_2>Input.b.j_2){
								aR = 2;
							}else{
								aR = 3;
							}
						}
					}
					else if (aQ == 1) {
						if (cg > idleLimit || RandomUtil.f(16) == 0 || !(Actor.a(j_2+m,k_2+n,homeX,homeY) < sightRange - t)) {
							cg = 0;
							aQ = 0;
							m = 0;
							n = 0;
						}
					} else if (aQ == 0) {
						m = 0;
						n = 0;
						if (cg > idleLimit / 2 || RandomUtil.f(12) == 0) {
							cg = 0;
							aQ = 1;
							aR = RandomUtil.f(4);
							e(t);
						}
					}
				
					if(Actor.a(j_2, k_2, homeX, homeY) > sightRange) {
						if (RandomUtil.e(j_2 - homeX) > RandomUtil.e(k_2 - homeY)) {
							if (j_2>homeX)
								aR = 2;
							else
								aR = 3;
						} else {
							if (k_2 > homeY)
								aR = 1;
							else
								aR = 0;
						}
						e(t);
					}
				}
		}
	}
	
	public void updateDeath()
    {
        if(aQ == 4)
        {
            animTimer++;
            if(Game.ai_2 % 10 == 0 && bL >= 0 && bu && (Game.aj - h_2) / 1000L > bL)
                respawn();
            if(!bu)
            {
                j_2 += velX;
                k_2 += velY;
                if(slideTimer > 0)
                {
                    slideTimer -= 3;
                    if(slideTimer <= 0 && slideLength > 2)
                    {
                        slideLength -= 2;
                        slideTimer = slideLength;
                        if(RandomUtil.e(velX) > 1)
                            velX -= velX / RandomUtil.e(velX);
                        if(RandomUtil.e(velY) > 1)
                            velY -= velY / RandomUtil.e(velY);
                    }
                } else
                {
                    velX >>= 1;
                    velY >>= 1;
                }
				if(animTimer >= animDelay){				
					Input.a(11 , j_2 , k_2 - p/4);
					if (B() && C()) {
						if (bI < -10)
							bu = true;
					} else
						bu = true;
				}

            }			
			if (B() || C() || bt == 16) {
				bI--;
			if (bI > 0) {
				if(aU<70){
					aU++;
					if(RandomUtil.f(3)==1){
						if(RandomUtil.f(2)==1){
							GameState.t =  103;
						}
						int rd =RandomUtil.c(1,3);
						for(int i=0;i<rd;i++){
							int vh =RandomUtil.g(25);
							int vw =RandomUtil.g(30);
							Input.a(36 , j_2 + vh , k_2 + vw - p/3 + 10);
							if(RandomUtil.f(3)==1){
						Input.a(9 , j_2 + vh , k_2 + vw - p/3 + 10);
							}
						}
					}
					if(aU >=70){
						int rd =6;
						for(int i=0;i<rd;i++){
							int vh =RandomUtil.g(25);
							int vw =RandomUtil.g(30);
							Input.a(36 , j_2 + vh , k_2 + vw - p/3 + 10);
							if(RandomUtil.f(3)==1){
						Input.a(9 , j_2 + vh , k_2 + vw - p/2 + 10);
							}
						}
						aV=true;
					}
				}
		}
			}
			
        } else
        if(C <= 0)
        {
            C = 0;
            aQ = 4;
            h_2 = Game.aj;
            v();
        }
        return;
    }
	
	public final void setKnockback(int dx, int dy, int delay, int slide)
    {
        h_2 = Game.aj;
        aQ = 4;
        m = 0;
        n = 0;
        velX = dx;
        velY = dy;
        slideTimer = slide;
        slideLength = slide;
        animDelay = delay;
        bu = false;
        if (B() || C() || bt == 16) {
        	velX=velY=slideTimer=slideLength=0;
        }
        return;
    }

	public final void dropPendingEvents()
    {
        if(pendingEvents != null && pendingEvents.c() > 0)
        {
            PendingEvent pendingEvent = (PendingEvent)pendingEvents.a(0);
            if(pendingEvent != null && pendingEvent.g != null)
                if(pendingEvent.g.a == 124)
                    Input.a(aE, (byte)1);
				else 
					Input.a(pendingEvent.g.a,aE, (byte)1, pendingEvents, pendingEvent.g.b);
            pendingEvents = null;
        }
        return;
    }

	public final void startFleeing()
    {
        aQ = 2;
        attackRepeats = (byte)RandomUtil.c(3, 5);
		y();
        l = 0;
        return;
    }

	public final boolean isSpecialType()
    {
        if(bt != 17 && bt != 19 && bt != 18)
            return false;
        return true;
    }

	public static void clears()
    {
        monsterTable = null;
        catalogList = null;
		monsterIds = null;
        return;
    }
	public void render(Graphics2 graphics2) {
		e(graphics2);
		c(graphics2, j_2, k_2);
	}

	static 
    {
       Static.regClass(51);
       cinitclone();
	}
	
	public static void cinitclone(){
		
		monsterTable = new MonsterTable();
		
        catalogList = new Menu("MainMonster VecCatalogyMonSter");
        monsterIds = new short[] { 0x068, 0x067, 0x069, 0x06A, 0x087};
	}
}
