package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Holds the state of one level: units, towers, projectiles, spawners and effects. It runs the
 * per-frame update, wave setup and the screen-to-grid conversion.
 */
public final class GameEngine {
  public static TNTnew activity = null;
  public com.brivira.mm.farmTD3.checkin.BitmapSprite heroSprite;
  public com.brivira.mm.farmTD3.checkin.FrameAnimation cursorSprite;
  public com.brivira.mm.farmTD3.checkin.BitmapSprite bubbleSprite;
  public int alpha;
  public int cursorY;
  public int[] pathTypes;
  public int[] bonusTypes;
  public int[] specialBonusTypes;
  public int[][][] mapLayers;
  public int pathIndex;
  public int[][][] altPathsTable;
  public int lastHitCount;
  public double offsetX;
  public double pulseRadius;
  public double angleSpeed;
  public double cellHeight;
  public double cellWidth;
  public double accumulator;
  public int lastLevelTime;
  public int lastLevelAlpha;
  public boolean busy;
  public TNTnew game;
  TNTView view;
  protected int enemyCount;
  protected Bullet2[] monsters;
  public Effect[] effects;
  public int speedMult;
  protected ArrayList enemies;
  protected ArrayList drops;
  protected ArrayList effects2;
  protected ArrayList bubbles;
  protected ArrayList targetFactories;
  private int pendingLevel;
  protected ArrayList frontLayers;
  protected com.brivira.mm.farmTD3.checkin.Sprite[] frontSprites2;
  protected Button2[] dropSlots;
  protected MonsterSpawner[] drawArray;
  public int turretCount;
  public Turret[] towers;
  public int killCount;
  public int goldCount;
  public int counter;
  private boolean isLastLevel;
  private boolean boostedWave;
  private long lastTickTime;
  private com.brivira.mm.farmTD3.checkin.BitmapSprite
      backdrop2;
  public float offsetY;
  public NanguaSprite hero2;
  public Drawable buttonDrawable;
  public Drawable buttonPressedDrawable;
  public boolean gameOver = false;
  public boolean bonusActive = false;
  public int score = 0;
  public boolean paused = false;
  public int score2 = 0;
  public boolean finished = false;
  private final int maxTowers;
  private boolean debugFlag;
  public long buildTime;
  public int altWaveIndex;
  private float baseWidth;
  private float baseHeight;
  private int bitmapCount;
  private int comboIndex;
  private float margin;
  Map drawableCache4;
  public boolean hasSpecial;
  protected int towerType;
  public int effectCount;
  protected int enemyCount2;


