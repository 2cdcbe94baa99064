/*
 * Builds a screen for browsing three groups of game entries (plants, properties and enemies) from
 * the static arrays in GameDataTable and GameConfig. A grid of entry images picks an index, and a
 * detail panel shows that entry's picture, name, description and rows of five star images.
 * onCreateView builds the model lists and their parallel image-id lists, fills drawableCache,
 * sizes views with the TNTnew scale helpers, then shows plant 0. The radio group sets the category
 * and a grid tap sets the index; both go through showDetail, which shows one of three stat panels
 * and points the adapter at that category's id list. drawableCache must be filled before any view
 * reads it, and onDestroy empties it along with the lists.
 */
package com.jallatro.xitong.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.analytics.AppStats;
import com.jallatro.xitong.util.Enemy;
import com.jallatro.xitong.util.GameDataTable;
import com.jallatro.xitong.util.Plant;
import com.jallatro.xitong.util.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the grid, the radio group and the two arrow buttons, so every UI
 * event comes back into this one object and its shared fields.
 */
public final class TujianFragment extends Fragment  implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

	private Context context;
	private View rootView;
	
	/**
	 * Plant objects from Plant.create, kept as a raw List and cast on read; index i matches
	 * plantIds index i and grid position i.
	 */
	private List    plants;
	
	/**
	 * Property objects from Property.fromArrays; index i matches propertyIds index i.
	 */
	private  List  properties;
	
	/**
	 * Enemy objects from Enemy.create; index i matches enemyIds index i.
	 */
	private List   enemies;
	
	/**
	 * The dot ImageViews created by showDots, kept so onDestroy can release them one by one.
	 */
	private List  dotViews;
	
	private LinearLayout  dotsLayout;
	
	private ImageView  tujianImage;
	
	private TextView   introText;
	
	private TextView   contentText;
	
	private GridView   gridView;
	
    private Button    nextButton;
	
    private Button     lastButton;
    
    private RadioGroup radioGroup;
    
    private TextView  numberText;
    
    private TextView  levelText;
    
    /**
     * Holds the id list of the current category and the selected position; showDetail swaps its
     * items whenever the category changes.
     */
    private GridItemAdapter  adapter;

   
    // 图片缓存
    Map<Integer, Drawable>  drawableCache;
    
    private int  selectedPage = 0;
    
    // 选中的属性种类
    private int category = 0;
   
    /**
     * Grid image ids for plants, taken from GameDataTable.attackImages by position, so that array
     * must have at least plants.size() entries.
     */
    List<Integer> plantIds;
    
    private List<Integer> propertyIds;
    
    private List<Integer> enemyIds;
    
	/**
	 * Loads every drawable used on this screen once through the host activity and keys it by
	 * resource id, so later code only does map lookups. The cast means the host activity must be a
	 * TNTnew. Ids that appear in more than one source array simply overwrite the same key.
	 */
	private void cacheDrawables(){
		TNTnew ga = (TNTnew)this.getActivity();
		
		// The map is created only when none exists; a second call adds into the existing map and
		// does not start a new one.
		if(this.drawableCache == null || this.drawableCache.size() < 0 ){
			this.drawableCache = new HashMap<Integer, Drawable>();
		}
		
		this.drawableCache.put(R.drawable.tujianpaopao1,ga.loadDrawable(R.drawable.tujianpaopao1));
	
		this.drawableCache.put(R.drawable.tujianpaopao2,ga.loadDrawable(R.drawable.tujianpaopao2));
		this.drawableCache.put(R.drawable.diandian,ga.loadDrawable(R.drawable.diandian));
		
		this.drawableCache.put(R.drawable.star_1_1,ga.loadDrawable(R.drawable.star_1_1));
		this.drawableCache.put(R.drawable.diandian2,ga.loadDrawable(R.drawable.diandian2));
		this.drawableCache.put(R.drawable.daojuxuanxiangka1,ga.loadDrawable(R.drawable.daojuxuanxiangka1));
		this.drawableCache.put(R.drawable.daojuxuanxiangka2,ga.loadDrawable(R.drawable.daojuxuanxiangka2));
		this.drawableCache.put(R.drawable.zhiwuxuanxiangka1,ga.loadDrawable(R.drawable.zhiwuxuanxiangka1));
		this.drawableCache.put(R.drawable.zhiwuxuanxiangka2,ga.loadDrawable(R.drawable.zhiwuxuanxiangka2));
		this.drawableCache.put(R.drawable.bossxuanxiangka1,ga.loadDrawable(R.drawable.bossxuanxiangka1));
		this.drawableCache.put(R.drawable.bossxuanxiangka2,ga.loadDrawable(R.drawable.bossxuanxiangka2));
		this.drawableCache.put(R.drawable.jiatou1,ga.loadDrawable(R.drawable.jiatou1));
		this.drawableCache.put(R.drawable.jiantou2,ga.loadDrawable(R.drawable.jiantou2));
		this.drawableCache.put(R.drawable.star_1_1_1png,ga.loadDrawable(R.drawable.star_1_1_1png));
		this.drawableCache.put(R.drawable.star_2,ga.loadDrawable(R.drawable.star_2));
		this.drawableCache.put(R.drawable.star_3,ga.loadDrawable(R.drawable.star_3));
		this.drawableCache.put(R.drawable.star1,ga.loadDrawable(R.drawable.star1));
		this.drawableCache.put(R.drawable.star2,ga.loadDrawable(R.drawable.star2));
		this.drawableCache.put(R.drawable.tujian_daoju_back,ga.loadDrawable(R.drawable.tujian_daoju_back));
		this.drawableCache.put(R.drawable.tujian_back,ga.loadDrawable(R.drawable.tujian_back));
		this.drawableCache.put(R.drawable.win_star_m,ga.loadDrawable(R.drawable.win_star_m));
		this.drawableCache.put(R.drawable.win_star_m1,ga.loadDrawable(R.drawable.win_star_m1));
		
		this.drawableCache.put(R.drawable.icon_fanwei,ga.loadDrawable(R.drawable.icon_fanwei));
		this.drawableCache.put(R.drawable.icon_gongji,ga.loadDrawable(R.drawable.icon_gongji));
		this.drawableCache.put(R.drawable.icon_jineng,ga.loadDrawable(R.drawable.icon_jineng));
		this.drawableCache.put(R.drawable.icon_sudu,ga.loadDrawable(R.drawable.icon_sudu));
		this.drawableCache.put(R.drawable.icon_teji,ga.loadDrawable(R.drawable.icon_teji));
		this.drawableCache.put(R.drawable.icon_xueliang,ga.loadDrawable(R.drawable.icon_xueliang));
		this.drawableCache.put(R.drawable.icon_yidong,ga.loadDrawable(R.drawable.icon_yidong));
		// The three GameDataTable image arrays are cached in full, whatever their length, which
		// covers the grid and detail images for all categories.
		for(int i = 0;i < GameDataTable.attackEffectImages.length; i++){
			int attackImage = GameDataTable.attackEffectImages[i];
			this.drawableCache.put(attackImage,ga.loadDrawable(attackImage));
		}
		for(int i = 0;i < GameDataTable.bossImages.length; i ++){
			this.drawableCache.put(GameDataTable.bossImages[i],ga.loadDrawable(GameDataTable.bossImages[i]));
		}
		for(int i = 0;i < GameDataTable.itemImages.length; i ++){
			this.drawableCache.put(GameDataTable.itemImages[i],ga.loadDrawable(GameDataTable.itemImages[i]));
		}
		
	}
	
	/**
	 * Rebuilds the dot row from scratch: it empties both the list and the layout, then adds one
	 * ImageView per entry. Only the first dot gets the diandian2 image; the rest get diandian. A
	 * size of 0 or less leaves the row empty. Every image comes from drawableCache, so
	 * cacheDrawables must have run first.
	 */
	private void showDots(int size){
		if(dotViews == null){
			dotViews = new ArrayList<ImageView>();
		}
		
		dotViews.clear();
		dotsLayout.removeAllViews();
		for(int i=0; i <size; i++){
			ImageView dotImage = new ImageView(context);
			if(i == 0){
				dotImage.setBackgroundDrawable(this.drawableCache.get(R.drawable.diandian2));
			}else{
				dotImage.setBackgroundDrawable(this.drawableCache.get(R.drawable.diandian));
			}
			dotsLayout.addView(dotImage);
			dotViews.add(dotImage);
		}
	}
	
	/**
	 * Fills the detail panel for entry index of category type (0 plants, 1 properties, 2 enemies),
	 * then loads that category's ids into the grid and marks index as selected. Index must be
	 * valid for the chosen list, or get throws. Any other type changes no panel and leaves the
	 * adapter's items as they were, but still moves the selection.
	 */
	private void showDetail(int type,int index){
		switch (type) {
		case 0:
			Plant plant = (Plant) plants.get(index);
			rootView.findViewById(R.id.zhiwucanshu).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.daoju_canshu).setVisibility(View.GONE);
			rootView.findViewById(R.id.chongzicanshu).setVisibility(View.GONE);
			SharedPreferences pref = getActivity().getPreferences(Activity.MODE_PRIVATE);
			
			int currLevel = plant.getUpgradeLevel();
			
			// plant.getLevel() is used as a drawable resource id here, so it must return one.
			tujianImage.setBackgroundDrawable(this.getResources().getDrawable(plant.getLevel()));
			levelText.setText("Level " + currLevel);
			introText.setText(plant.getName()); 
			this.contentText.setText("  "+plant.getDescription());
			TextView jineng = (TextView)rootView.findViewById(R.id.text_jineng);
			// The text from getIcon is wrapped in an HTML font tag, so it shows in red.
			jineng.setText(Html.fromHtml("<font color=\"#ff0000\">"+plant.getIcon()+"</font>"));
			float aFloat =  plant.getDuration(currLevel);//攻击力
			float speedFloat = plant.getYield(currLevel);//攻击速度
			float rangeFloat = plant.getPrice(currLevel);//攻击范围
			// The level-5 values set how many of the five slots are visible in each row; the
			// current-level values then paint the filled part.
			float aFloat1 = plant.getDuration(5);
			int aFloat2 = Math.round(aFloat1);
			float speedFloat1 = plant.getYield(5);
			int speedFloat2 = Math.round(speedFloat1);
			float rangeFloat1 = plant.getPrice(5);
			int rangeFloat2 = Math.round(rangeFloat1);
			ImageView grey_a1 = (ImageView)rootView.findViewById(R.id.gongji1);
			ImageView grey_a2 = (ImageView)rootView.findViewById(R.id.gongji2);
			ImageView grey_a3 = (ImageView)rootView.findViewById(R.id.gongji3);
			ImageView grey_a4 = (ImageView)rootView.findViewById(R.id.gongji4);
			ImageView grey_a5 = (ImageView)rootView.findViewById(R.id.gongji5);
			ImageView[] grey_a = {grey_a1,grey_a2,grey_a3,grey_a4,grey_a5};
			// Example for the gongji row with a level-5 value of 3.5: Math.round gives 4, so slots
			// 1 to 3 get star_1_1_1png, slot 4 gets the half image star_1_1 because 3.5 has a
			// fraction, and slot 5 is hidden. If the current value is 2.5, slots 1 and 2 become
			// star_2 in this loop.
			for (int j = 1; j <= 5; j++) {				
				if(j<=aFloat2){
					grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1_1png));
					if(j==aFloat2&&aFloat1>(int)aFloat1){//半颗星
						grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1));
					}
					grey_a[j-1].setVisibility(View.VISIBLE);
				}else{
					grey_a[j-1].setVisibility(View.INVISIBLE);
				}
				if(j<=(int)aFloat){
					grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_2));					
				}
				
			}
			//大于小的一颗
			if(aFloat >(int)aFloat ){
				grey_a[(int)(aFloat+0.5)-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_3));
			}
			
			ImageView grey_b1 = (ImageView)rootView.findViewById(R.id.fanwei1);
			ImageView grey_b2 = (ImageView)rootView.findViewById(R.id.fanwei2);
			ImageView grey_b3 = (ImageView)rootView.findViewById(R.id.fanwei3);
			ImageView grey_b4 = (ImageView)rootView.findViewById(R.id.fanwei4);
			ImageView grey_b5 = (ImageView)rootView.findViewById(R.id.fanwei5);
			ImageView[] grey_b = {grey_b1,grey_b2,grey_b3,grey_b4,grey_b5};
			// Same scheme as the gongji row, driven by getPrice at level 5 and at the current
			// level.
			for (int j = 1; j <= 5; j++) {				
				if(j<=rangeFloat2){
					grey_b[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1_1png));
					if(j==rangeFloat2&&rangeFloat1>(int)rangeFloat1){//半颗星
						grey_b[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1));
					}
					grey_b[j-1].setVisibility(View.VISIBLE);
				}else{
					grey_b[j-1].setVisibility(View.INVISIBLE);	
				}
				if(j<=(int)rangeFloat){
					grey_b[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_2));
				}
				
			}
			if(rangeFloat >(int)rangeFloat ){
				grey_b[(int)(rangeFloat+0.5)-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_3));
			}
			
			ImageView grey_c1 = (ImageView)rootView.findViewById(R.id.gongsu1);
			ImageView grey_c2 = (ImageView)rootView.findViewById(R.id.gongsu2);
			ImageView grey_c3 = (ImageView)rootView.findViewById(R.id.gongsu3);
			ImageView grey_c4 = (ImageView)rootView.findViewById(R.id.gongsu4);
			ImageView grey_c5 = (ImageView)rootView.findViewById(R.id.gongsu5);
			ImageView[] grey_c = {grey_c1,grey_c2,grey_c3,grey_c4,grey_c5};
			// Unlike the other two rows, slots above (int)speedFloat are reset to star_1_1_1png in
			// the else branch, so this row's half image from the level-5 value is always replaced.
			for (int j = 1; j <= 5; j++) {
				if(j<=speedFloat2){
					grey_c[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1_1png));
					if(j==speedFloat2&&speedFloat1>(int)speedFloat1){//	半颗星
						grey_c[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1));
					}
					grey_c[j-1].setVisibility(View.VISIBLE);
				}else{
					grey_c[j-1].setVisibility(View.INVISIBLE);		
				}
				if(j<=(int)speedFloat){
					grey_c[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_2));
				}else{
					grey_c[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1_1png));
				}
				
			}
			if(speedFloat >(int)speedFloat ){
				grey_c[(int)(speedFloat+0.5)-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_3));
			}
			
			
			
			// Point the grid at the plant id list, because the last tab shown may have been
			// another category.
			this.adapter.setItems(plantIds);
			break;
		case 2:
			showEnemyDetail(enemies.get(index));
	        this.adapter.setItems(enemyIds);
			break;
			
			
		case 1:
			showPropertyDetail(properties.get(index));
			this.adapter.setItems(propertyIds);
			break;
		default:
			break;
		}
		// The selection is set after the items are swapped, so the highlight lands on index within
		// the new list.
		this.adapter.setSelected(index);
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears the view's background and drawing cache so the view no longer holds those bitmaps; a
	 * null view is ignored.
	 */
	private static void releaseView(View v){
		if (null!=v){
            v.setBackgroundDrawable(null);
            v.destroyDrawingCache();
        }
	}
	
	/**
	 * Shows the enemy panel and hides the other two. Enemy.getReward supplies the drawable id for
	 * the large image. The yidong row always shows five star_2 images whatever the enemy's values
	 * are. getAttack fills the xueliang row and getDefense fills the teji row. Values of 5 or more
	 * fill every slot, and 0 or less fill none.
	 */
	private void showEnemyDetail(Object obj){
		rootView.findViewById(R.id.zhiwucanshu).setVisibility(View.GONE);
		rootView.findViewById(R.id.daoju_canshu).setVisibility(View.GONE);
		rootView.findViewById(R.id.chongzicanshu).setVisibility(View.VISIBLE);
		Enemy reward = (Enemy)obj;
		tujianImage.setBackgroundDrawable(this.getResources().getDrawable(reward.getReward()));
		introText.setText(reward.getName());
		this.contentText.setText("  "+reward.getDescription());
		
		// The local names differ from the rows they drive: moveSpeed feeds the xueliang row and
		// typeAbility feeds the teji row.
		int moveSpeed = reward.getAttack();
		int typeAbility = reward.getDefense();
		//1.移动速度
		ImageView grey_c1 = (ImageView)rootView.findViewById(R.id.yidong1);
		ImageView grey_c2 = (ImageView)rootView.findViewById(R.id.yidong2);
		ImageView grey_c3 = (ImageView)rootView.findViewById(R.id.yidong3);
		ImageView grey_c4 = (ImageView)rootView.findViewById(R.id.yidong4);
		ImageView grey_c5 = (ImageView)rootView.findViewById(R.id.yidong5); 
		ImageView[] grey_c = {grey_c1,grey_c2,grey_c3,grey_c4,grey_c5};
		for (int j = 1; j <=5; j++) {	
				grey_c[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_2));			
		}
		//2.生命
		ImageView grey_a1 = (ImageView)rootView.findViewById(R.id.xueliang1);
		ImageView grey_a2 = (ImageView)rootView.findViewById(R.id.xueliang2);
		ImageView grey_a3 = (ImageView)rootView.findViewById(R.id.xueliang3);
		ImageView grey_a4 = (ImageView)rootView.findViewById(R.id.xueliang4);
		ImageView grey_a5 = (ImageView)rootView.findViewById(R.id.xueliang5);
		ImageView[] grey_a = {grey_a1,grey_a2,grey_a3,grey_a4,grey_a5};
		for (int j = 1; j <= 5; j++) {				
			if(j<=moveSpeed){
				grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_2));
			}else{
				grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1_1png));
			}
			
			
		}
		
		//3.特技
		ImageView grey_b1 = (ImageView)rootView.findViewById(R.id.teji1);
		ImageView grey_b2 = (ImageView)rootView.findViewById(R.id.teji2);
		ImageView grey_b3 = (ImageView)rootView.findViewById(R.id.teji3);
		ImageView grey_b4 = (ImageView)rootView.findViewById(R.id.teji4);
		ImageView grey_b5 = (ImageView)rootView.findViewById(R.id.teji5);
		ImageView[] grey_b = {grey_b1,grey_b2,grey_b3,grey_b4,grey_b5};
		for (int j = 1; j <= 5; j++) {				
			if(j<=typeAbility){
				grey_b[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_2));
			}else{
				grey_b[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.star_1_1_1png));
			}
			
			
		}
	}
	
	//	道具
	private void showPropertyDetail(Object obj ){
		
		rootView.findViewById(R.id.zhiwucanshu).setVisibility(View.GONE);
		rootView.findViewById(R.id.daoju_canshu).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.chongzicanshu).setVisibility(View.GONE);
		Property reward = (Property) obj;
		tujianImage.setBackgroundDrawable(this.getResources().getDrawable(reward.getCount()));
		introText.setText(reward.getTitle());
		this.contentText.setText("  "+reward.getSubtitle());
		
		int canshuFloat =  reward.getLevel();
		ImageView grey_a1 = (ImageView)rootView.findViewById(R.id.nengli1);
		ImageView grey_a2 = (ImageView)rootView.findViewById(R.id.nengli2);
		ImageView grey_a3 = (ImageView)rootView.findViewById(R.id.nengli3);
		ImageView grey_a4 = (ImageView)rootView.findViewById(R.id.nengli4);
		ImageView grey_a5 = (ImageView)rootView.findViewById(R.id.nengli5);
		ImageView[] grey_a = {grey_a1,grey_a2,grey_a3,grey_a4,grey_a5};
		for (int j = 1; j <= 5; j++) {				
			if(j<=canshuFloat){
				grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.win_star_m));
			}else{
				grey_a[j-1].setBackgroundDrawable(this.drawableCache.get(R.drawable.win_star_m1));
			}
			
			
		}
		
	}

