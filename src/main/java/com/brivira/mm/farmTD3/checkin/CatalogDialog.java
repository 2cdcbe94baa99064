/*
 * Full-screen catalog dialog that shows one enemy's picture, name, description and three rows of
 * five rating stars. The constructor inflates the layout and builds plant, item and enemy lists
 * from parallel GameDataTable arrays. The caller opens it with showFullScreen and fills it with
 * showEnemyInfo. dismiss marks a map-state cell, releases the lists and views, restarts game audio
 * and clears the activity's dialogShowing flag. dismiss also nulls the activity, resources and
 * lists, so each instance is shown and dismissed once only.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.xitong.util.Enemy;
import com.jallatro.xitong.util.GameDataTable;
import com.jallatro.xitong.util.Plant;
import com.jallatro.xitong.util.Property;

import java.util.List;

@SuppressWarnings("unused")
public final class CatalogDialog extends Dialog implements View.OnClickListener {

    /**
     * Written only by its initializer here, so dismiss always marks the cell mapStates[0][0].
     */
    private int slotIndex = 0;

    private ImageView enemyImage;

    private TextView numberText;

    private TextView levelText;

    private TextView introTitle;

    private TextView introText;

    private TNTnew activity;

    private Resources resources;

    /**
     * All three lists are built in the constructor, and dismiss clears them and sets them to null.
     */
    private List plantList;

    private List propertyList;

    private List enemyList;

    private Window window = null;

    /**
     * @param activity
     *            上下文
     */
    public CatalogDialog(TNTnew activity) {
        super(activity,R.style.dialog_fullscreen);

        setContentView(R.layout.zhanshidialog);
        this.activity=activity;
        resources=this.activity.getResources();
        // An outside touch cancels the dialog, and a tap on the background view reaches onClick;
        // both paths end in dismiss().
        this.setCanceledOnTouchOutside(true);

        this.findViewById(R.id.tujianBackGround).setOnClickListener(this);
        enemyImage = (ImageView) findViewById(R.id.tujian_image);
        numberText = (TextView) findViewById(R.id.tujian_number);
        levelText=(TextView)findViewById(R.id.tujian_level);
        introTitle = (TextView) findViewById(R.id.buy_daoju_introduce);
        introText = (TextView) findViewById(R.id.buy_daoju_introduce_content);
        String[] names=GameDataTable.plantNames;
        String[] descriptions=GameDataTable.plantDescriptions;
        String[] plantAbilityNames=GameDataTable.abilityNames;

        float[] plantDurations=GameDataTable.durationValues;
        float[] plantMagnitudes=GameDataTable.knockbackValues;
        float[] plantRanges= GameDataTable.delayValues;
        int[] imageIds= GameDataTable.attackImages;
        String[] plantTiers= GameDataTable.plantTiers;
        // getPreferences(0) passes the MODE_PRIVATE value, so Plant.create receives the activity's
        // own private preferences along with the data tables.
        plantList= Plant.create(names,  descriptions, plantAbilityNames, plantDurations, plantMagnitudes,
                plantRanges, imageIds, GameDataTable.mapNames, GameConfig.upgradeCosts,
                this.activity.getPreferences(0), GameDataTable.rangeTable, GameDataTable.rateTable,
                GameDataTable.damageTable, GameDataTable.attackSpeeds, GameDataTable.rangeValues,
                GameDataTable.mapStates);

        // 道具列表
        propertyList= Property.fromArrays(GameDataTable.itemNames,GameDataTable.itemDescriptions,GameDataTable.itemPrices,  GameDataTable.itemImages, GameDataTable.plantSlotLimits);

        enemyList= Enemy.create(GameDataTable.pestNames, GameDataTable.pestDescriptions,GameDataTable.bossImages, GameDataTable.baseCosts, GameDataTable.tierMaxLevels,GameDataTable.upgradeLimits);
    }

    /**
     * Pins the window at offset 0,0 with full opacity before showing it. After show, it bumps
     * achievement counter 42 and sets dialogShowing, which dismiss resets to false.
     */
    public final void showFullScreen() {
        window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.alpha = 1.0f;
        window.setAttributes(params);
        this.show();
        activity.incrementAchievement(42);
        activity.dialogShowing = true;
    }

    /**
     * 显示敌人和对应属性信息.
     *
     * @param index
     *            索引
     */
    public final void showEnemyInfo(int index) {
        // index is shown as typed, e.g. 3 becomes "No3", and is also the zero-based list position,
        // so it must lie in 0..size-1 or List.get throws IndexOutOfBoundsException.
        numberText.setText("No" + index);
        Enemy enemy = (Enemy) (enemyList.get(index));
        // Only the enemy parameter panel stays visible; the plant and item panels are hidden.
        findViewById(R.id.zhiwucanshu).setVisibility(View.GONE);
        findViewById(R.id.daojucanshu).setVisibility(View.GONE);
        findViewById(R.id.chongzicanshu).setVisibility(View.VISIBLE);
        // getReward() is used here as the drawable resource id of the enemy picture.
        enemyImage.setBackgroundDrawable(resources.getDrawable(enemy.getReward()));
        introTitle.setText(enemy.getName());
        introText.setText(enemy.getDescription());
        enemy.getHealth();
        int defence=enemy.getAttack();
        int attack=enemy.getDefense();
        ImageView[] weaknessStars = { (ImageView) findViewById(R.id.yidong1), (ImageView) findViewById(R.id.yidong2),
                (ImageView) findViewById(R.id.yidong3), (ImageView) findViewById(R.id.yidong4),
                (ImageView) findViewById(R.id.yidong5) };
        // The first star row is filled with star_2 on all five slots, whatever the enemy.
        for (int i = 1; i <= 5; i++)
            weaknessStars[i - 1].setBackgroundDrawable(resources.getDrawable(R.drawable.star_2));
        ImageView[] defenseStars = { (ImageView) findViewById(R.id.xueliang1), (ImageView) findViewById(R.id.xueliang2),
                (ImageView) findViewById(R.id.xueliang3), (ImageView) findViewById(R.id.xueliang4),
                (ImageView) findViewById(R.id.xueliang5) };
        // Star i is full when i <= the value from getAttack(). For example, 3 gives star_2 on
        // stars 1 to 3 and star_1_1_1png on stars 4 and 5. A value of 0 or less leaves all stars
        // empty, and 5 or more fills them all.
        for (int i = 1; i <= 5; i++) {
            if(i<=defence)
                defenseStars[i - 1].setBackgroundDrawable(resources.getDrawable(R.drawable.star_2));
            else
                defenseStars[i - 1].setBackgroundDrawable(resources.getDrawable(R.drawable.star_1_1_1png));

        }
        ImageView[] attackStars = { (ImageView) findViewById(R.id.teji1), (ImageView) findViewById(R.id.teji2),
                (ImageView) findViewById(R.id.teji3), (ImageView) findViewById(R.id.teji4),
                (ImageView) findViewById(R.id.teji5) };
        // Same fill rule as the row above, driven by the value from getDefense().
        for (int i = 1; i <= 5; i++) {
            if(i<=attack)
                attackStars[i - 1].setBackgroundDrawable(resources.getDrawable(R.drawable.star_2));
            else
                attackStars[i - 1].setBackgroundDrawable(resources.getDrawable(R.drawable.star_1_1_1png));
        }

    }

    @Override
    public final void dismiss() {
        // Cells are stored in rows of 7, so slot 9 would map to [1][2]. This write happens before
        // super.dismiss().
        GameDataTable.mapStates[slotIndex/7][slotIndex%7]=1;
        super.dismiss();
        if (enemyImage != null) {
            enemyImage.setBackgroundDrawable(null);
            enemyImage.destroyDrawingCache();
            enemyImage = null;
        }
        // The lists are cleared and then set to null, so any later showEnemyInfo or second dismiss
        // would reach null fields.
        plantList.clear();
        plantList = null;
        propertyList.clear();
        propertyList = null;
        enemyList.clear();
        enemyList = null;
        resources =null;
        // Game-side cleanup runs only when both gameView and its engine exist. Each music player
        // restarts only if its setting is on, the player exists and it is not already playing.
        if (activity.gameView != null) {
            if (activity.gameView.engine != null) {
                activity.gameView.engine.animationStopped = false;
                activity.gameView.engine.pause();
                if (activity.gamesPanel != null)
                    activity.gamesPanel.setVisibility(View.INVISIBLE);
                if (GameConfig.musicEnabled && activity.bgMusic!=null&&!activity.bgMusic.isPlaying())
                    activity.bgMusic.start();
                if (activity.alertPlayer!=null && GameConfig.soundEnabled&&!activity.alertPlayer.isPlaying())
                    activity.alertPlayer.start();
            }
        }

        // This resets the flag that showFullScreen set, then drops the activity reference.
        activity.dialogShowing = false;
        activity=null;
    }

    /**
     * @param view
     *            被点击的视图
     */
    @Override
    public final void onClick(View view) {
        // Any tap on the background view dismisses the dialog.
        dismiss();
    }


}
