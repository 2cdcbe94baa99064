package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.DropData;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import java.util.ArrayList;
import java.util.Random;

//  我是游戏逻辑
public final class GameEngine {

    public FrameAnimation cursorSprite;
    public BitmapSprite buildButton;
    public int alpha;
    public int cursorY;
    public int deadCount;
    protected boolean newGame;
    protected long gameTime;
    public FrameAnimation[] sprites;
    public FrameAnimation[] activeSpriteSet;
    public BitmapSprite bubbleSprite;
    public int lastLevelTime;
	public int lastLevelAlpha;
    public BitmapSprite[] buildings;
    public boolean bossActive;
    public TNTnew game;
    TNTView view;
    public int speedMult;
    protected ArrayList enemies;
    protected ArrayList drops;
    protected ArrayList targetFactories;
    public int turretCount;
    public int coins;
    private boolean isLastLevel;
    private boolean boostedWave;
    private boolean gameOver2;
	private int escapes;
    // 格子上的炮塔
    private Turret[][] gameGrid;
    private long lastTickNanos;
    public AnimationDrawable animation;
    protected AnimationDrawable effectAnimation;
    public float offsetX2;
    public float offsetY;
    public GameListener listener;
    public Drawable buttonDrawable;
    public Drawable buttonPressedDrawable;
	public boolean fastForward = true;
	public boolean gameOver = false;
	public boolean active = false;
    public boolean isTouching = false;
	public float speed = 30.0F;
    public boolean active2 = true;
    public boolean enabled = true;
    public boolean doubleSpeed = false;
    public boolean bonusActive = false;
	public int alpha2 = 0;
    public int hitCount = 0;
    public boolean bossWave = false;
    private final int cellCols;
    private boolean debugFlag;
    public long buildTime;
    public boolean isUpgraded;
    public int currentSweepType; //当前横扫子弹种类
    public int frameIndex;
    public final int maxTowers;
    public final int maxTargets;
    public boolean quyu2;
    public int[] counterB;
	private  long elapsedB;
	private  long elapsedC;
    protected int level;
    public int bonusPoints; //横扫量 
    public boolean waveFlag;
	protected int towerType;
    protected int enemyCount2;
    
    
    /**
     * Restores one saved game. Every key carries the slot c2 and the difficulty, so each level and
     * difficulty keeps its own save; e.g. towerType 2 in chapter 1 reads keys ending "8difficulty"
     * plus the difficulty value.
     */
    public final void loadGame(SharedPreferences sp, int towerType) {
        // Restore game state from saved preferences
        // Reload level data from previous save state
    	//哪个关卡
    	int c2=towerType+TNTnew.chapter*6;
     
        newGame = sp.getBoolean("fNewGame"+c2+"difficulty"+this.game.difficulty, true);
        this.towerType = towerType;
        GameConfig.gamesLeft = sp.getInt("gamesleft"+c2+"difficulty"+this.game.difficulty, 10);
        setDifficulty(this.game.difficulty);
        level = sp.getInt("level"+c2+"difficulty"+this.game.difficulty, 0);
        setSpeed2(sp.getInt("score"+c2+"difficulty"+this.game.difficulty, 0));
        
        escapes= sp.getInt("escapes"+c2+"difficulty"+this.game.difficulty, 0);
        this.game.bonusStars=sp.getInt("huodexunzhang"+c2+"difficulty"+this.game.difficulty, 0);
        
        this.game.setMenuY(sp.getInt("huodelajiaozhadan"+c2+"difficulty"+this.game.difficulty, 0));
        this.game.setFanqieWeaponCount(sp.getInt("huodenanguashouwei"+c2+"difficulty"+this.game.difficulty, 0));
        

        this.game.setHuashengWeaponCount(sp.getInt("huodeshandianfengbao"+c2+"difficulty"+this.game.difficulty, 0));
        this.game.setMenuX(sp.getInt("huodeshengminghuifu"+c2+"difficulty"+this.game.difficulty, 0));
        sendTextMessage(111, "10", 0);
        
        // With no saved cash the level starts with GameConfig.startCash.
        setOffset(sp.getInt("cash"+c2+"difficulty"+this.game.difficulty, GameConfig.startCash));
        this.game.slowLevel= sp.getInt("slow"+c2+"difficulty"+this.game.difficulty, 0);
        game.bishaLevel= sp.getInt("bisha"+c2+"difficulty"+this.game.difficulty, 0);
        
        this.game.setTrophyTotal(sp.getInt("trophyTotal",0));
        
        gameTime=sp.getLong("gameTime"+c2+"difficulty"+this.game.difficulty, 0);
         
        // Only a blocked game restores the map, the enemy list and the spawners below; otherwise a
        // fresh wave is started instead.
        if (this.game.blocked){
        	initMapBitmap();
        	sendTextMessage(221,"", level);
        	 
        }else{
        	startWave();
        }
        debugFlag = sp.getBoolean("lujintishi"+c2+"difficulty"+this.game.difficulty, false);
        cursorY = sp.getInt("lujintishitime"+c2+"difficulty"+this.game.difficulty, 0);
        alpha=sp.getInt("lujintishialaph"+c2+"difficulty"+this.game.difficulty, 0);
        this.isLastLevel = sp.getBoolean("islastlevel"+c2+"difficulty"+this.game.difficulty, false);
        boostedWave=sp.getBoolean("isdabo"+c2+"difficulty"+this.game.difficulty, false);
        
        lastLevelTime=sp.getInt("lastleveltime"+c2+"difficulty"+this.game.difficulty, 0);
        lastLevelAlpha=sp.getInt("lastlevelalaph"+c2+"difficulty"+this.game.difficulty, 0);
        // These two flags are never read from the save, so every load starts with them cleared.
        bossActive=false;
        waveFlag=false;
        speedMult=sp.getInt("speedMult"+c2+"difficulty"+this.game.difficulty, 1);
        
        // 1 sends "fast" and 2 to 4 send "fastest"; any other stored value sends no speed message.
        switch (speedMult) {
        	 case 1:
        		 sendTextMessage(1, "fast", 0);
        	 
        		 
        		 break;
        	 case 2:
        		 sendTextMessage(1, "fastest", 0);
        		
        		 break;
        	 case 3:
        		 sendTextMessage(1, "fastest", 0);
        		
        		 break;
        	 case 4:
        		 sendTextMessage(1, "fastest", 0);
        		
        		 break;

        	}
        
        deadCount = sp.getInt("deadCount"+c2+"difficulty"+this.game.difficulty, 0);
        
        //掉落物数量
        int diaoluoNumber=sp.getInt("diaoluonumber"+c2+"difficulty"+this.game.difficulty, drops.size());
        for (int j = 0; j < diaoluoNumber ; j++) {
        	DropData data=null;
        	
			// Drops with no stored object are skipped, so the list can end up shorter than the
			// count.
			if ((data=(DropData) PrefObjectStore.getInstance(game).loadValue("diaoluo"+c2+"difficulty"+this.game.difficulty+"number"+j))!=null) {
				
				if (drops==null) {
					continue;
				}else{
					Button2 target= new Button2(data.x, data.y, data.targetX,data.targetY, view.renderer,data.speed,data.frame,data.value,data.kind,data.state,data.actionType);
				    // The action is rebuilt from actionType because only the type is stored.
				    target.action = createAction(data.actionType);
					 
					  drops.add(target);
					 
				}
				
			}
			
		}
        	
        Log.v("deadCount","="+deadCount);
        if (this.game.blocked) {

        	 enemyCount2 = sp.getInt("targets"+c2+"difficulty"+this.game.difficulty + "targetCount", 0);

        	  for (int j = 0; j < counterB.length; j++) {
              	counterB[j] =  sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+"wuqidengjiNumber"+ j , 0);
              	
              }
               //Enemy spawning
        	  while (enemies.size() < enemyCount2) {
            	 enemies.add( new Enemy2(this));
              
			}
			
		}