/**
 * Handles a tab change. It sets category, gives the chosen tab its "1" image and the other two
 * their "2" images, then shows entry 0 of that category. That list must therefore hold at least
 * one entry. An unknown id leaves category unchanged and reshows entry 0 of it. The number label
 * is reset to "No1" on every change.
 */
public void onCheckedChanged(RadioGroup gp, int chkID) {
	numberText.setText("No1");
	switch(chkID){	
	case R.id.radiobtn_Plant:
		category=0;
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(this.drawableCache.get(R.drawable.zhiwuxuanxiangka1));
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(this.drawableCache.get(R.drawable.daojuxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(this.drawableCache.get(R.drawable.bossxuanxiangka2));
		break;
	case R.id.radiobtn_property:
		category=1;
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(this.drawableCache.get(R.drawable.zhiwuxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(this.drawableCache.get(R.drawable.daojuxuanxiangka1));
		rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(this.drawableCache.get(R.drawable.bossxuanxiangka2));
	  	break;
	case R.id.radiobtn_Enemyh:
		category=2;
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(this.drawableCache.get(R.drawable.zhiwuxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(this.drawableCache.get(R.drawable.daojuxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(this.drawableCache.get(R.drawable.bossxuanxiangka1));
		break;
	}
	// showDetail also swaps the grid's items, so the grid switches to the new category's images
	// here.
	this.showDetail(category, 0);
}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * On finger release the arrow button gets its normal image back, jiatou1 for btn_last and
	 * jiantou2 for any other view. Other actions change nothing. Returning false leaves the event
	 * unconsumed, so the click listener still gets it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int keyCode=event.getAction();
		 switch(keyCode){  
		  case MotionEvent.ACTION_UP:
			  if(v.getId()== R.id.btn_last){				
				  v.setBackgroundDrawable(this.drawableCache.get(R.drawable.jiatou1));
			  }else{
				  v.setBackgroundDrawable(this.drawableCache.get(R.drawable.jiantou2));
			  }
		  }	
		return false;		
	}
	
	
	/**
	 * Stores the application context, which is later used to build the adapter and the dot views.
	 * It also restyles the btn_xitong_chongzhi button, which is looked up in the activity's view
	 * hierarchy, so the activity's layout must already contain it when this runs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.context = getActivity().getApplicationContext();
		
		
		TNTnew ga = (TNTnew)this.getActivity();
		
	
		RadioButton xitongxian = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chongzhi);
		xitongxian.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitongchongzhi2));	
	}
	
	public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
 
         
		// Inflated with a null parent, so the layout_* attributes on the layout's root element are
		// not applied here.
		rootView = inflater.inflate(R.layout.xitongzhanshidialog, null);
	
		
		String[] names =GameDataTable.plantNames;		
		String[] descriptions = GameDataTable.plantDescriptions;	
		String[] captionsString = GameDataTable.abilityNames;
		float[] anFloats = GameDataTable.durationValues;
		float[] speedFloats = GameDataTable.knockbackValues;
		float[] rangeFloats = GameDataTable.delayValues;
		int[] rewards = GameDataTable.attackImages;
		SharedPreferences pref = this.getActivity().getPreferences(Activity.MODE_PRIVATE);
		
		// The plant list's size decides the lengths of plantIds and of the dot row, so the arrays
		// passed here must match in length where Plant.create pairs them.
		plants = Plant.create(names, descriptions, captionsString,
				anFloats, speedFloats, rangeFloats, rewards,
				GameDataTable.mapNames, GameConfig.upgradeCosts, pref,
				GameDataTable.rangeTable, GameDataTable.rateTable,
				GameDataTable.damageTable, GameDataTable.attackSpeeds,
				GameDataTable.rangeValues, GameDataTable.mapStates);

		properties = Property.fromArrays(GameDataTable.itemNames, GameDataTable.itemDescriptions, GameDataTable.itemPrices, GameDataTable.itemImages, GameDataTable.plantSlotLimits);

		enemies = Enemy.create(GameDataTable.pestNames,
				// 虫子描述
				GameDataTable.pestDescriptions,
				// 虫子图片
				GameDataTable.bossImages,
				GameDataTable.baseCosts,
				GameDataTable.tierMaxLevels,
				GameDataTable.upgradeLimits);
	
		
		  plantIds = new ArrayList<Integer>();
		  propertyIds = new ArrayList<Integer>();
		  enemyIds = new ArrayList<Integer>();
		
			// The three id lists are built in list order, so a grid position is also the index
			// into the model list that showDetail reads.
			for(int i=0;i<plants.size();i++){
				plantIds.add(GameDataTable.attackImages[i]);		
				
			}
		
			for(int i=0;i<enemies.size();i++){
				Enemy enemy = (Enemy) enemies.get(i);
				enemyIds.add(enemy.getReward());
			}
			
			for(int i=0;i<properties.size();i++){
				Property pro = (Property) properties.get(i);
				propertyIds.add(pro.getCount());
			}			
	
		//cache Drawables
		this.cacheDrawables();
		
		// The adapter receives this fragment as well as the context; it starts on plantIds to
		// match category 0.
		this.adapter = new GridItemAdapter(this,this.context);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
	
		gridView.setOnItemClickListener(this);
		
		adapter.setItems(plantIds);
		adapter.notifyDataSetChanged();
		// A fully transparent selector, so the grid draws no built-in highlight; the selection is
		// shown through adapter.setSelected instead.
		gridView.setSelector(new ColorDrawable(0));
		// 添加统计
		if( ((TNTnew)this.getActivity()).analytics != null){
			AppStats.recordEvent("show_tujian", "\u663e\u793a\u56fe\u9274\u9875\u9762", "");
		}
	
		tujianImage = (ImageView)rootView.findViewById(R.id.tujian_image);
		numberText = (TextView) rootView.findViewById(R.id.tujian_number);
		levelText = (TextView) rootView.findViewById(R.id.tujian_level);
		introText = (TextView) rootView.findViewById(R.id.buy_daoju_introduce);
		contentText = (TextView) rootView.findViewById(R.id.buy_daoju_introduce_content);
		
		nextButton = (Button) rootView.findViewById(R.id.btn_next);//右
		nextButton.setBackgroundDrawable(this.drawableCache.get(R.drawable.jiantou2));
	
		// Each arrow button is registered for both touch and click; onTouch returns false, so both
		// listeners run.
		nextButton.setOnTouchListener(this);
		nextButton.setOnClickListener(this);

		lastButton = (Button) rootView.findViewById(R.id.btn_last);//左
		lastButton.setBackgroundDrawable(this.drawableCache.get(R.drawable.jiatou1));
		lastButton.setOnClickListener(this);
		lastButton.setOnTouchListener(this);	
		
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(this.drawableCache.get(R.drawable.zhiwuxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(this.drawableCache.get(R.drawable.daojuxuanxiangka1));
		rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(this.drawableCache.get(R.drawable.bossxuanxiangka1));
        
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.diandian);
        // The dot row is sized from the plant count only and is not rebuilt when the category
        // changes.
        this.showDots(plants.size());
        
        
    	//背景
	 	ImageView d = (ImageView) rootView.findViewById(R.id.img);
	 	RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) d.getLayoutParams();
	 	// Sizes and margins below are given as fixed numbers passed through TNTnew.scaleWidth and
	 	// scaleHeight, with widths and left margins using scaleWidth and heights and top margins
	 	// using scaleHeight.
	 	rl.width = TNTnew.scaleWidth(788);
	 	rl.height = TNTnew.scaleHeight(410);
	 	d.setLayoutParams(rl);
	 	
	 	RelativeLayout.LayoutParams rl_gridview = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
	 	rl_gridview.topMargin = TNTnew.scaleHeight(50);
	 	rl_gridview.leftMargin = TNTnew.scaleWidth(400);
	 	rl_gridview.width = TNTnew.scaleWidth(370);
	 	rl_gridview.height = TNTnew.scaleHeight(270);
	 	gridView.setLayoutParams(rl_gridview);
	 	
	 	tujianImage = (ImageView)rootView.findViewById(R.id.tujian_image);
	 	RelativeLayout.LayoutParams rl_tujianImage = (RelativeLayout.LayoutParams) tujianImage.getLayoutParams();
	 	rl_tujianImage.topMargin = TNTnew.scaleHeight(45);
	 	rl_tujianImage.leftMargin = TNTnew.scaleWidth(15);
	 	tujianImage.setLayoutParams(rl_tujianImage);
	 	
	 	introText = (TextView) rootView.findViewById(R.id.buy_daoju_introduce);
	 	RelativeLayout.LayoutParams rl_intro = (RelativeLayout.LayoutParams) introText.getLayoutParams();
	 	rl_intro.topMargin = TNTnew.scaleHeight(50);
	 	rl_intro.leftMargin = TNTnew.scaleWidth(120);
	 	// setTextSize(float) takes scaled-pixel units, so the scaled pixel size is divided by
	 	// the density factor (dpi / 160) to offset the one the TextView applies.
	 	introText.setTextSize(TNTnew.scaleWidth(17)/(GameConfig.density / 160));
	 	introText.setLayoutParams(rl_intro);
	 	
	 	contentText = (TextView) rootView.findViewById(R.id.buy_daoju_introduce_content);
	 	RelativeLayout.LayoutParams rl_content = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
	 	rl_content.topMargin = TNTnew.scaleHeight(100);
	 	rl_content.width = TNTnew.scaleWidth(250);
	 	// The same density division as for introText turns the scaled pixel size into a value for
	 	// setTextSize.
	 	contentText.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	contentText.setLayoutParams(rl_content);
	 	
	 	// The gongji panel and the chongzicanshu panel get the same margins, so they sit in the
	 	// same place; showDetail only ever shows one of them.
	 	LinearLayout gongji = (LinearLayout) rootView.findViewById(R.id.layout_gongji);
	 	RelativeLayout.LayoutParams rl_gongji = (RelativeLayout.LayoutParams) gongji.getLayoutParams();
	 	rl_gongji.topMargin = TNTnew.scaleHeight(200);
	 	rl_gongji.leftMargin = TNTnew.scaleWidth(30);
	 	gongji.setLayoutParams(rl_gongji);
	 	
	 	ImageView img_icon_gongji = (ImageView) rootView.findViewById(R.id.img_icon_gongji);
	 	img_icon_gongji.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_gongji));
	 	TextView txt_gongji = (TextView) rootView.findViewById(R.id.text_gongji);
	 	txt_gongji.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	
	 	ImageView img_icon_fanwei = (ImageView) rootView.findViewById(R.id.img_icon_fanwei);
	 	img_icon_fanwei.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_fanwei));
	 	TextView txt_fanwei = (TextView) rootView.findViewById(R.id.text_fanwei);
	 	txt_fanwei.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));

	 	ImageView img_icon_sudu = (ImageView) rootView.findViewById(R.id.img_icon_sudu);
	 	img_icon_sudu.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_sudu));
	 	TextView txt_gongsu = (TextView) rootView.findViewById(R.id.text_gongsu);
	 	txt_gongsu.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	
	 	ImageView img_icon_jineng = (ImageView) rootView.findViewById(R.id.img_icon_jineng);
	 	img_icon_jineng.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_jineng));
	 	TextView txt_jineng = (TextView) rootView.findViewById(R.id.text_jineng);
	 	txt_jineng.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	
	 	LinearLayout chongzicanshu = (LinearLayout) rootView.findViewById(R.id.chongzicanshu);
	 	RelativeLayout.LayoutParams rl_chongzicanshu = (RelativeLayout.LayoutParams) chongzicanshu.getLayoutParams();
	 	rl_chongzicanshu.topMargin = TNTnew.scaleHeight(200);
	 	rl_chongzicanshu.leftMargin = TNTnew.scaleWidth(30);
	 	chongzicanshu.setLayoutParams(rl_chongzicanshu);
	 	
	 	ImageView img_yidong = (ImageView) rootView.findViewById(R.id.img_yidong);
	 	img_yidong.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_yidong));
	 	TextView txt_yidong = (TextView) rootView.findViewById(R.id.text_yidong);
	 	txt_yidong.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	
	 	ImageView img_xueliang = (ImageView) rootView.findViewById(R.id.img_xueliang);
	 	img_xueliang.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_xueliang));
	 	TextView txt_xueliang = (TextView) rootView.findViewById(R.id.text_xueliang);
	 	txt_xueliang.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	
	 	ImageView img_teji = (ImageView) rootView.findViewById(R.id.img_teji);
	 	img_teji.setBackgroundDrawable(this.drawableCache.get(R.drawable.icon_teji));
	 	TextView txt_teji = (TextView) rootView.findViewById(R.id.text_teji);
	 	txt_teji.setTextSize(TNTnew.scaleWidth(12)/(GameConfig.density / 160));
	 	
	 	// The property panel sits slightly lower and further right than the other two stat panels.
	 	RelativeLayout daoju_canshu = (RelativeLayout) rootView.findViewById(R.id.daoju_canshu);
	 	RelativeLayout.LayoutParams rl_daoju_canshu = (RelativeLayout.LayoutParams) daoju_canshu.getLayoutParams();
	 	rl_daoju_canshu.topMargin = TNTnew.scaleHeight(210);
	 	rl_daoju_canshu.leftMargin = TNTnew.scaleWidth(40);
	 	daoju_canshu.setLayoutParams(rl_daoju_canshu);
	 	
	 	
	 	RelativeLayout.LayoutParams rl_radioGroup = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
	 	rl_radioGroup.topMargin = TNTnew.scaleHeight(325);
	 	System.out.println(rl_radioGroup.topMargin);
	 	rl_radioGroup.leftMargin = TNTnew.scaleWidth(390);
	 	radioGroup.setLayoutParams(rl_radioGroup);
	 	
	 	// These tab images replace the ones set earlier in this method and match category 0, which
	 	// is shown next.
	 	rootView.findViewById(R.id.radiobtn_Enemyh).setBackgroundDrawable(this.drawableCache.get(R.drawable.bossxuanxiangka2));
		rootView.findViewById(R.id.radiobtn_Plant).setBackgroundDrawable(this.drawableCache.get(R.drawable.zhiwuxuanxiangka1));
		rootView.findViewById(R.id.radiobtn_property).setBackgroundDrawable(this.drawableCache.get(R.drawable.daojuxuanxiangka2));
	 	
	 	// Runs last, because showDetail needs the adapter, the text views, tujianImage and the
	 	// cache to be ready.
	 	this.showDetail(0, 0);
		return rootView;
	}



	
	/**
	 * Empties the drawable cache and the three model lists and sets them to null, then strips
	 * backgrounds from the retained views. After this, showDetail and the listeners cannot run,
	 * because they read those fields.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (this.drawableCache != null) {
			this.drawableCache.clear();
			this.drawableCache = null;
		}
		if (enemies != null) {
			enemies.clear();
			enemies = null;
		}
		if (plants != null) {
			plants.clear();
			plants = null;
		}

		if (properties != null) {
			properties.clear();
			properties = null;
		}
	
		TujianFragment.releaseView(this.tujianImage);

		TujianFragment.releaseView(this.dotsLayout);
		
		this.adapter = null;

		// dotViews is created in showDots, which onCreateView calls, so this loop expects the view
		// to have been created.
		for (int i = 0; i < this.dotViews.size(); i++) {
			TujianFragment.releaseView((View) this.dotViews.get(i));
		}
		
		TujianFragment.releaseView(this.gridView);
		 // Asks the JVM to run a collection now that the cached drawables and lists are
		 // unreachable from here.
		 System.gc();
	
	}
	
	/**
	 * Position is an index into the current category's list, because the grid shows that
	 * category's id list in the same order. showDetail sets the same selection again after it
	 * swaps items.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View viewItem, int position,
			long id) {
		
		this.adapter.setSelected(position);
		this.adapter.notifyDataSetChanged();
		
		this.showDetail(category, position);
		
	}
	
	/**
	 * Restyles nine tab buttons in the host activity on each resume. btn_xitong_tujian gets
	 * tujian1 and the other eight get their "2" variants. Every button is looked up in the
	 * activity, so all nine ids must exist in its current layout or the call on a null result
	 * throws.
	 */
	@Override
	public void onResume(){
        super.onResume();
		TNTnew ga = (TNTnew)this.getActivity();  
		RadioButton xitongxian = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_qianghua);
		xitongxian.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitongqianghua2));
		
		RadioButton xitongxian1 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chongzhi);
		xitongxian1.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitongchongzhi2));
		
		RadioButton xitongxian6 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_daoju);
		xitongxian6.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitongdaojuxuanxiangka2));
		
		RadioButton xitongxian7 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_ranking);
		xitongxian7.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitong_paihang_2));
		
		RadioButton xitongxian8 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_tujian);
		xitongxian8.setBackgroundDrawable(ga.loadDrawable(R.drawable.tujian1));
		
		RadioButton xitongxian9 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chengjiu);
		xitongxian9.setBackgroundDrawable(ga.loadDrawable(R.drawable.chengjui2));
		
		RadioButton xitongxian10 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_help);
		xitongxian10.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitong_bangzhu_2));
		
		RadioButton xitongxian11 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_setting);
		xitongxian11.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitong_shezhi_2));
		
		RadioButton xitongxian12 = (RadioButton)this.getActivity().findViewById(R.id.btn_xitong_about);
		xitongxian12.setBackgroundDrawable(ga.loadDrawable(R.drawable.xitong_guanyu_2));
		
    }

}
