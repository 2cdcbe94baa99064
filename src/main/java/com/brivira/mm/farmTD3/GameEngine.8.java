package com.brivira.mm.farmTD3;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.jallatro.effects.Particle;
import java.util.ArrayList;
import java.util.Iterator;

public final class GameEngine {

	private Paint paint;


	protected MonsterSpawner[] drawArray;
	protected Bullet2[] monsters;
	public BossMissile[] effects;

	protected ArrayList bubbles;

	protected ArrayList frontLayers;

	protected ArrayList targetFactories;

	protected ArrayList exitList;

	private FrameAnimation[] frontSprites;
	private FrameAnimation[] frontSpriteSet;
	private FrameAnimation[] sideSprites;
	private FrameAnimation[] sideSpriteSet;
	public FrameAnimation[] sprites;
	public FrameAnimation[] activeSpriteSet;
	private FrameAnimation[] altSprites;
	private FrameAnimation[] altSpriteSet;
	public FrameAnimation bonusSprite;
	public FrameAnimation bonusSprite2;

	public BitmapDrawable backgroundDrawable;
	public BitmapSprite backdrop;
	public BitmapSprite buttonA;
	public BitmapSprite buttonF;
	public BitmapSprite buttonG;
	public BitmapSprite buildButton;
	public BitmapSprite buttonD;
	public BitmapSprite buttonJ;
	public BitmapSprite buttonK2;
	public BitmapSprite buttonY;
	public BitmapSprite buttonZ;
	public BitmapSprite buttonM;

	public FrameAnimation[] enemyPanels;

	public float offsetY;


	public boolean gameOver = false;


	/**
	 * Releases every held resource and nulls each field, so a second call finds only nulls and
	 * does nothing; paint, offsetY and gameOver are left as they are.
	 */
	public final void recycle() {
		if (monsters != null) {
			for (int i = 0; i < monsters.length; i++) {
				if (monsters[i] != null) {
					monsters[i].recycle();
				}

				// The slot is cleared even when it was already null.
				monsters[i] = null;
			}
		}

		monsters = null;
		// Only the array reference is dropped; the BossMissile entries get no release call.
		effects = null;

		if (bubbles != null) {
			// Removing through the iterator empties the list itself, so any other holder of this
			// same list also sees it empty afterwards.
			Iterator iter = bubbles.iterator();
			while (iter.hasNext()) {
				((Bullet) iter.next()).recycle();
				iter.remove();
			}
			bubbles = null;
		}

		if (frontLayers != null) {
			Iterator iter = frontLayers.iterator();
			while (iter.hasNext()) {
				((Particle) iter.next()).release();
				iter.remove();
			}
			frontLayers = null;
		}

		if (targetFactories != null) {
			Iterator iter = targetFactories.iterator();
			while (iter.hasNext()) {
				// Factories are only unlinked from the list; nothing is released on them.
				iter.next();
				iter.remove();
			}
			targetFactories = null;
		}

		if (drawArray != null) {
			for (int i = 0; i < drawArray.length; i++) {
				// Spawners are only dereferenced, not recycled.
				drawArray[i] = null;
			}
			drawArray = null;
		}

		if (exitList != null) {
			Iterator iter = exitList.iterator();
			while (iter.hasNext()) {
				((Projectile) iter.next()).release();
				iter.remove();
			}
			exitList = null;
		}

		if (enemyPanels != null) {
			for (int i = 0; i < enemyPanels.length; i++) {
				// Unlike the sprite arrays below, no slot is null-checked here, so every
				// enemyPanels entry must be set before this runs.
				enemyPanels[i].release();
				enemyPanels[i] = null;
			}
			enemyPanels = null;
		}

		if (bonusSprite2 != null) {
			bonusSprite2.release();
			bonusSprite2 = null;
		}

		if (buttonY != null) {
			buttonY.recycle();
			buttonY = null;
		}

		if (buttonZ != null) {
			buttonZ.recycle();
			buttonZ = null;
		}

		if (buttonA != null) {
			buttonA.recycle();
			buttonA = null;
		}

		if (buttonF != null) {
			buttonF.recycle();
			buttonF = null;
		}
		if (buttonG != null) {
			buttonG.recycle();
			buttonG = null;
		}

		if (bonusSprite != null) {
			bonusSprite.release();
			bonusSprite = null;
		}

		if (backgroundDrawable != null) {
			// Only the reference is dropped; the drawable's bitmap is not recycled here.
			backgroundDrawable = null;
		}

		if (backdrop != null) {
			backdrop.recycle();
			backdrop = null;
		}

		if (buildButton != null) {
			buildButton.recycle();
			buildButton = null;
		}


		if (buttonM != null) {
			buttonM.recycle();
			buttonM = null;
		}

		if (buttonD != null) {
			buttonD.recycle();
			buttonD = null;
		}

		if (buttonJ != null) {
			buttonJ.recycle();
			buttonJ = null;
		}

		if (buttonK2 != null) {
			buttonK2.recycle();
			buttonK2 = null;
		}

		// Each sprite array below skips null slots, so a partly filled array is released without
		// error.
		if (frontSprites != null) {
			for (int i = 0; i < frontSprites.length; i++) {
				if (frontSprites[i] != null) {
					frontSprites[i].release();
					frontSprites[i] = null;
				}
			}
			frontSprites = null;
		}

		if (frontSpriteSet != null) {
			for (int i = 0; i < frontSpriteSet.length; i++) {
				if (frontSpriteSet[i] != null) {
					frontSpriteSet[i].release();
					frontSpriteSet[i] = null;
				}
			}
			frontSpriteSet = null;
		}

		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				if (sprites[i] != null) {
					sprites[i].release();
					sprites[i] = null;
				}
			}
			sprites = null;
		}

		if (activeSpriteSet != null) {
			for (int i = 0; i < activeSpriteSet.length; i++) {
				if (activeSpriteSet[i] != null) {
					activeSpriteSet[i].release();
					activeSpriteSet[i] = null;
				}
			}
			activeSpriteSet = null;
		}

		if (sideSprites != null) {
			for (int i = 0; i < sideSprites.length; i++) {
				if (sideSprites[i] != null) {
					sideSprites[i].release();
					sideSprites[i] = null;
				}
			}
			sideSprites = null;
		}

		if (sideSpriteSet != null) {
			for (int i = 0; i < sideSpriteSet.length; i++) {
				if (sideSpriteSet[i] != null) {
					sideSpriteSet[i].release();
					sideSpriteSet[i] = null;
				}
			}
			sideSpriteSet = null;
		}

		if (altSprites != null) {
			for (int i = 0; i < altSprites.length; i++) {
				if (altSprites[i] != null) {
					altSprites[i].release();
					altSprites[i] = null;
				}
			}
			altSprites = null;
		}

		if (altSpriteSet != null) {
			for (int i = 0; i < altSpriteSet.length; i++) {
				if (altSpriteSet[i] != null) {
					altSpriteSet[i].release();
					altSpriteSet[i] = null;
				}
			}
			altSpriteSet = null;
		}
	}

}
