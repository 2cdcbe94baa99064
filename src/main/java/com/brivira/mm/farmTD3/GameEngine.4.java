package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.util.Log;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import java.util.ArrayList;
import java.util.Iterator;

public final class GameEngine{
	public DragSprite[] towers;	//炮台对象数组
	public TNTnew game;

	public boolean gameOver = false;
	public boolean active2 = true;

	public int score = 0;
	public boolean bossWave = false;
	public int alpha ;
	public int cursorY;//path hint timer
	public int bonusPoints;
	public int deadCount;
	public int speedMult;
	public int turretCount;
	public int[] counterB;
	protected int level; //game level
	protected int towerType;
	protected boolean newGame;
	protected long gameTime;
	private final int maxTowers;

	private boolean debugFlag;
	protected ArrayList enemies,drops;
	protected ArrayList targetFactories;
	protected Button2[] dropSlots;
	protected int difficulty2;//难度：1容易，2普通，3困难
	private boolean isLastLevel;//是否是最后一个关卡
	public int lastLevelTime;
	public int lastLevelAlpha;
	public int lastWaveNum;
	protected int enemyCount2;//目标的数量
	private boolean boostedWave; //是否是大波
	public float offsetY;

    private int escapes;
	public int currentSweepType;

	/**
	 * Writes only in boss mode, when blocked, or when achievements are unlocked. Otherwise nothing
	 * is written and commit is never reached. A null editor is ignored.
	 */
	public final void saveState(SharedPreferences.Editor spee) {
		if (spee == null) return;
		if(game.bossMode||game.blocked||!game.achievementsLocked){
		sendTrue();

		// The map id assumes six maps per chapter. For example, towerType 2 in chapter 1 gives 8.
		// Most keys carry this id and game.difficulty, so each map and difficulty keeps its own
		// save.
		int mapId = towerType+TNTnew.chapter*6;
		spee.putBoolean("fNewGame"+mapId+"difficulty"+game.difficulty, newGame);
		spee.putInt("speedMult"+mapId+"difficulty"+game.difficulty, speedMult);
		spee.putLong("gameTime"+mapId+"difficulty"+game.difficulty, gameTime);
		spee.putInt("difficulty"+mapId+"difficulty"+game.difficulty, difficulty2);
		spee.putInt("map"+mapId+"difficulty"+game.difficulty, towerType);
		spee.putInt("level"+mapId+"difficulty"+game.difficulty, level);
		spee.putInt("gamesleft"+mapId+"difficulty"+game.difficulty, GameConfig.gamesLeft);
		spee.putInt("escapes"+mapId+"difficulty"+game.difficulty, escapes);
		spee.putInt("huodexunzhang"+mapId+"difficulty"+game.difficulty, game.bonusStars);
		spee.putInt("huodelajiaozhadan"+mapId+"difficulty"+game.difficulty, game.getSprayCount());
		spee.putInt("huodenanguashouwei"+mapId+"difficulty"+game.difficulty, game.getFanqieWeaponCount());
		spee.putInt("huodeshandianfengbao"+mapId+"difficulty"+game.difficulty, game.getHuashengWeaponCount());
		spee.putInt("huodeshengminghuifu"+mapId+"difficulty"+game.difficulty, game.getShieldCount());
		spee.putInt("cash"+mapId+"difficulty"+game.difficulty, this.getScore());
		spee.putInt("score"+mapId+"difficulty"+game.difficulty, this.getBonus());
		spee.putInt("deadCount"+mapId+"difficulty"+game.difficulty, deadCount);
		spee.putInt("bisha"+mapId+"difficulty"+game.difficulty, game.bishaLevel);
		spee.putInt("slow"+mapId+"difficulty"+game.difficulty, game.slowLevel);
		spee.putInt("turretCount"+mapId+"difficulty"+game.difficulty, turretCount);
		spee.putInt("trophyTotal", game.getTrophyTotal());

		spee.putBoolean("lujintishi"+mapId+"difficulty"+game.difficulty, debugFlag);
		spee.putInt("lujintishitime"+mapId+"difficulty"+game.difficulty, cursorY);
		spee.putInt("lujintishialaph"+mapId+"difficulty"+game.difficulty, alpha);

		spee.putBoolean("islastlevel"+mapId+"difficulty"+game.difficulty, isLastLevel);
		spee.putBoolean("isdabo"+mapId+"difficulty"+game.difficulty, boostedWave);
		spee.putInt("lastleveltime"+mapId+"difficulty"+game.difficulty, lastLevelTime);
		spee.putInt("lastlevelalaph"+mapId+"difficulty"+game.difficulty, lastLevelAlpha);

		// 把掉落槽中的物品移入掉落列表
		for (int i =0; i < dropSlots.length;i++) {
			Button2 buttonObj = dropSlots[i];
			if (buttonObj != null) {
				drops.add(buttonObj);
			}
			dropSlots[i] = null;
		}
		spee.putInt("diaoluonumber"+mapId+"difficulty"+game.difficulty, this.drops.size());
		Iterator dit = drops.iterator();
		int index = 0;
		while(dit.hasNext()) {
			String rs = ((Button2)dit.next()).serialize();
			// Drop entries go through PrefObjectStore rather than this editor, so they are not
			// part of the commit at the end.
			PrefObjectStore.getInstance(game).saveValue("diaoluo"+mapId+"difficulty"+game.difficulty+"number"+index, rs);
			index++;
		}

			if(!game.bossMode && game.blocked){
				spee.putInt("targets"+mapId+"difficulty"+game.difficulty+"targetCount", enemyCount2);
				for(int i=0;i<counterB.length;i++){
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+"wuqidengjiNumber"+i, counterB[i]);
				}
			}
			// The count is refreshed from the live list here, so the loop below saves exactly the
			// enemies present now.
			enemyCount2=enemies.size();
			if (enemies.size() > 0) {
				//保存未死目标数据
				for (int c=0; c < enemyCount2; c++) {
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"state", ((Enemy2) (enemies.get(c))).state);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"routePos", ((Enemy2) (enemies.get(c))).routePos);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mapPos", ((Enemy2) (enemies.get(c))).mapPos);
					spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"health", (float) ((Enemy2) (enemies.get(c))).health);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"type", ((Enemy2) (enemies.get(c))).type);
					spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"createBoShu", ((Enemy2) (enemies.get(c))).createWave);
					// Max health, position, scale and path points are stored only when blocked.
					// Other modes keep just the basic fields per enemy.
					if(game.blocked){
						spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"maxHealth", ((Enemy2) (enemies.get(c))).maxHealth);
						spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"x", ((Enemy2) (enemies.get(c))).x);
						spee.putFloat("targets"+mapId+"difficulty"+game.difficulty+c+"y", ((Enemy2) (enemies.get(c))).y);
						spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"drawableScaleX", ((Enemy2) (enemies.get(c))).drawScaleX);
						spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"currentDian", ((Enemy2) (enemies.get(c))).currentPoint);
						spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mubiaodiancount", ((Enemy2) (enemies.get(c))).pointsX.length);
						// pointsY is read with the length of pointsX, so pointsY must be at least
						// as long as pointsX.
						for(int i=0;i<((Enemy2) (enemies.get(c))).pointsX.length;i++){
							spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mubiaodianx"+i, ((Enemy2) (enemies.get(c))).pointsX[i]);
							spee.putInt("targets"+mapId+"difficulty"+game.difficulty+c+"mubiaodiany"+i, ((Enemy2) (enemies.get(c))).pointsY[i]);
						}
					}
				}
			}

		// The first turretCount entries of towers must be non-null, or this loop throws.
		for (int c=0; c < turretCount; c++) {
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"type", ((DragSprite) (towers[c])).kind);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"level", ((DragSprite) (towers[c])).level);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"turretLevelType", ((DragSprite) (towers[c])).turretLevelType);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"gX", ((DragSprite) (towers[c])).tileX);
			spee.putInt("turrets"+mapId+"difficulty"+game.difficulty+c+"gY", ((DragSprite) (towers[c])).tileY);
			spee.putLong("turrets"+mapId+"difficulty"+game.difficulty+c+"leiJiShiJian", ((DragSprite) (towers[c])).accumulatedTime);
		}
		// Spawner state, sweep type and sweep charge are stored only when blocked.
		if(game.blocked){
			spee.putInt("targetFactoriesCount"+mapId+"difficulty"+game.difficulty, targetFactories.size());
			spee.putInt("currentHengSaoZiDanType"+mapId+"difficulty"+game.difficulty, currentSweepType);//横扫子弹类型
			spee.putInt("hengSaoXuLi"+mapId+"difficulty"+game.difficulty, bonusPoints);//横扫的蓄力值
			for(int i=0;i<targetFactories.size();i++){
				MonsterSpawner tf=(MonsterSpawner) targetFactories.get(i);
				spee.putInt("positioncount"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.pathX.length);
				for (int t = 0; t < tf.pathX.length; t++) {
					spee.putInt("positionx"+mapId+"difficulty"+game.difficulty+"number"+t+"targetfactories"+i, tf.pathX[t]);
					spee.putInt("positiony"+mapId+"difficulty"+game.difficulty+"number"+t+"targetfactories"+i, tf.pathY[t]);
				}
				spee.putInt("totalTarget"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.startIndex);
				spee.putInt("curretTaregt"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.spawnCount);
				spee.putInt("targetType"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.monsterKind);
				spee.putLong("beginTime"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.lastSpawnTime);
				spee.putLong("CREATETIMEJIANGE"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.spawnInterval);
				spee.putInt("boosNumber"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.bossWave);
				spee.putInt("boshu"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.speedMode);
				spee.putInt("boosType"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.bossKind);
				spee.putInt("chuXianBian"+mapId+"difficulty"+game.difficulty+"targetfactories"+i, tf.pathType);
				}
			}
		Log.v("GameEngine.java  1489  saveState", "targetCount=="+enemyCount2+",turretCount=="+turretCount);
			// commit writes every change made through this editor in one step and blocks until it
			// is done.
			spee.commit();
		}
	}

	/**
	 * Resets counters, offset and time limit for the given difficulty. From prefs it restores only
	 * the slow and bisha levels and the trophy total.
	 */
	public final void loadState(SharedPreferences spei,int difficult) {
		this.setDifficulty(difficult);
		GameConfig.gamesLeft = 10;

		// The start offset shrinks as difficulty rises: 400 for easy, 350 for normal, 300 for
		// hard. Any other value falls back to 400.
		switch (difficult) {
			case 1://简单
				GameConfig.startOffset =400;
				break;
			case 2://一般
				GameConfig.startOffset = 350;
				break;
			case 3://困难
				GameConfig.startOffset = 300;
				break;
			default:
				GameConfig.startOffset = 400;
		}
		TNTnew.instance.bonusStars =0;

		TNTnew.instance.setMenuY(0);
		TNTnew.instance.setFanqieWeaponCount(0);
		TNTnew.instance.setHuashengWeaponCount(0);
		TNTnew.instance.setMenuX(0);
		// A null game takes the normal-level branch.
		if(game != null && game.bossMode){
			this.setOffset(0);
			GameConfig.timerLimit = 60;
		}else{//这里不为boss的正常关卡
			GameConfig.timerLimit = 60;
			// Normal levels get 5 more per map id. For example, map id 8 gives 60 + 8 * 5 = 100.
			GameConfig.timerLimit = 60+(this.towerType+TNTnew.chapter*6) * 5;
			this.setOffset(GameConfig.startOffset);
		}
		// These keys use only towerType, without the map id and difficulty suffix that saveState
		// appends.
		TNTnew.instance.slowLevel =spei.getInt("slow"+this.towerType, 0);
		TNTnew.instance.bishaLevel =spei.getInt("bisha"+this.towerType, 0);
		TNTnew.instance.setTrophyTotal(spei.getInt("trophyTotal", 0));
	}
}