  private void initMapBitmap() {
    // The backdrop is loaded once. Later calls keep the first bitmap until backdrop2 is cleared.
    if (this.backdrop2 == null) {
      int[] iconIds = { 
          R.drawable.map1_1, R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4, R.drawable.map1_5, R.drawable.map1_6,  
          R.drawable.map2_1, R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4, R.drawable.map2_5, R.drawable.map2_6, 
          R.drawable.map3_1, R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4, R.drawable.map3_5, R.drawable.map3_6,  
          R.drawable.map4_1, R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4, R.drawable.map4_5, R.drawable.map4_6,
          R.drawable.map5_1, R.drawable.map5_2, R.drawable.map5_3, R.drawable.map5_4, R.drawable.map5_5, R.drawable.map5_6, 
          R.drawable.csaodangchangjin0, R.drawable.csaodangchangjin1, R.drawable.csaodangchangjin2, R.drawable.csaodangchangjin3,R.drawable.csaodangchangjin0
          };
  
      // Six maps per chapter, with towerType 1..6 picking one within the chapter. For example,
      // chapter 1 with towerType 2 gives 2 + 6 - 1 = 7, which is map2_2. Boss and blocked modes
      // shift the chapter back before indexing.
      int iconIndex = this.towerType + TNTnew.chapter * 6 - 1;
      if (this.game.bossMode) {
        iconIndex = this.towerType + (TNTnew.chapter - 4) * 6 - 1;
      }else if(this.game.blocked){
        iconIndex = this.towerType + (TNTnew.chapter - 3) * 6 - 1;
      }
      
      
      Bitmap bitmap = ResourceManager.loadBitmap(this.activity, iconIds[iconIndex]);
      this.backdrop2 = new com.brivira.mm.farmTD3.checkin.BitmapSprite(bitmap);
      }
  }
  /**
   * Advances one frame. Elapsed time is in nanoseconds since the previous call.
   */
  private void updateGame() {
	    long now = System.nanoTime();
	    long elapsed = now - this.lastTickTime;
	    // cap the frame step at 200 ms
	    if (elapsed > 200000000L) {
	      elapsed = 200000000L;
	    }
 	    // Monsters in any state other than 1 are recycled every frame instead of updated.
 	    for(int i=0;i<this.enemyCount;i++)
	    {
	      if(this.monsters[i].state==1)
	      this.monsters[i].update(elapsed);
	      else{
	        this.monsters[i].recycle();
	      }
 	    }
 	    // Auto-advances only in blocked mode with autoSpawn set, fewer than 9 active spawners, and
 	    // the configured interval (in ms) passed since the last wave started.
 	    if(this.targetFactories.size()<9&&System.currentTimeMillis()-buildTime>GameConfig.spawnIntervals[this.game.currentPage]&&this.game.blocked
	            &&this.game.autoSpawn
 	        ) {
          advanceWave();
        }
 	    if(this.game.wavesDone && this.enemyCount2 == 0&&this.game.autoStart){
 	        finished = true;
 	        this.game.isAnimating=true; 
 	      }
	    for(int i=0;i<this.enemyCount2;i++)
      {
        if(((Enemy2)this.enemies.get(i)).speed3!=0){
          ((Enemy2)this.enemies.get(i)).update(elapsed);
        }
      }
	    if (this.debugFlag) {
	      // Blink cycle: odd cursorY fades out by 30 and even fades in by 50, and each limit
	      // reached bumps cursorY. After 6 transitions (three fade-in/out pairs) the effect stops.
	      if (this.cursorY % 2 != 0) {
	        this.alpha -= 30;
	        if (this.alpha <= 0) {
	          this.alpha = 0;
	          this.cursorY++;
	        }
	      }
	      else {
	        this.alpha += 50;
	        if (this.alpha >= 255) {
	          this.alpha = 255;
	          this.cursorY++;
	        }
	      }
	      if (this.cursorY == 6) {
	        this.debugFlag = false;
	        this.cursorY = 0;
	      }
	    }
	    if ((this.isLastLevel) || this.boostedWave) {
        // Same blink scheme with steps of 50. Ten transitions make five full blinks.
        if (this.lastLevelTime % 2 != 0) {
           this.lastLevelAlpha -= 50;
           if (this.lastLevelAlpha <= 0) {
              this.lastLevelAlpha = 0;
              this.lastLevelTime++;
          }
         }
        else {
           this.lastLevelAlpha += 50;
           if (this.lastLevelAlpha >= 255) {
               this.lastLevelAlpha = 255;
               this.lastLevelTime++;
             }
        }
        if (this.lastLevelTime == 10) {
           this.isLastLevel = false;
           this.boostedWave = false;
         }
      }
	    if(this.game.blocked){
	    // Dead enemies (state 3) are pruned only in blocked mode. enemyCount2 is decremented with
	    // each removal so it stays equal to the list size the other loops index by.
	    Iterator iterator=this.enemies.iterator();
	    while(iterator.hasNext()){
	      if(((Enemy2)iterator.next()).state==3){
	        this.enemyCount2--;
	        iterator.remove();
	      }
	    }
	    }
	    if(this.frontLayers!=null){
	      Iterator iterator=this.frontLayers.iterator();
	      while(iterator.hasNext()){
	        com.jallatro.effect.Particle particle=(com.jallatro.effect.Particle) iterator.next();
	        particle.update();
	      }
	    }
	    if(this.bubbles!=null){
	      Iterator iterator = this.bubbles.iterator();
	      while(iterator.hasNext()) {
	        BossMissile case2 = (BossMissile) iterator.next();
	        if(case2.state==3) {
	          iterator.remove();
	        }
	       else{
	        // The projectile moves and tests hits speedMult times per frame, so a higher
	        // multiplier speeds both movement and damage checks.
	        for(int i=0;i<this.speedMult;i++) {
             case2.update(elapsed);
             // Weapon types 26..30 never collide here.
             if(case2.getWeaponType()>=26&&case2.getWeaponType()<=30){
               continue;
             }
	          int j=0;
	          while(j<this.enemyCount2) {
	            Enemy2 enemy=(Enemy2)this.enemies.get(j);
	            double pathDist =  Math.sqrt((enemy.posX - case2.posX) * (enemy.posX - case2.posX) + (enemy.posY - case2.posY) * (enemy.posY - case2.posY));
	            float f9 = (float) (case2.posY - case2.width * Math.sin(3.141592653589793D * case2.angle / 180.0D));
	            float f10 = (float) (case2.posY - case2.width * Math.sin(3.141592653589793D * case2.angle / 180.0D));
	            float f11 = (float) (case2.posX - case2.width * Math.cos(3.141592653589793D * case2.angle / 180.0D));
	            float f12 = (float) (case2.posX - case2.width * Math.cos(3.141592653589793D * case2.angle / 180.0D));
	            double f13 = Math.abs(Math.abs(enemy.posY) - Math.abs(case2.posY));
	            double f14 = Math.abs(Math.abs(enemy.posX) - Math.abs(case2.posX));
	            
	            // A hit is a centre distance within the largest half-width or half-height of
	            // either object. Only live enemies (state 1) and projectiles still in phase 0
	            // count.
	            if((pathDist<=enemy.width/2 || pathDist<=case2.height/2 || pathDist<=case2.width/2 ||pathDist<=enemy.height/2) && enemy.state==1 && case2.phase==0) {
	              // Types 31..35 freeze instead of entering phase 11. They stay in phase 0 and can
	              // damage several enemies, and the same one on every substep.
	              if(case2.getWeaponType()>=31&&case2.getWeaponType()<=35){
	                enemy.frozen=true;
	              }else{
	                case2.animFrame=0;
	                case2.phase = 11;
	              }
	              enemy.reduceHealth(case2.speed4);
	            }
	            ++j;
	          }
	         } 
	        }
	       }
        }
 
	    
	   // drawArray is a hand-off buffer from startWave. Queued spawners move into targetFactories
	   // and their slots are emptied.
	   if(this.drawArray!=null) {
	     for(int i=0;i<this.drawArray.length;i++) {
	       MonsterSpawner waveSpawner=this.drawArray[i];
	        if(waveSpawner!=null){this.targetFactories.add(waveSpawner);}
	       this.drawArray[i]=null;
	       }
	    }
	   if(this.targetFactories!=null){
	    Iterator iterator = this.targetFactories.iterator();
	    while(iterator.hasNext()){
          MonsterSpawner radarFactory = (MonsterSpawner) iterator.next();
	        // A spawner is dropped from the list once spawnCount reaches startIndex, or always
	        // under autoStart. trySpawn still runs once more on it this frame.
	        if(radarFactory.spawnCount == radarFactory.startIndex||this.game.autoStart) {
                  System.out.println("#@#@#@#@#@##@#@");
                 iterator.remove();
            }
           radarFactory.trySpawn();
         }
	   }
	    
	    Iterator iterator=this.drops.iterator();
	    while(iterator.hasNext()){
	      Button2 button=(Button2) iterator.next();
	        button.update();
	      if(button.isDone()) {
	        button.release();
	        iterator.remove();
	        }
	    }
	    
	    Iterator iterator1=this.effects2.iterator();
      while(iterator1.hasNext()){
        FloatingNumber floatingNumber=(FloatingNumber) iterator1.next();
          floatingNumber.moveUp();
        if(floatingNumber.isFinished()) {
          floatingNumber.recycle();
          iterator1.remove();
          }
      }		  
	// Buttons and numbers queued by the renderer are moved into the engine lists and their slots
	// cleared. They are first updated on the next frame.
	for(int i=0;i<this.view.renderer.dropSlots.length;i++){
	  Button2 button = this.view.renderer.dropSlots[i];
      if (button != null) {
        this.drops.add(button);
      }
    this.view.renderer.dropSlots[i]=null;
	}  
	for(int i=0;i<this.view.renderer.animations.length;i++){
	  FloatingNumber floatingNumber = this.view.renderer.animations[i];
      if (floatingNumber != null) {
        this.effects2.add(floatingNumber);
      }
    this.view.renderer.animations[i]=null;
	}  
	for(int i=0;i<this.turretCount;i++){
	  this.towers[i].update(elapsed);
	}
	for(int i=0;i<this.effectCount;i++){
	  this.effects[i].update(elapsed);
	}
	  if(this.hero2!=null&&this.hero2.state==1){
	  this.hero2.update(elapsed);	
	  }
	// Set last, from the time read at the start, so the next step measures from this frame's
	// start.
	this.lastTickTime=now;
}
  
  
  /**
   * Clear only when no drops are active and dropSlots and frontSprites2 hold no pending entries. A
   * null drops list counts as empty.
   */
  private boolean isLevelClear() {
	boolean isClear = false;
	if(((this.drops==null) || (this.drops.size() <= 0))){
	     if(this.dropSlots!=null){
	     for(int i=0;i<this.dropSlots.length;i++){
	     if(this.dropSlots[i]!=null){return isClear;}     
	     }
	     }
	     if(this.frontSprites2!=null){
	     for(int i=0;i<this.frontSprites2.length;i++){
	     if(this.frontSprites2[i]!=null){return isClear;}     
	     }
	     }
	     isClear = true;
	    }
	return isClear;
	}

 
  public final int toColumn(float f)
  {
    // Example: height 480 with 12 columns gives 40 px per column, so x = 100 maps to column 2. The
    // int cast truncates toward zero.
    int i = (int)((f - this.killCount) / this.angleSpeed);
    return i;
  }

/**
 * Returns 2 when the touched tile lies on any path in mapLayers, otherwise 0. Each layer holds
 * parallel arrays: [0] for columns and [1] for rows.
 */
public final int checkTouchHit(MotionEvent event) {
    int k=0;
    int column=toColumn(event.getRawX());
    int rowIndex=rowIndex(event.getRawY());
 	 if(this.mapLayers!=null){
       for(int i=0;i<this.mapLayers.length;i++){
         for(int j=0;j<this.mapLayers[i][1].length;j++){
           if(column==this.mapLayers[i][0][j]&&rowIndex==this.mapLayers[i][1][j]){
             return 2;
           }
         }
       }
 	 }  
  return k;
}