        // Load each target
        for (int j = 0; j < enemyCount2; j++) {
        	
        	// With no stored type, the enemy keeps its current type.
        	int type = sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"type", ((Enemy2) enemies.get(j)).type);
        	 
            ((Enemy2)enemies.get(j)).applyType(type,0.0);
        	
            ((Enemy2)enemies.get(j)).spawnWave = sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"createBoShu", 0);
            ((Enemy2)enemies.get(j)).state = sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"state", 0);
           
            ((Enemy2)enemies.get(j)).setRoutePos(
            sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"routePos", 0),
            sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"mapPos", 0));
           
            ((Enemy2)enemies.get(j)).health = sp.getFloat("targets"+c2+"difficulty"+this.game.difficulty+j+"health", 100);
       
            
            // Health, position and route points are only restored for a blocked game.
            if (this.game.blocked) {
            	  ((Enemy2)enemies.get(j)).maxHealth= sp.getFloat("targets"+c2+"difficulty"+this.game.difficulty+j+"maxHealth", 100);
                 ((Enemy2)enemies.get(j)).posX = sp.getFloat("targets"+c2+"difficulty"+this.game.difficulty+j+"x", 0);
                 ((Enemy2)enemies.get(j)).posY =sp.getFloat("targets"+c2+"difficulty"+this.game.difficulty+j+"y", 0);
            	 		
                ((Enemy2)enemies.get(j)).drawableScaleX = sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"drawableScaleX", 0);
                ((Enemy2)enemies.get(j)).currentPoint= sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"currentDian", 0);
                // The point arrays are sized from the stored count; a count of 0 gives empty
                // arrays.
                int mubiaodiancount=sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"mubiaodiancount", 0);
                int[]  mubiaodianx=new int[mubiaodiancount];
                int[]  mubiaodiany=new int[mubiaodiancount];
                for (int i = 0; i < mubiaodiancount; i++) {
                	mubiaodianx[i]= sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"mubiaodianx"+i, 0);
					 mubiaodiany[i]= sp.getInt("targets"+c2+"difficulty"+this.game.difficulty+j+"mubiaodiany"+i, 0);
				}
                ((Enemy2)enemies.get(j)).targetPointsX= mubiaodianx;
                ((Enemy2)enemies.get(j)).targetPointsY= mubiaodiany;
                
			}
        } 
        
        //恢复炮塔
        int turretCount = sp.getInt("turretCount"+c2+"difficulty"+this.game.difficulty, 0);
        Turret bt;
        // The field is reset before the saved turrets are rebuilt; the local holds the saved
        // count.
        this.turretCount = 0;
        for (int j = 0; j <turretCount ; j++) {
			bt = this.spawnUnit(sp.getInt("turrets"+c2+"difficulty"+this.game.difficulty+j+"type", 1));
			bt.setTile(sp.getInt("turrets"+c2+"difficulty"+this.game.difficulty+j+"gX", 0),sp.getInt("turrets"+c2+"difficulty"+this.game.difficulty+j+"gY", 0));
			bt.startAttack();
			
			bt.levelType =sp.getInt("turrets"+c2+"difficulty"+this.game.difficulty+j+"turretLevelType", 0);
			bt.level= sp.getInt("turrets"+c2+"difficulty"+this.game.difficulty+turretCount+"level", 1);
			bt.upgradeLevel(sp.getInt("turrets"+c2+"difficulty"+this.game.difficulty+j+"level", 1));
			bt.accumulatedTime=sp.getLong("turrets"+c2+"difficulty"+this.game.difficulty+j+"leiJiShiJian", 0);
			 
			
			// kind -1 is skipped because it cannot index upgradeTimes; level must be at least 1
			// for the level-1 index.
			if (bt.kind!=-1&&bt.accumulatedTime>GameConfig.upgradeTimes[bt.kind][bt.level-1][bt.levelType])	{
				bt.isMaxed=true;
				 
			}else{
				bt.isMaxed=false;	
				 
			}
			 bt.resetTarget();
		}
        //恢复怪物生成器
        if (this.game.blocked) {
        	 int targetFactoriesCount=
        			 sp.getInt("targetFactoriesCount"+c2+"difficulty"+this.game. difficulty, 0);
        	 currentSweepType = sp.getInt("currentHengSaoZiDanType"+c2+"difficulty"+this.game.difficulty, 0);
             bonusPoints = sp.getInt("hengSaoXuLi"+c2+"difficulty"+this.game. difficulty, 0);
             // One Random is shared by every restored spawner.
             Random random=new Random();
        	 // Cleared first so a reload does not add spawners twice.
        	 targetFactories.clear();
			 for (int i = 0; i < targetFactoriesCount; i++) {
				 int positionCount=sp.getInt("positioncount"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				 int[] positionX = new int[positionCount];
				 int[] positionY = new int[positionCount];
				 for (int j = 0; j < positionCount; j++) {
					 positionX[j]=sp.getInt("positionx"+c2+"difficulty"+this.game.difficulty+"number"+j+"targetfactories"  +i, 0);
					  positionY[j]=sp.getInt("positiony"+c2+"difficulty"+this.game.difficulty+"number"+j+"targetfactories"  +i, 0);
				}
				 
				 
				int totalTarget= sp.getInt("totalTarget"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int curretTaregt=sp.getInt("curretTaregt"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int targetType= sp.getInt("targetType"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				long beginTime= sp.getLong("beginTime"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				long CREATETIMEJIANGE= sp.getLong("CREATETIMEJIANGE"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int boosNumber= sp.getInt("boosNumber"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				int boshu= sp.getInt("boshu"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				 int boosType= sp.getInt("boosType"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				sp.getInt("chuXianBian"+c2+"difficulty"+this.game.difficulty+"targetfactories"  +i, 0);
				MonsterSpawner target=new	MonsterSpawner(targetType,
						totalTarget,
						CREATETIMEJIANGE,
						boosNumber,
						boosType,
						null,
						boshu,
						 this, 
						 random);
				// Set after construction so the saved progress replaces the constructor's starting
				// values.
				target.spawnCount=curretTaregt;
				target.lastSpawnTime=beginTime;
				target.pathX=positionX;
				target.pathY=positionY;
				
				 targetFactories.add(target);
			}
			
		}
        
        gameOver2 = false;
        reset();
        // The tick clock starts from now, so the first frame after loading does not count the load
        // time as elapsed.
        lastTickNanos = System.nanoTime();
    }
    public final void setActivity(final TNTnew activity) {
        game = activity;
       
    }
    
	/**
	 * Decides which gift message an enemy triggers. Type 0 and a locked state never trigger one. A
	 * boss sends 205 unless the bomb is already given or its type is 3, 6, 9 or 11. Other enemies
	 * send 204 or 203, each at most once per 600 ms.
	 */
	public final void checkGiftDrop(Enemy2  target) {
		 
		
		if (target.type==0) {
		 
			
			return;
		}
		if (this.game.achievementsLocked) {
			
			return;
		}
		if (target.boss) {
			  
			if (!this.game.bombGiven&&target.type!=6&&target.type!=9&&(target.type!=3)&&(target.type!=11)) {
				sendTextMessage(205, "", 0);
				
				 
			}
			
		}else{
	         // A special plant returns after its gift, so it never also triggers the melon gift in
	         // the same call.
	         if (!this.game.hasLightningGift && TNTnew.isSpecialPlant(target)  ) {
	        	    if ((System.currentTimeMillis() - this.elapsedC) > 600) {
						this.elapsedC = System.currentTimeMillis();
						//特殊植物  生成闪电礼包了
						sendTextMessage(204, "", 0);
						return;
					}
				}
	        if (!this.game.hasMelonGift &&!TNTnew.isSpecialPlant(target) ) {
	        	// elapsedB and elapsedC are separate so each gift kind has its own 600 ms limit.
	        	if ((System.currentTimeMillis() - this.elapsedB) > 600) {
					this.elapsedB = System.currentTimeMillis();
					//普通植物  生成西瓜礼包了
					 sendTextMessage(203, "", 0);
					 
				}
			}
			 
		}
		
	}
 
	/**
	 * Marks the turret with state 3 and keeps the count from going below 0. The pause and flag
	 * reset happen even when t is null.
	 */
	public final void removeTurret(Turret t) {
		 
		if (t != null) {
			t.state=3;
			turretCount--;
			if (turretCount<0) {
				turretCount=0;
				
			}
		}
		this.pause();
		this.gameOver2=false;

		  
	}
	
	 /**
	  * A cell is placeable only if no turret stands there and it is not on the level's path.
	  */
	 public final boolean canPlaceAt(float x,float y) {
		 	int gridX = toColumn(x);
	    	// 计算格子坐标
	      int gridY= rowIndex(y);
	      boolean flag=true;
			Turret t =this. findUnitAt(x, y);
			 if (t==null){
				 flag=true;
			 }else {
				 return false;
				
				
			}
				 // Same slot number as the save keys; on the second map the chapter is offset by
				 // 4, e.g. towerType 3 in chapter 5 gives 3 + 6 = 9.
				 int slot = this.towerType + TNTnew.chapter * 6;
				 int[][] cells;
	 
					// 当前关卡的路径格子
					switch (this.game.secondMap ? this.towerType + (TNTnew.chapter - 4) * 6 : slot) {
					
					// Any slot outside 1 to 30, including 0, uses path1.
					default:
					case 1:
						cells= MapData.path1;
						break;
						
					case 2:
						cells= MapData.path2;
						break;
					case 3:
						cells= MapData.path3;
						break;
					case 4:
						cells= MapData.path4;
						break;
					case 5:
						cells= MapData.path5;
						break;
					case 6:
						cells= MapData.path6;
						break;
					case 7:
						cells= MapData.path7;
						break;
					case 8:
						cells = MapData.path8;
						break;
					case 9:
						cells = MapData.path9;
						break;
					case 10:
						cells = MapData.path10;
						break;
					case 11:
						cells= MapData.path11;
						break;
					case 12:
						cells= MapData.path12;
						break;
					case 13:
						cells= MapData.path13;
						break;
					case 14:
						cells= MapData.path14;
						break;
					case 15:
						cells= MapData.path15;
						break;
					case 16:
						cells= MapData.path16;
						break;
					case 17:
						cells= MapData.path17;
						break;
					case 18:
						cells= MapData.path18;
						break;
					case 19:
						cells= MapData.path19;
						break;
					case 20:
						cells= MapData.path20;
						break;
				 
					case 21:
						cells= MapData.path21;
						break;
					case 22:
						cells= MapData.path22;
						break;
					case 23:
						cells= MapData.path23;
						break;
					case 24:
						cells= MapData.path24;
						break;
					case 25:
						cells= MapData.path25;
						break;
					case 26:
						cells= MapData.path26;
						break;
					case 27:
						cells= MapData.path27;
						break;
					case 28:
						cells= MapData.path28;
						break;
					case 29:
						cells= MapData.path29;
						break;

					case 30:
						cells= MapData.path30;
						break;
					}
				 
				 // cells[0] holds path columns and cells[1] the matching rows.
				 for (int j = 0; j < cells[0].length; j++) {
			           if (cells[0][j] ==gridX && cells[1][j] == gridY) {
							flag=false;
							return flag;
							
						}
					}
		   

		return flag;
		   
	}

	 /**
	  * Places the turret on the nearest free cell. The search widens radius by radius, trying the
	  * cell right/below before the mirrored cell left/above. Returns false if the turret is null
	  * or no free cell is found.
	  */
	 public final boolean snapTurret(Turret turret, float x, float y) {
	        if (turret != null) {
	            // 计算格子坐标
	            int gridX = toColumn(x);
	            // Rows are taken one above the touched row.
	            int gridY = rowIndex(y)-1;
	            
	            for (int radius = 0; radius < GameConfig.maxColumn + 1; radius++) {
	                for (int dx = 0; dx <= radius; dx++) {
	                    for (int dy = 0; dy <= radius; dy++) {
	                        Log.v("GameEngine.java  snapTurret", "@@@i==" + gridX + ",l==" + dx + ",i1==" + dy + ",gameGrid[" + (gridX + dx) + "][" + (gridY + dy) + "]==" + gameGrid[gridX + dx][gridY + dy]);

	                        //Keep target within grid bounds
	                        if ((gridX + dx < 0 || gridX + dx >= GameConfig.maxColumn + 1 || gridY + dy < 0 || gridY + dy > GameConfig.rowCount - 1)
	                                || gameGrid[gridX + dx][gridY + dy] != null) ; else {
	                            // The turret is placed on a tile and recorded in gameGrid, so
	                            // later searches see the cell as taken.
	                            turret.setTile(gridX + dx, gridY + dy);
	                            gameGrid[gridX + dx][gridY + dy] = turret;
	                            return true;
	                        }
	                        if (gridX - dx <= 0 || gridX - dx >= GameConfig.maxColumn + 1 || gridY - dy <= 0 || gridY - dy >= GameConfig.rowCount + 1
	                                || gameGrid[gridX - dx][gridY - dy] !=null) continue;

	                        turret.setTile(gridX - dx, gridY - dy);
	                        gameGrid[gridX - dx][gridY - dy]=turret;
	                        return true;
	                    }

	                }

	            }

	        }

	        return false;
	    }
  

}
