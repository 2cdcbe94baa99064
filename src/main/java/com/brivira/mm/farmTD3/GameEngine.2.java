package com.brivira.mm.farmTD3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public final class GameEngine
{
	public static GameEngine instance = null;
	public static TNTnew activity = null;
	public int alpha;
	public int cursorY;
	public int[] pathXs;
	public int[] pathTypes;
	public int[] bonusTypes;
	public int[][][] mapLayers;
	public int pathIndex;
	public int[][][] altPathsTable;
	public int deadCount;
	protected long gameTime;
	public FrameAnimation[] sprites;
	public FrameAnimation[] activeSpriteSet;
	public BitmapSprite backdrop;
	public BitmapSprite buildButton;
	public BitmapDrawable backgroundDrawable;
	public Bitmap backgroundBitmap;
	public int lastLevelTime;
	public int lastLevelAlpha;
	public boolean busy;
	public float gemX;
	public float gemY;
	public TNTnew game;
	protected int enemyCount;
	protected Bullet2[] monsters;
	Resources resources;
	protected ArrayList enemies;
	private FrameAnimation[] frontSprites;
	private FrameAnimation[] frontSpriteSet;
	private FrameAnimation[] sideSprites;
	private FrameAnimation[] sideSpriteSet;
	private FrameAnimation[] altSprites;
	private FrameAnimation[] altSpriteSet;
	public int turretCount;
	public Turret[] towers;
	public int towerType;
	private boolean isLastLevel;
	private boolean boostedWave;
	private int escapes;
	private Turret[][] gameGrid;
	private long lastTickTime;
	private long lastTickNanos;
	private BitmapSprite backdrop2;
	private Handler handler;
	private Paint effectPaint;
	private Turret blockedTile;
	private long holdTime;
	public AnimationDrawable animFrames;
	public float posZ;
	public float offsetY;
	public GamePanel panel;
	public boolean running = true;
	public boolean gameOver = false;
	public boolean active = false;
	public boolean activeBoss = false;
	public float speed = 30.0F;
	public boolean inputEnabled = true;
	public boolean drawEnabled = true;
	public boolean paused = false;
	public int frameCounter = 0;
	public int tickCounter = 0;
	public boolean waiting = false;
	public int waitCounter = 0;
	public int waitLimit = 0;
	private boolean debugFlag;
	public long lastScoreTime;
	public long pendingTime;
	public int altWaveIndex;
	public final int[] defaultSpawnTypes;
	public long spawnTime;
	public long nextSpawn;
	public long lastUpgradeTime;
	public float angleLimit;
	public int frameIndex;
	Random random;
	public int[] counterA;
	public int[] counterB;
	Map drawableCache;
	Map drawableCache2;
	Map drawableCache3;
	Map drawableCache4;
	protected int difficulty2;
	protected int level;
	public long startTime;
	public long elapsed;
	public boolean hasSpecial;
	protected int towerType2;
	public boolean animationStopped;
	private int hashSeed;
	private int hashNeg;
	private int idleCount;
	private int idleIndex;
	protected int enemyCount2;

 /*
 * 发送游戏各状态消息
 * */
	private void sendTextMessage(int what, String words, int visible) {
		// The handler must read the same Bundle keys "key", "text" and "viz". The message is
		// queued, so it is handled later on the handler's thread, not inside this call.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("key", what); // 区分消息
		bundle.putString("text", words); // words的内容
		bundle.putInt("viz", visible);
		msg.setData(bundle);
		
		handler.sendMessage(msg);
	}

		   public static void setActivity(TNTnew game) {
		      activity = game;
		   }

	/*
	 * 按概率决定boss是否为特殊怪物
	 * */
		   private void rollSpecial(Enemy2 enemy, int level, boolean isLast) {
		      // Decides whether a boss becomes special. idleCount is the chance in percent. It
		      // climbs by 20 per call up to 80 and drops back to 20 right after a special was
		      // rolled, so specials rarely come twice in a row.
		      Random rng = new Random();
		      // This roll picks the special kind and is drawn even when the boss stays ordinary.
		      // The bands are 0–67 for kind 0 (68%), 68–71 for kind 1, 72–80 for kind 2, 81–89 for
		      // kind 3 and 90–99 for kind 4.
		      int value = rng.nextInt(100); // 特殊怪物属于第1种的概率
		      // Level 2 raises the chance to 80, but if the previous call produced a special, the
		      // next branch still resets it to 20.
		      if (level == 2) {
		    		  idleCount = 80;
		      }

		      if (idleIndex > 0) {
		         idleCount = 20;
		      } else if (idleCount < 80) {
		         idleCount += 20;
		      } else {
		         idleCount = 80;
		      }

		      idleIndex = 0;
		      // Only levels 2, 6, 10 and so on (level − 2 divisible by 4) can get a special boss,
		      // and only when isLast is set.
		      if ((level - 2) % 4 == 0 && isLast && rng.nextInt(100) < idleCount) {
		         idleIndex = 1;
		         enemy.special = true;
		         int mode;
		         if (value < 68) {  // 属于特殊怪物第1种
		            // Kind 0 splits its subtype over 68: 0–36 gives 1, 37–55 gives 2 and 56–67
		            // gives 3. The other kinds keep specialType 1.
		            mode = rng.nextInt(68);
		            enemy.kind = 0;
		            if (mode < 37) {
		               idleIndex = 1;
		            } else if (mode >= 37 && mode < 56) {
		               idleIndex = 2;
		            } else {
		               idleIndex = 3;
		            }
		         } else if (value >= 68 && value < 72) {
		            enemy.kind = 1;
		         } else if (value >= 72 && value < 81) {
		            enemy.kind = 2;
		         } else if (value >= 81 && value < 90) {
		            enemy.kind = 3;
		         } else {
		            enemy.kind = 4;
		         }

		         enemy.specialType = idleIndex;
		      } else {
		         enemy.special = false;
		      }

		   }

	/*
	 * 敌人初始化
	 * 
	 * */
		   private void initEnemy(Enemy2 enemy, int[][] path, int type, long spawnTime, boolean isBoss, int level, double bossMode, int index) {
		      // Resets an enemy for a new wave and sets its entry time and max health. applyType
		      // must run before speed3 and type are read below.
		      enemy.routeStep = 0;
		      enemy.setRoute(path);
		      enemy.isBoss = isBoss;
		      enemy.setRoutePos(0, 0);
		      enemy.setEnterTime(spawnTime);
		      enemy.distanceMoved = 0.0;
		      int currentDifficulty = difficulty2;
		      enemy.applyType(type, bossMode);
		      int chapterIndex = (TNTnew.chapter % 4);
		      // The first enemy (index 0) enters at the current lastScoreTime. Each later one
		      // enters intervalScale seconds divided by its own speed3 after the previous one, so
		      // faster enemies follow closer. For example, intervalScale 2 and speed3 4 add 0.5e9
		      // ns.
		      if (index != 0) {
		    	  float intervalScale=GameConfig.difficultyScale[chapterIndex][difficulty2-1];
		    	  if(isLastLevel)
		    	  {
		    		  intervalScale=GameConfig.difficultyScale[chapterIndex][difficulty2-1];
		    	  }
		    	  else if(boostedWave)
		    	  {
		    		  intervalScale=GameConfig.difficultyScale[chapterIndex][difficulty2-1];
		    	  }
		         lastScoreTime += (long)(intervalScale * 1.0E9F / enemy.speed3);
		      }

		      // This replaces the entry time set from the spawnTime argument, so the running
		      // lastScoreTime decides when the enemy enters. startWave resets it to 0 for each
		      // wave.
		      enemy.setEnterTime(lastScoreTime);
		      enemy.spawnIndex = level;
		      if (game.blocked) {
		         enemy.timerW = -enemy.startOffset;
		         Random rng = new Random();
		         // nextInt needs a positive bound, so 800 × spreadRatio must truncate to at least
		         // 1.
		         enemy.jitterX = rng.nextInt((int)(800.0F * GameConfig.spreadRatio));
		      }

		      int baseBullets = 7;
		      switch(difficulty2) {
		      case 1:
		    	  baseBullets = 7;
		    	  break;
		      case 2:
		    	  baseBullets = 12;
		    	  break;
		      case 3:
		    	  baseBullets = 30;
		    	  break;
		      }
		      // Health base is costBase plus (baseBullets + towerType2 + 7 × chapter) × ((level −
		      // 1) / 8 × level + level − 1) / 3, and level 1 adds nothing. For example, difficulty
		      // 2, towerType2 2, chapter 1 and level 9 give (12 + 2 + 7) × 17 / 3 = 119 on top of
		      // costBase.
		      int calc = (int)(GameConfig.costBase + (baseBullets + towerType2 + TNTnew.chapter * 6 + TNTnew.chapter) 
		    		  * (((level - 1) / 8.0f) * level + level - 1.0f) / 3.0);
		      // This equals 1.5 + level / 30, so it is about 1.83 at level 10. Any value outside
		      // 1..10 is set to 10, not to the nearer bound.
		      float bossScale = (30 - level) / 20.0F + (float)level / 12.0F;
		      if(bossScale > 10.0F || bossScale < 1.0F)bossScale = 10.0F;
		      if (isBoss) {
		    	  // The compound multiply truncates the result back to int.
		    	  calc*=bossScale;
		      } 
		      
		      if (!game.bossMode && game.blocked) {
		    	  calc = calc / 2;
		      }

		      int health;
		      if (isBoss) {
		    	  // type is 1-based here, so the multiplier tables need an entry for every type in
		    	  // use.
		    	  health = (int)(calc * GameConfig.bulletMultipliers[enemy.type - 1]);
		      } else {
		    	  health = (int)(calc * GameConfig.costMultipliers[enemy.type - 1]);
		      }

		      // achievementsLocked doubles the final health, after the blocked-mode halving.
		      enemy.setMaxHealth(game.achievementsLocked ? health * 2 : health);
		      enemy.pendingRemoval = false;
		   }
		   
		   public static void setTowerPosition(Turret tower, float x, float y) {
		      tower.setPosition(x, y);
		   }

		   private void markPath(int[][] path) {
		         // path[3][0] holds how many points the path has, and rows 0 and 1 give the column
		         // and row of each point. Cells get the shared blockedTile marker so they are
		         // non-null and count as occupied.
		         for(int i = 0; i < path[3][0]; ++i) {
		            gameGrid[path[0][i]][path[1][i]] = blockedTile;
		         }
		   }
		   
		   /**
		    * Coordinates here are in the 800×480 design space.
		    */
		   private void drawLevel(Canvas canvas) {
		      
		      if(active) {
		    	  canvas.drawCircle(posZ, offsetY, speed, effectPaint);
		      }
		      
		      if(activeBoss) {
		    	  // While touchX is positive, the overlay slides right with it and the animation
		    	  // is neither advanced nor drawn.
		    	  if (game.touchX > 0.0F) {
			         game.overlayDrawable.setBounds((int)game.touchX, 0, (int)(game.touchX + 800.0F), 480);
			         game.overlayDrawable.draw(canvas);
			      } else {
			         game.overlayDrawable.setBounds(0, 0, 800, 480);
			         game.overlayDrawable.draw(canvas);
			         
			         if (animationStopped) { // 直接停止状态
			            animFrames.stop();
			         } else {
			            if (!(animFrames.isRunning()) ) {
			                animFrames.start();
			            }
			         }
			         
			         Drawable animFrame = animFrames.getCurrent();
			         // One animation frame is tiled four times, each 200 px wide, to span the 800
			         // px width.
			         for(int i = 0; i < 4; ++i) {
			            animFrame.setBounds((int)((i * 800) * 1.0 / 4.0), 0, (int)(((i + 1) * 800) * 1.0 / 4.0), 480);
			            animFrame.draw(canvas);
			         }
			      }
		      }
		   }

		/**
		 * A cell accepts a tower only if no unit is on it and it is not on the map's route. mapNo
		 * is towerType2 + 6 × chapter, using chapter minus 4 in boss mode, and should be 1..30;
		 * any other value falls back to route1.
		 */
		private boolean canPlaceTower(int x, int y) {
			      if (findUnitAt((float) x, (float) y) == null) {
			         int[][] route = MapData.route1;
			         int mapNo = towerType2 + TNTnew.chapter * 6;
			         if (game.bossMode) {
			        	 mapNo = towerType2 + (TNTnew.chapter - 4) * 6;
			         }

			         switch(mapNo) {
			         case 1:
			            route = MapData.route1;
			            break;
			         case 2:
			            route = MapData.route2;
			            break;
			         case 3:
			            route = MapData.route3;
			            break;
			         case 4:
			            route = MapData.route4;
			            break;
			         case 5:
			            route = MapData.route5;
			            break;
			         case 6:
			            route = MapData.route6;
			            break;
			         case 7:
			            route = MapData.route7;
			            break;
			         case 8:
			            route = MapData.route8;
			            break;
			         case 9:
			            route = MapData.route9;
			            break;
			         case 10:
			            route = MapData.route10;
			            break;
			         case 11:
			            route = MapData.route11;
			            break;
			         case 12:
			            route = MapData.route12;
			            break;
			         case 13:
			            route = MapData.route13;
			            break;
			         case 14:
			            route = MapData.route14;
			            break;
			         case 15:
			            route = MapData.route15;
			            break;
			         case 16:
			            route = MapData.route16;
			            break;
			         case 17:
			            route = MapData.route17;
			            break;
			         case 18:
			            route = MapData.route18;
			            break;
			         case 19:
			            route = MapData.route19;
			            break;
			         case 20:
			            route = MapData.route20;
			            break;
			         case 21:
			            route = MapData.route21;
			            break;
			         case 22:
			            route = MapData.route22;
			            break;
			         case 23:
			            route = MapData.route23;
			            break;
			         case 24:
			            route = MapData.route24;
			            break;
			         case 25:
			            route = MapData.route25;
			            break;
			         case 26:
			            route = MapData.route26;
			            break;
			         case 27:
			            route = MapData.route27;
			            break;
			         case 28:
			            route = MapData.route28;
			            break;
			         case 29:
			            route = MapData.route29;
			            break;
			         case 30:
			            route = MapData.route30;
			            break;
			         default:
			            route = MapData.route1;
			         }

			         for(int i = 0; i < route[0].length; ++i) {
			            if (route[0][i] == x && route[1][i] == y) {
			               return false;
			            }
			         }

			         return true;
			      } else {
			         return false;
			      }
			   }

		   /**
		    * Maps an 800-wide design coordinate to screen pixels. It multiplies first so integer
		    * division loses less, e.g. width 1280 and value 400 give 640.
		    */
		   private static int scaleX(int value) {
			      return GameConfig.screenWidth * value / 800;
			   }

			   private static int scaleY(int value) {
			      return GameConfig.screenHeight * value / 480;
			   }

			   // 先显示当前难度，再设置新难度
			   private void setDifficulty(int newDifficulty) {
				        this.sendTextMessage(9, this.resources.getString(R.string.difficulty) + ":" + this.difficulty2, 0);
				        
				        this.difficulty2 = newDifficulty;
				   }

			   private void setSpeed2(int seed) {
				      this.hashSeed = seed;
				      // hashNeg always holds the negation of hashSeed.
				      this.hashNeg = -this.hashSeed;
				   }

			   // 进入下一波
			   private void advanceWave() {
			      // Does nothing while flagAB is set from level 6 on, unless autoStart is set.
			      if (!game.flagAB || level < 6 || game.autoStart) {
			         this.sendTextMessage(10, "" + level, 0);

			         int mapIndex = TNTnew.chapter;
			         int mapNo = game.blocked ? 0 : mapIndex;

			         // threshold is the last level of this map, and achievementsLocked or flagAC
			         // make it 1. When level equals it outside blocked mode, the wave does not
			         // advance.
			         int threshold = GameConfig.waveThresholds[mapNo][towerType2 - 1][TNTnew.instance.difficulty - 1];
			         if (game.achievementsLocked) {
			            threshold = 1;
			         } else if (game.flagAC) {
			            threshold = 1;
			         }

			         if (level != threshold || game.blocked) {
			            if (!game.bossMode && !game.blocked) {
			               game.incrementAchievement(19);
			               game.incrementAchievement(20);
			               game.incrementAchievement(21);
			            }

			            ++level;
			            if (!game.blocked) {
			               if (game.bossMode) {
			                  // Boss mode grants one coin per wave until coinCount reaches 2.
			                  int q = game.coinCount;
			                  int k = 2;
			                  if (q < k) {
			                     game.coinCount++;
			                     game.elapsedMillis2 = 0L;
			                  }

			                  game.bonusTotal = game.baseLives;
			               }

			               for(int i = 0; i < towers.length; ++i) {
			                  if (towers[i] != null) {
			                     towers[i].resetAngle2();
			                     towers[i].resetFlag = 1;
			                     if (towers[i].targetIndex != -1) {
			                        towers[i].chooseFrames();
			                     }
			                  }
			               }

			               // gameTime must be 0 before startWave so that it rolls the sprite set
			               // for the new wave.
			               gameTime = 0L;

			               for(int timer = 0; timer < enemyCount; ++timer) {
			                  // The slot is cleared only when the monsters array exists.
			                  if (monsters != null) {
			                     if (monsters[timer] != null) {
			                        monsters[timer].recycle();
			                     }

			                     monsters[timer] = null;
			                  }
			               }

			               // 关卡结束时清空hashmap
			               if (this.drawableCache != null) {
			                  this.drawableCache.clear();
			               }

			               if (this.drawableCache2 != null) {
			                  this.drawableCache2.clear();
			               }
			               if (this.drawableCache3 != null) {
			                  this.drawableCache3.clear();
			               }
			               if (this.drawableCache4 != null) {
			                  this.drawableCache4.clear();
			               }

			               enemyCount = 0;
			               lastTickNanos = 0L;
			               lastTickTime = 0L;
			               deadCount = 0;

			               startWave();

			            // holdTime is set after startWave and delayed by nanoOffset, so the hold
			            // counts from the finished setup.
			            holdTime = GameConfig.nanoOffset + System.nanoTime();
			            } else {
			               // In blocked mode only the level counter advances, and the wave is not
			               // rebuilt here.
			               this.sendTextMessage(221, "", level);
			               holdTime = System.nanoTime();
			            }
			         }
			      }
			   }

			   // 生成一波敌人并加载本关地图
			   private void startWave() {
				   // Builds the enemy list, boss, route, grid and background for the current
				   // level, then sends the status messages.
				   int mapIndex = TNTnew.chapter;
				   if (game.bossMode) {
					     mapIndex = TNTnew.chapter - 4;
					   }

			      // This gives a random angle in [80, 100).
			      angleLimit = random.nextFloat() * 20.0F - 10.0F + 90.0F;
			      spawnTime = 0L;
			      if (gameTime == 0L) {
			         // When gameTime is 0, rolls of 81–99 (19 in 100) switch sprite sets. Only map
			         // indexes 0–3 switch; others keep the previous set.
			         if (random.nextInt(100) > 80) {
			            if (mapIndex == 0) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               activeSpriteSet = frontSpriteSet;
			               sprites = frontSprites;
			               frameIndex = 0;
			            } else if (mapIndex == 1) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               if (random.nextBoolean()) {
			                  activeSpriteSet = frontSpriteSet;
			                  sprites = frontSprites;
			                  frameIndex = 1;
			               } else {
			                  activeSpriteSet = altSpriteSet;
			                  sprites = altSprites;
			                  frameIndex = 5;
			               }
			            } else if (mapIndex == 2) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               if (random.nextBoolean()) {
			                  activeSpriteSet = frontSpriteSet;
			                  sprites = frontSprites;
			                  frameIndex = 0;
			               } else {
			                  activeSpriteSet = altSpriteSet;
			                  sprites = altSprites;
			                  frameIndex = 4;
			               }
			            } else if (mapIndex == 3) {
			               nextSpawn = 10000000000L;
			               lastUpgradeTime = gameTime;
			               if (random.nextBoolean()) {
			                  activeSpriteSet = frontSpriteSet;
			                  sprites = frontSprites;
			                  frameIndex = 0;
			               } else {
			                  activeSpriteSet = sideSpriteSet;
			                  sprites = sideSprites;
			                  frameIndex = 3;
			               }
			            }
			         } else {
			            nextSpawn = 0L;
			            lastUpgradeTime = 0L;
			         }
			      }

			      if (game.alertPlayer != null) {
			         // The player is stopped and dropped so a new one is created below from this
			         // wave's enemy sound.
			         game.alertPlayer.stop();
			         game.alertPlayer = null;
			      }

			      Random rng = new Random();
			      enemies.clear();
			      if (enemies.size() > 16) {
			         for(int k = 16; k < enemies.size(); ++k) {
			            enemies.remove(k);
			         }
			      }

			      hasSpecial = false;
			      // The enemy count is 10 by default, 20 on the map's last level and 15 on every
			      // fifth level. achievementsLocked keeps it at 10.
			      enemyCount2 = 10;
			      this.isLastLevel = false;
			      this.lastLevelAlpha = 0;
			      this.lastLevelTime = 0;
			      this.alpha = 0;
			      this.cursorY = 0;
			      this.boostedWave = false;
			      int mapNo = TNTnew.chapter;
			      if (game.blocked) {
			         mapNo = 0;
			      }

			      if (game.achievementsLocked) {
			         enemyCount2 = 10;
			      } else if (GameConfig.waveThresholds[mapNo][this.towerType2 - 1][TNTnew.instance.difficulty - 1] == this.level) {
			         enemyCount2 *= 2;
			         isLastLevel = true;
			      } else if (this.level % 5 == 0) {
			         enemyCount2 = (int)(enemyCount2 * 1.5F);
			         this.boostedWave = true;
			      }

			      int bossIndex;
			      int bossType;
			         // Every tenth level, the last enemy is a type-10 boss. Other even levels take
			         // the boss from pathTypes, or from bonusTypes when the wave type is 3, 6, 9,
			         // 11 or 19, and an empty table means no boss. Odd levels have no boss.
			         if (level % 10 == 0) {
			            bossIndex = enemyCount2 - 1;
			            bossType = 10;
			         } else if (level % 2 == 0) {
			            if (pathXs[level % pathXs.length] != 6 && pathXs[level % pathXs.length] != 9 && pathXs[level % pathXs.length] != 3 && pathXs[level % pathXs.length] != 11 && pathXs[level % pathXs.length] != 19) {
			               if (pathTypes.length > 0) {
			                  bossType = pathTypes[rng.nextInt(pathTypes.length)];
			                  bossIndex = enemyCount2 - 1;
			               } else {
			                  bossIndex = -1;
			                  bossType = 1;
			               }
			            } else if (bonusTypes.length > 0) {
			               bossType = bonusTypes[rng.nextInt(bonusTypes.length)];
			               bossIndex = enemyCount2 - 1;
			            } else {
			               bossIndex = -1;
			               bossType = 1;
			            }
			         } else {
			            if (pathXs[level % pathXs.length] == 6 || pathXs[level % pathXs.length] == 9 || pathXs[level % pathXs.length] == 3 || pathXs[level % pathXs.length] == 11 || pathXs[level % pathXs.length] == 19) {
			            	// On odd levels of these types, this sets 15 even if the count was
			            	// already raised above.
			            	enemyCount2 = 15;
			            }

			            bossIndex = -1;
			            bossType = 1;
			         }

			      // Rows run to gridRows inclusive, so gameGrid needs gridRows + 1 rows.
			      for(int col = 0; col < GameConfig.gridColumns; ++col) {
			         for(int row = 0; row < GameConfig.gridRows + 1; ++row) {
			            gameGrid[col][row] = null;
			         }
			      }

			      for(int i = 0; i < turretCount; ++i) {
			         setTowerPosition(this.towers[i], this.towers[i].tileX, this.towers[i].tileY);
			      }

			      for(int i = 0; i < enemyCount2; ++i) {
			         enemies.add(i, new Enemy2(this));
			      }

			      // Normal waves pick mapLayers by level. Waves of type 3, 6, 9, 11 or 19 take the
			      // next altPathsTable entry in turn, whatever the level.
			      int[][] route = mapLayers[level % mapLayers.length];
			      boolean aabWave;
			      if (pathXs[level % pathXs.length] != 6 && pathXs[level % pathXs.length] != 9 && pathXs[level % pathXs.length] != 3 && pathXs[level % pathXs.length] != 11 && pathXs[level % pathXs.length] != 19) {
			         pathIndex = level % mapLayers.length;
			         aabWave = false;
			      } else {
			          //这里改路线
			         route = altPathsTable[altWaveIndex % altPathsTable.length];
			         ++altWaveIndex;
			         aabWave = true;
			      }

			      int difficulty = game.difficulty;
			      lastScoreTime = 0L;
			      int spawnType = -1;

			      for(int e = 0; e < enemyCount2; ++e) {
			         // This is e × 3e9 / 1.7 ns, about 1.76e9 for e = 1. initEnemy replaces it
			         // with its own running time.
			         long intervalNanos = (long)(3000000000L * e / 1.7);
			         if (bossIndex != e) {
			            // On normal waves, every fifth enemy (0, 5, 10 and so on) picks a new
			            // mixed-in type that later enemies keep until the next pick. On
			            // alternate-route waves spawnType stays -1, so all enemies use the wave
			            // type.
			            if (e % 5 == 0 && !aabWave) {
			               int randIdx = rng.nextInt(defaultSpawnTypes.length);
			               spawnType = defaultSpawnTypes[randIdx];
			               if (spawnType == pathXs[level % pathXs.length]) {
			                  // When the pick matches the wave type, it steps to the next index,
			                  // wrapping from the last one to index 1. This needs at least two
			                  // entries.
			                  if (randIdx >= defaultSpawnTypes.length - 1) {
			                     randIdx = 0;
			                  }
			                  randIdx++;
			                  spawnType = defaultSpawnTypes[randIdx];
			               }
			            }

			            if (spawnType == -1) {
			            	Enemy2 enemy = (Enemy2)enemies.get(e); //获得这波的第e个怪兽数据
				            int type = pathXs[level % pathXs.length];
				            int level2 = towerType2;
				            initEnemy(enemy, route, type, intervalNanos, false, level, 0.0D, e);
			            } else {
			            	Enemy2 enemy = (Enemy2)enemies.get(e); //获得这波的第e个怪兽数据
				            int level2 = towerType2;
				            // This value grows by 0.1 per ten enemies: 0 for enemies 0–9 and 0.1
				            // for 10–19.
				            initEnemy(enemy, route, spawnType, intervalNanos, false, level, (int)(e / 10.0) * 0.1, e);
			            }
			         } else {
			        	  Enemy2 enemy = (Enemy2)enemies.get(e); //获得这波的第e个怪兽数据
				            rollSpecial(enemy, level, true); // 产生特殊怪物
				            int level2 = towerType2;
				            initEnemy(enemy, route, bossType, intervalNanos, true, level, 0.0D, e);
			         }
			      }

			      // Path cells are marked after the grid wipe so they stay occupied. In boss mode
			      // this keeps the auto-placed towers off every layer's path.
			      for(int t = 0; t < mapLayers.length; ++t) {
			         markPath(mapLayers[t]);
			      }

			     if (game.bossMode) {
				         for(int col = 0; col < GameConfig.gridColumns; ++col) {
				            for(int row = 0; row < GameConfig.gridRows + 1; ++row) {
				               if (gameGrid[col][row] == null && canPlaceTower(col, row)) {
				                  // Boss mode fills every free, placeable cell with a tower.
				                  Turret tower = spawnUnit(-1);
				                  tower.setTile(col, row);
					             }
				            }
				         }
			     }
			     
			     int[] bgResources = new int[]{R.drawable.map1_1, R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4, R.drawable.map1_5, R.drawable.map1_6,
			    		 R.drawable.map2_1, R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4, R.drawable.map2_5, R.drawable.map2_6,
			    		 R.drawable.map3_1, R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4, R.drawable.map3_5, R.drawable.map3_6,
			    		 R.drawable.map4_1, R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4, R.drawable.map4_5, R.drawable.map4_6
			     		, R.drawable.map5_1, R.drawable.map5_2, R.drawable.map5_3, R.drawable.map5_4, R.drawable.map5_5, R.drawable.map5_6};
			   	
			     // The background index is towerType2 + 6 × chapter − 1 into the 30 maps, so
			     // chapter 1 and towerType2 3 give 8, which is map2_3. Boss mode counts chapters
			     // from 4.
			     int chapter  = (towerType2 + TNTnew.chapter * 6) - 1;
			     int mapIndex2 = chapter;
			     if (game.bossMode) {
			       mapIndex2 = (towerType2 + (TNTnew.chapter - 4) * 6) - 1;
			       }
			     
			   	  Bitmap bitmap = ResourceManager.loadBitmap(activity, bgResources[mapIndex2]);
			   	this.backdrop2 = new BitmapSprite(bitmap);
			      
				this.elapsed = System.currentTimeMillis();
				this.startTime = this.elapsed;

				      if (game.blocked) {
				         this.sendTextMessage(8, String.valueOf(this.deadCount), 0);
				      } else {
				         this.sendTextMessage(8, String.valueOf(this.level), 0);
				      }
				      this.sendTextMessage(5, String.valueOf(this.getBonus()), 0);
				      this.sendTextMessage(6, String.valueOf(this.escapes), 0);
				      if (!game.bossMode && !game.blocked) {
					   this.sendTextMessage(7, String.valueOf(this.getScore()), 0);
				      }
	
				      this.sendTextMessage(9, this.resources.getString(R.string.difficulty) + ":" + this.difficulty2, 0);
				
				      if (game.alertPlayer == null) {
				         // This uses enemy 1's sound. Every wave has at least 10 enemies, so index
				         // 1 exists.
				         game.alertPlayer = MediaPlayer.create(game, ((Enemy2) enemies.get(1)).soundRes);
				         game.alertPlayer.setLooping(true);
				      }

				      this.debugFlag = true;
				     this.alpha = 0;
				      this.cursorY = 0;
				      boolean litteHorseFlag = GameConfig.soundOn;
				      this.gemX = GameConfig.screenWidth;
				      this.gemY = GameConfig.screenHeight / 2;
				     int level = this.level;

				      // The looping sound starts only when music is enabled.
				      if (GameConfig.musicEnabled && game.alertPlayer != null) {
				         game.alertPlayer.start();
				      }

				      this.busy = false;
			      }
	}