  public final Drawable loadDrawable(Activity context,int res)
  {
    // Cached by resource id. A null result is loaded again on the next call.
    Drawable drawable = (Drawable)this.drawableCache4.get(res);
    if (drawable == null)
    {
      drawable = ResourceManager.loadDrawable(context, res);
      this.drawableCache4.put(res, drawable);
    }
    return drawable;
  }





public final Turret findUnitAt(float x,float y){
    int col = toColumn(x);
    int row = rowIndex(y);
    Turret tower=null;
    // If two towers share a tile, the later one in the array wins. Returns null when none is
    // there.
    for(int i=0;i<this.turretCount;i++){
      if((this.towers[i].tileX==col)&&(this.towers[i].tileY==row)){
        tower= this.towers[i];
      }
    }
    return tower;
  }

public final void initSprites() {
    this.heroSprite =new com.brivira.mm.farmTD3.checkin.BitmapSprite(ResourceManager.loadBitmap(this.activity,R.drawable.shouxingdonghua_shouxing));
    this.bubbleSprite=new com.brivira.mm.farmTD3.checkin.BitmapSprite(ResourceManager.loadBitmap(this.activity,R.drawable.shouxingdonghua_qipao));
    this.cursorSprite=new com.brivira.mm.farmTD3.checkin.FrameAnimation(new int[] {R.drawable.shouxingdonghua_shanguang1,R.drawable.shouxingdonghua_shanguang2},new int[] {300,300},false,this);
    this.cursorSprite.setLooping(false);
    this.cursorSprite.restart();
    this.baseWidth = (654F * GameConfig.scaleX);
    this.baseHeight = (480F * GameConfig.scaleY);
    this.bitmapCount = 0;
    this.comboIndex=0;
    this.margin = 20F * GameConfig.scaleY;
}


public final void addGold(double income)
  {
    // Income is truncated before adding, so 2.9 adds 2.
    setSpeed2((getBonus()+(int)income));
  }

public final void damageInRange(float rangeTiles, double amount, float originX, float originY){
   // The radius is given in tiles and converted to pixels. For example, 1.5 tiles with cellWidth
   // 66 is 99 px. Enemies exactly on the edge are not hit.
   float range = (float)(rangeTiles*this.cellWidth);  
   boolean break2=false; 
   int j = 0;
    do{
      if(j<this.enemyCount2){
        Enemy2 enemy2=((Enemy2)this.enemies.get(j));
        if(enemy2.state==1){
          if(Turret.distance(enemy2.posX, enemy2.posY, originX, originY) < range){
            ((Enemy2)this.enemies.get(j)).applyDamage(amount,null);
            }
        }
        j++;
      }else{break2=true; 
      }
    }while(!break2);
}




public final void startWave(int waveNum) {
    this.buildTime = System.currentTimeMillis();
    
    if(this.game.alertPlayer!=null){
      this.game.alertPlayer.stop();
      this.game.alertPlayer =null;
    } 
    
    int i = -1;
    int j = 1;
    long l1 = 6000000000L;
    
    Random random = new Random();

    
    this.hasSpecial=false;
    // Every tenth wave, including wave 0, uses fixed values 9 and 10. Even waves draw from the
    // special or normal bonus list depending on path type. An empty list leaves the defaults -1
    // and 1.
    if (waveNum % 10 == 0) {
        i = 9;
        j = 10;
      }
     else if(waveNum%2==0)
       {
       if(this.pathTypes[waveNum%this.pathTypes.length]==6||this.pathTypes[waveNum%this.pathTypes.length]==9||this.pathTypes[waveNum%this.pathTypes.length]==3||
          this.pathTypes[waveNum%this.pathTypes.length]==11||this.pathTypes[waveNum%this.pathTypes.length]==19)
         {
          if(this.specialBonusTypes.length>0){
            j = this.specialBonusTypes[random.nextInt(this.specialBonusTypes.length)];
            i = 9;
           }
         }
      else{
    	if(this.bonusTypes.length>0){
          j = this.bonusTypes[random.nextInt(this.bonusTypes.length)];
          i = 9;
        }
      }
  }
    else if(this.pathTypes[waveNum%this.pathTypes.length]!=6&&this.pathTypes[waveNum%this.pathTypes.length]!=9&&this.pathTypes[waveNum%this.pathTypes.length]!=3&&this.pathTypes[waveNum%this.pathTypes.length]!=11)
    {
     // odd waves keep the default spawn settings
     }

    int[][] layer= this.mapLayers[waveNum%this.mapLayers.length];
    
    
    // Path types 3, 6, 9, 11 and 19 take their route from altPathsTable in rotation. Other waves
    // use mapLayers indexed by wave number and record it in pathIndex.
    if(this.pathTypes[waveNum%this.pathTypes.length]==6||
       this.pathTypes[waveNum%this.pathTypes.length]==9||
       this.pathTypes[waveNum%this.pathTypes.length]==3||
       this.pathTypes[waveNum%this.pathTypes.length]==11||this.pathTypes[waveNum%this.pathTypes.length]==19){
      layer= this.altPathsTable[this.altWaveIndex%this.altPathsTable.length];
      this.altWaveIndex++;
    }else{
      this.pathIndex = waveNum%this.mapLayers.length;
    }

     // Types 1..4 set this spawner value from 8e9 down to 5e9. Any other type keeps the 6e9
     // default.
     switch(this.towerType){
     case 1:
         l1= 8000000000L;
         break;
     case 2:
         l1= 7000000000L;
         break;
     case 3:
         l1= 6000000000L;
         break;
     case 4:
         l1= 5000000000L;
         break;
     }

  
    
    Log.v("GameEngine.java","@#$creatTargetFactory  begin");
    long time=System.currentTimeMillis();
    MonsterSpawner radarFactory=new MonsterSpawner(this.pathTypes[waveNum%this.pathTypes.length], 10, l1, i, j, layer, waveNum,this,random);            
 
    // retry until the spawner has something to spawn
    while(radarFactory.spawnCount == radarFactory.startIndex){
      // The same Random is reused, so each retry draws new values.
      radarFactory=new MonsterSpawner(this.pathTypes[waveNum%this.pathTypes.length], 10, l1, i, j, layer, waveNum,this,random);            

    }

    Log.v("GameEngine.java","@#$creatTargetFactory  end  time =="+(System.currentTimeMillis()-time));
      // The spawner goes into the first free slot. If every slot is taken it is not queued.
      if(this.drawArray!=null) {
       for(int m=0;m<this.drawArray.length;m++) {
           if(this.drawArray[m]==null){this.drawArray[m]=radarFactory;break;}
       }
      }  
    	for(int m=0;m<this.mapLayers.length;m++){
        markPath(this.mapLayers[m]);}
    	boolean blocked=this.game.bossMode;
    	if(this.backdrop2==null){
    	  int[] mapIds = {
    	      R.drawable.map1_1, R.drawable.map1_2, R.drawable.map1_3, R.drawable.map1_4, R.drawable.map1_5, R.drawable.map1_6,
    	      R.drawable.map2_1, R.drawable.map2_2, R.drawable.map2_3, R.drawable.map2_4, R.drawable.map2_5, R.drawable.map2_6,
    	      R.drawable.map3_1, R.drawable.map3_2, R.drawable.map3_3, R.drawable.map3_4, R.drawable.map3_5, R.drawable.map3_6,
    	      R.drawable.map4_1, R.drawable.map4_2, R.drawable.map4_3, R.drawable.map4_4, R.drawable.map4_5, R.drawable.map4_6,
    	      R.drawable.csaodangchangjin0, R.drawable.csaodangchangjin1, R.drawable.csaodangchangjin2, R.drawable.csaodangchangjin3
    	      };
    	  int mapIndex = this.towerType + TNTnew.chapter * 6 - 1;
    	  if (this.game.bossMode) {
    	    mapIndex = this.towerType + (TNTnew.chapter - 4) * 6 - 1;
    	  }else if(this.game.blocked){
    	    mapIndex = this.towerType + (TNTnew.chapter - 4) * 6 - 1;
    	  }
    	  Bitmap bitmap = ResourceManager.loadBitmap(this.activity, mapIds[mapIndex]);
    	  this.backdrop2 = new com.brivira.mm.farmTD3.checkin.BitmapSprite(bitmap);
    	}
    	// The wave number is reported only outside blocked mode, and the score only when neither
    	// boss nor blocked mode is on.
    	if(!this.game.blocked){sendTextMessage(8,String.valueOf(waveNum),0);}
    	if(!this.game.bossMode&&!this.game.blocked){sendTextMessage(7,String.valueOf(getScore()),0);}
    	
    	if(GameConfig.soundEnabled&&this.game.alertPlayer!=null)
    	{
    	  this.game.alertPlayer.start();
    	}
	  this.busy = false;
	}
  
  public final void setScreenSize(int width,int height) {
    lastHitCount = width;
    this.pendingLevel = height;
    // angleSpeed is pixels per column for toColumn. cellWidth and accumulator are fixed to an
    // 800x480 reference with integer division first, so 12 columns give 66, not 66.67.
    this.angleSpeed = ((height * 1.0D) / GameConfig.columns);
    this.cellHeight = ((width * 1.0D) / (GameConfig.rows + 1));
    this.cellWidth = (800 / GameConfig.columns);
    this.accumulator = (480 / (GameConfig.rows + 1));
    this.offsetX = (this.cellWidth / 30.0D);
    this.pulseRadius = (this.accumulator / 30.0D);
    // Multiplying by 0.0 makes both offsets always 0.
    this.killCount = ((int)Math.round(height * 0.0D));
    this.goldCount = ((int)Math.round(width * 0.0D));
    if(!this.game.blocked){
    // Enemies are re-placed on their route for the new size, except in blocked mode.
    for (int j = 0; j < this.enemyCount2; j++)
    {
    	((Enemy2)this.enemies.get(j)).setRoutePos(((Enemy2)this.enemies.get(j)).routeIndex, ((Enemy2)this.enemies.get(j)).routeOffset);
    }
    }
    for (int k = 0; k < this.turretCount; k++)
    { 
      this.towers[k].setTile(this.towers[k].tileX, this.towers[k].tileY);
      // savedTime is saved and restored around upgradeLevel, so re-applying the level after
      // resizing leaves it as it was.
      long saved=towers[k].savedTime;
      this.towers[k].upgradeLevel(this.towers[k].level);
      this.towers[k].savedTime=saved;
    }
  }
  
  public final void showMessage(int kind,String s)
  {
    sendTextMessage(kind, s, 0);
  }
}
