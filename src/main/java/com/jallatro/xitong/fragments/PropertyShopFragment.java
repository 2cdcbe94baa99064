/*
 * Runs an item shop screen with six tiles. Tapping a tile selects an item, and the buy area either
 * starts a purchase through the host activity's dialog or, for one tile, spends trophies stored in
 * shared preferences. onResume rebuilds the item list from GameDataTable, fills drawableCache,
 * binds views, scales layout margins through the activity, and draws the panel for the gift tile.
 * onClick changes selectedIndex and currentProperty, then calls refreshPropertyPanel and
 * updateTabBackgrounds, which read the cache and the current item. Counts and prices are drawn as
 * images by splitting their decimal digits into one-character strings for BitmapUtil, and state is
 * shared through TNTnew.prefs and fields of the TNTnew activity.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.ResourceManager;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.jallatro.analytics.AppStats;
import com.jallatro.net.CommonUtils;
import com.jallatro.xitong.util.GameDataTable;
import com.jallatro.xitong.util.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for all six tiles and for both buy views in bindViews, so
 * one onClick handles every tap on the screen.
 */
public final class PropertyShopFragment extends Fragment implements View.OnClickListener {
	/**
	 * Wall-clock time in milliseconds of the last accepted buy press. It is shared by all tabs, so
	 * a buy press on any tab within CLICK_INTERVAL_MS of the last accepted one is ignored.
	 */
	private long lastClickTime;
	/**
	 * Holds one of the TAB_ constants, not a position in properties; for example TAB_PUMPKIN is 5
	 * but selects properties.get(1) in onClick.
	 */
	private int selectedIndex;
	/**
	 * Raw list of Property rebuilt in every onResume from GameDataTable arrays; onClick reads
	 * positions 0 to 4, so it needs at least five entries.
	 */
	private List properties;
	/**
	 * Maps drawable resource ids (boxed ints) to drawables loaded in loadDrawables; looking up an
	 * id that was not loaded yields null, which the setters then receive.
	 */
	private Map drawableCache;
	private View rootView, propertyContentLayout, libaoContentLayout;
	/**
	 * Host activity, cast once in onCreate and set to null in onDestroy; updateTrophyNumber and
	 * the buy branches call through it.
	 */
	private TNTnew mainActivity;
	/**
	 * Item whose title, subtitle, images and price digits the panel shows when a non-gift tab is
	 * selected.
	 */
	private Property currentProperty;
	private ImageView libaoButton, recoverButton, leidianButton, pepperButton,
			shovelButton, pumpkinButton, propertyHeadImage,
			usingTimesImage, recoverBuyNumImage, pumpkinBuyNumImage,
			leidianBuyNumImage, pepperBuyNumImage, shovelBuyNumImage,
			trophyNumberImage;
	private TextView propertyNameText, contentText;
	private RelativeLayout libaoLayout, recoverLayout, leidianLayout, pepperLayout,
			shovelLayout, pumpkinLayout, buyLayout;
	private Button buyButton;
	
	/**
	 * Values stored in selectedIndex and matched in the switches; they skip 4 and do not match
	 * positions in properties. refreshPropertyPanel treats 0 as the gift panel.
	 */
	private static final int TAB_LIBAO = 0, TAB_RECOVER = 1, TAB_LEIDIAN = 2,
			TAB_PEPPER = 3, TAB_SHOVEL = 6, TAB_PUMPKIN = 5;
	
	/**
	 * Minimum gap in milliseconds between two accepted buy presses.
	 */
	private static final int CLICK_INTERVAL_MS = 500;
	private Context appContext;
	
	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		// Each tile id sets a tab constant and picks a fixed position in properties; the tab value
		// and the list position differ for most tiles.
		case R.id.layout_libao:
			selectedIndex = TAB_LIBAO;
			currentProperty = (Property) properties.get(0);
			break;
		case R.id.layout_huifu:
			selectedIndex = TAB_RECOVER;
			currentProperty = (Property) properties.get(4);
			break;
		case R.id.layout_leidian:
			selectedIndex = TAB_LEIDIAN;
			currentProperty = (Property) properties.get(2);
			break;
		case R.id.layout_lajiao:
			selectedIndex = TAB_PEPPER;
			currentProperty = (Property) properties.get(3);
			break;
		case R.id.layout_nangua:
			selectedIndex = TAB_PUMPKIN;
			currentProperty = (Property) properties.get(1);
			break;
		case R.id.layout_chanzi:
			selectedIndex = TAB_SHOVEL;
			currentProperty = (Property) properties.get(0);
			break;
		// Only the layout_buy id reaches this branch; clicks on btn_buy, which bindViews also
		// registers, fall to the outer default and only trigger the redraw.
		case R.id.layout_buy:
			int curpos = selectedIndex;
			switch (selectedIndex) {
			case TAB_LIBAO:// 礼包
				// 每次只能点击一次,假设0.5秒有效
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
					break;
				// The time is recorded only after the check passes, so the window runs from the
				// last accepted press: presses at 0, 300 and 600 ms give 300 rejected (300 < 500)
				// and 600 accepted (600 - 0 = 600).
				lastClickTime = System.currentTimeMillis();
				
				// When the operator type is not 3 and "xinshou" is true (true if the key is
				// absent), the "rmb0.1" product key is requested; otherwise "pay_tf" is.
				// refreshPropertyPanel and onResume use the same test to pick the gift art and
				// price image.
				if ((CommonUtils.getOperatorType(appContext) != 3 && TNTnew.prefs.getBoolean("xinshou", true))) {
					if ( TNTnew.prefs == null)
						break;
					mainActivity.playSound(mainActivity.buySoundId);
					// Only the product key goes to dialogHost; this class does not change any
					// stored counts after the request.
					mainActivity.dialogHost.requestPurchase("rmb0.1");// 往dialog中传送数据
					AppStats.recordEvent("payLIBAO", "特惠礼包", "014");
				} else if ( TNTnew.prefs != null) {
					mainActivity.playSound(mainActivity.buySoundId);
					mainActivity.dialogHost.requestPurchase("pay_tf");
					AppStats.recordEvent("payLIBAO", "特惠礼包", "014");
				}
				break;
			case TAB_RECOVER: // 回复;
				// 每次只能点击一次,假设0.5秒有效
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
					break;
				lastClickTime = System.currentTimeMillis();
				
				int[] itemPrices = GameConfig.itemPrices;
				// The four item tabs all send the same "rmb2daoju" key, and difficultyLevel is the
				// only value set here that differs: recover 2, pumpkin 3, leidian 4, pepper 5.
				// These are the same indexes refreshPropertyPanel reads from
				// GameConfig.itemUseCounts for those tabs.
				mainActivity.difficultyLevel = 2;
				mainActivity.dialogHost.requestPurchase("rmb2daoju");// 往dialog中传送数据
				break;
			case TAB_LEIDIAN: // 雷电
				// 每次只能点击一次,假设0.5秒有效
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
					break;
				lastClickTime = System.currentTimeMillis();
				// Leidian purchase: level 4 set before the shared request key.
				mainActivity.difficultyLevel = 4;
				mainActivity.dialogHost.requestPurchase("rmb2daoju");
				
				break;
			case TAB_PEPPER: // 辣椒
				// 每次只能点击一次,假设0.5秒有效
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
					break;
				lastClickTime = System.currentTimeMillis();
				// Pepper purchase: level 5 set before the shared request key.
				mainActivity.difficultyLevel = 5;
				mainActivity.dialogHost.requestPurchase("rmb2daoju");

				break;
			case TAB_PUMPKIN: // 南瓜
				// 每次只能点击一次,假设0.5秒有效
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
					break;
				lastClickTime = System.currentTimeMillis();
				// Pumpkin purchase: level 3 set before the shared request key.
				mainActivity.difficultyLevel = 3;
				mainActivity.dialogHost.requestPurchase("rmb2daoju");

				break;
			case TAB_SHOVEL: // 铲子
				// 每次只能点击一次,假设0.5秒有效
				if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS)
					break;
				lastClickTime = System.currentTimeMillis();
				if ( TNTnew.prefs == null)
					break;
				// A stored "jinchan" flag means the shovel is already owned; the press only plays
				// the error sound and shows a message, and no trophies change.
				if (TNTnew.prefs.getBoolean("jinchan", false)) {
					mainActivity.playSound(mainActivity.errorSound);
					
					mainActivity.sendTextMessage("你已经购买过金铲,无需重复购买...");
					break;
				}

				else if ( TNTnew.prefs.getInt("trophyTotal", 0) >= GameConfig.itemPrices[6]) {
					mainActivity.sendTextMessage("成功购买金铲子");
					mainActivity.playSound(mainActivity.buySoundId);
					// The flag and the reduced total are written in one commit, which returns
					// after the write, so refreshTrophies and updateTrophyNumber below read the
					// new total.
					SharedPreferences.Editor editor = TNTnew.prefs.edit();
					editor.putBoolean("jinchan", true);
					editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - GameConfig.itemPrices[6]);
					editor.commit();
					mainActivity.refreshTrophies();
					if ( TNTnew.prefs == null)
						break;
					updateTrophyNumber();
					// Shows the same bought marker that onResume shows when the flag is set.
					shovelBuyNumImage.setImageDrawable((Drawable) drawableCache.get(R.drawable.yigoumai));
					AppStats.recordEvent("paySHOVEL", "金铲", "019");

					break;
				} else {
					// 金铲失败播放声音
					mainActivity.playSound(mainActivity.errorSound);
					// After the message, the fragment at position 2 of
					// TestApplication.fragmentList replaces the content of layout_fragment, and
					// the trophy image of this fragment is redrawn.
					mainActivity.sendTextMessage("你的勋章不足请购买...");
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.layout_fragment, (Fragment) TestApplication.fragmentList.get(2));
					transaction.commit();
					updateTrophyNumber();
				}

			default:
				break;
			}
			break;
		default:
			break;
		}
		// Runs after every click, including tile taps, buy presses and ignored presses, so the
		// panel always reflects selectedIndex.
		refreshPropertyPanel(selectedIndex);
		updateTabBackgrounds(selectedIndex);
	}

	/**
	 * The selected tile gets daojukuang1_2. When not selected, the gift tile gets daojukuang1_1
	 * and the other tiles get daojukuang1_3. An index matching no case leaves all backgrounds
	 * unchanged.
	 */
	private void updateTabBackgrounds(int i) {
		switch (i) {
		case TAB_LIBAO:// 礼包
			libaoLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_2));
			shovelLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pepperLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			recoverLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pumpkinLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			leidianLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			break;
		case TAB_RECOVER: // 生命回复
			libaoLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_1));
			shovelLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pepperLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			recoverLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_2));
			pumpkinLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			leidianLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			break;
		case TAB_LEIDIAN: // 雷电
			libaoLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_1));
			shovelLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pepperLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			recoverLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pumpkinLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			leidianLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_2));
			break;
		case TAB_PEPPER: // 辣椒
			libaoLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_1));
			shovelLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pepperLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_2));
			recoverLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pumpkinLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			leidianLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			break;
		case TAB_PUMPKIN: // 南瓜
			libaoLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_1));
			shovelLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pepperLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			recoverLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pumpkinLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_2));
			leidianLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			break;
		case TAB_SHOVEL: // 铲子
			libaoLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_1));
			shovelLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_2));
			pepperLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			recoverLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			pumpkinLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));
			leidianLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojukuang1_3));

			break;

		default:

			break;
		}
	}

	// 将不要的view回收掉
	private static void recycleView(View v) {
		// Null views are skipped; otherwise the background is removed and the drawing cache is
		// dropped.
		if (v != null) {
			v.setBackgroundDrawable(null);
			v.destroyDrawingCache();
		}
	}

	// 设置要加载的数字
	private void setNumberImage(ImageView v, int num) {
		// The number is turned into its decimal string, and each character becomes a one-character
		// string. For example, 37 gives {"3","7"}. These go to BitmapUtil.sliceAndJoinSafe with
		// the shopping_daoju_number bitmap and 10, and the result is set as the image, not the
		// background. A null view does nothing.
		if (v != null) {
			String numberStr = new StringBuilder(String.valueOf(num)).toString();
			String p[] = new String[numberStr.length()];
			for (int i = 0; i < p.length; i++) {
				p[i] = new StringBuilder(String.valueOf(numberStr.charAt(i))).toString();
			}
			BitmapDrawable drawable = new BitmapDrawable(BitmapUtil.sliceAndJoinSafe(ResourceManager.loadScaledBitmap(getActivity(),
					R.drawable.shopping_daoju_number), 10, p));
			// GameConfig.density is truncated to an int before it is used as the target density.
			drawable.setTargetDensity((int) GameConfig.density);
			v.setImageDrawable(drawable);
		}
	}

	/**
	 * Needs rootView from onCreateView, and it runs on every onResume, so each lookup and listener
	 * is set again on each resume.
	 */
	private void bindViews() {
		// 定义按钮,不多说
		buyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_buy);
		buyLayout.setOnClickListener(this);
		libaoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_libao);
		recoverLayout = (RelativeLayout) rootView.findViewById(R.id.layout_huifu);
		leidianLayout = (RelativeLayout) rootView.findViewById(R.id.layout_leidian);
		pepperLayout = (RelativeLayout) rootView.findViewById(R.id.layout_lajiao);
		shovelLayout = (RelativeLayout) rootView.findViewById(R.id.layout_chanzi);
		pumpkinLayout = (RelativeLayout) rootView.findViewById(R.id.layout_nangua);

		libaoButton = (ImageView) rootView.findViewById(R.id.btn_libao);
		recoverButton = (ImageView) rootView.findViewById(R.id.btn_recover);
		leidianButton = (ImageView) rootView.findViewById(R.id.btn_leidian);
		pepperButton = (ImageView) rootView.findViewById(R.id.btn_pepper);
		pumpkinButton = (ImageView) rootView.findViewById(R.id.btn_pumpkin);
		shovelButton = (ImageView) rootView.findViewById(R.id.btn_shovel);
		buyButton = (Button) rootView.findViewById(R.id.btn_buy);
		usingTimesImage = (ImageView) rootView.findViewById(R.id.img_usingTimes);

		propertyHeadImage = (ImageView) rootView.findViewById(R.id.img_PropertyContent_head);

		propertyNameText = (TextView) rootView.findViewById(R.id.text_PropertyContent_name);
		contentText = (TextView) rootView.findViewById(R.id.text_PropertyContent_Content);
		trophyNumberImage = (ImageView) rootView.findViewById(R.id.zongxunzhangnumber);
		// Called right after trophyNumberImage is found, because updateTrophyNumber does nothing
		// while that field is null.
		updateTrophyNumber();
		libaoContentLayout = rootView.findViewById(R.id.layout_libao_content);
		propertyContentLayout = rootView.findViewById(R.id.layout_PropertyContent);

		recoverBuyNumImage = (ImageView) rootView.findViewById(R.id.recover_buy_Num);
		leidianBuyNumImage = (ImageView) rootView.findViewById(R.id.leidian_buy_num);
		pepperBuyNumImage = (ImageView) rootView.findViewById(R.id.pepper_buy_num);
		pumpkinBuyNumImage = (ImageView) rootView.findViewById(R.id.pumpkin_buy_num);
		shovelBuyNumImage = (ImageView) rootView.findViewById(R.id.shovel_buy_Num);
		
		libaoLayout.setOnClickListener(this);
		recoverLayout.setOnClickListener(this);
		pepperLayout.setOnClickListener(this);
		shovelLayout.setOnClickListener(this);
		leidianLayout.setOnClickListener(this);
		pumpkinLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}

	// 根据选中的道具 更新界面
	private void refreshPropertyPanel(int index) {

		// Tab 0 swaps in the gift panel and hides the item panel; the gift background uses the
		// same operator and "xinshou" test as the buy branch.
		if (index == 0) {
			propertyContentLayout.setVisibility(View.GONE);
			libaoContentLayout.setVisibility(View.VISIBLE);
			if (CommonUtils.getOperatorType(appContext) == 3 || ! TNTnew.prefs.getBoolean("xinshou", true)) {
				libaoContentLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojudalibao1_2));
			} else {
				libaoContentLayout.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.xinshou_libao_content));
			}
		} else {
			libaoContentLayout.setVisibility(View.GONE);
			propertyContentLayout.setVisibility(View.VISIBLE);
			// The head image is looked up by currentProperty.getCount(), which loadDrawables loads
			// as a drawable id. The uses background is looked up by parsing getCategory() as an
			// int, so the category must be a numeric string, or parseInt throws.
			propertyHeadImage.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojupaopao));
			propertyHeadImage.setImageDrawable((Drawable) drawableCache.get(currentProperty.getCount()));
			usingTimesImage.setBackgroundDrawable((Drawable) drawableCache.get(Integer.parseInt(currentProperty.getCategory())));
			contentText.setText(currentProperty.getSubtitle());
			propertyNameText.setText(currentProperty.getTitle());
			// The shovel tab hides the uses image and the img_cheng sign; every other item tab
			// shows both.
			if (index == TAB_SHOVEL) {
				usingTimesImage.setVisibility(View.INVISIBLE);
				rootView.findViewById(R.id.img_cheng).setVisibility(View.INVISIBLE);
				
			} else {
				usingTimesImage.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.img_cheng).setVisibility(View.VISIBLE);
				
			}
			// The uses count is drawn as the image over the background set above; the shovel and
			// any other tab skip this.
			switch (index) {
			case TAB_RECOVER:
				setNumberImage(usingTimesImage, GameConfig.itemUseCounts[2]);
				break;
			case TAB_LEIDIAN:
				setNumberImage(usingTimesImage, GameConfig.itemUseCounts[4]);
				break;
			case TAB_PEPPER:
				setNumberImage(usingTimesImage, GameConfig.itemUseCounts[5]);
				break;
			case TAB_PUMPKIN:
				setNumberImage(usingTimesImage, GameConfig.itemUseCounts[3]);
				break;
					
			default:
				break;
			}
		}
		
		// The shovel is priced in trophies from itemPrices[6], drawn at GameConfig.density, and
		// img_buy_yuan is hidden. The other tiles draw the characters of getDescription() with
		// the same density and show img_buy_yuan.
		if (index == TAB_SHOVEL) {

			// The shovel tab uses the daojuanniu1 button art, while the other tabs use daojuanniu.
			rootView.findViewById(R.id.layout_buy).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojuanniu1));
			String p1 = new StringBuilder(String.valueOf(GameConfig.itemPrices[6])).toString();
			String[] p2 = new String[p1.length()];
			for (int i = 0; i < p2.length; i++) {
				p2[i] = new StringBuilder(String.valueOf(p1.charAt(i))).toString();
			}
			BitmapDrawable drawable = new BitmapDrawable(BitmapUtil.sliceAndJoin(ResourceManager.loadScaledBitmap(getActivity(),
					R.drawable.shopping_daoju_number), 10, p2));
			drawable.setTargetDensity((int) GameConfig.density);
			((ImageView) rootView.findViewById(R.id.img_buy_num)).setBackgroundDrawable(drawable);
			rootView.findViewById(R.id.img_buy_yuan).setVisibility(View.INVISIBLE);
			// 初始化多少勋章
		} else {
			// Each character of the description becomes one piece of the price image. For the gift
			// tab this is the description of properties.get(0), because selectedIndex 0 selects
			// that item.
			String p1 = currentProperty.getDescription();
			String[] p2 = new String[p1.length()];
			for (int j = 0; j < p2.length; j++) {
				p2[j] = new StringBuilder(String.valueOf(p1.charAt(j))).toString();
			}
			rootView.findViewById(R.id.layout_buy).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojuanniu));
			BitmapDrawable drawable = new BitmapDrawable(BitmapUtil.sliceAndJoin(ResourceManager.loadScaledBitmap(getActivity(),
					R.drawable.shopping_daoju_number), 10, p2));
			drawable.setTargetDensity((int) GameConfig.density);
			// Under the same gift condition used in onClick, a fixed price image replaces the
			// digit drawable and the img_buy_yuan image is hidden.
			if ((CommonUtils.getOperatorType(appContext) != 3 && index == 0 && TNTnew.prefs.getBoolean("xinshou", true))) {

				((ImageView) rootView.findViewById(R.id.img_buy_num)).setBackgroundDrawable((Drawable) drawableCache
						.get(R.drawable.xinshou_libao_price));
				rootView.findViewById(R.id.img_buy_yuan).setVisibility(View.INVISIBLE);
			} else {
				((ImageView) rootView.findViewById(R.id.img_buy_num)).setBackgroundDrawable(drawable);
				rootView.findViewById(R.id.img_buy_yuan).setVisibility(View.VISIBLE);
			}
		}

	}

	// 将所有图片加载
	private void loadDrawables() {
		// The map is created only when null; onDestroy sets it to null, so a later onResume
		// creates it again. Each call reloads and overwrites every entry.
		if (drawableCache == null) {
			drawableCache = new HashMap();
		}
		// Each drawable comes from the activity's loadBitmapDrawable, keyed by the same id that is
		// passed in.
		TNTnew activity = (TNTnew) getActivity();

		drawableCache.put(R.drawable.xinshou_libao_content, activity.loadBitmapDrawable(R.drawable.xinshou_libao_content));
		drawableCache.put(R.drawable.xinshou_libao_price, activity.loadBitmapDrawable(R.drawable.xinshou_libao_price));
		drawableCache.put(R.drawable.xinshou_libao, activity.loadBitmapDrawable(R.drawable.xinshou_libao));
		drawableCache.put(R.drawable.xinshoulibao_text, activity.loadBitmapDrawable(R.drawable.xinshoulibao_text));
		drawableCache.put(R.drawable.yigoumai, activity.loadBitmapDrawable(R.drawable.yigoumai));
		drawableCache.put(R.drawable.tujiandaoju6, activity.loadBitmapDrawable(R.drawable.tujiandaoju6));

		drawableCache.put(R.drawable.daojuanniu1, activity.loadBitmapDrawable(R.drawable.daojuanniu1));
		drawableCache.put(R.drawable.shopping_yongjiu, activity.loadBitmapDrawable(R.drawable.shopping_yongjiu));
		drawableCache.put(R.drawable.bg_btn_libao, activity.loadBitmapDrawable(R.drawable.bg_btn_libao));
		drawableCache.put(R.drawable.daojudalibao1_2, activity.loadBitmapDrawable(R.drawable.daojudalibao1_2));
		drawableCache.put(R.drawable.daojuyuandian1, activity.loadBitmapDrawable(R.drawable.daojuyuandian1));
		drawableCache.put(R.drawable.tubiao_xunzhang, activity.loadBitmapDrawable(R.drawable.tubiao_xunzhang));
		drawableCache.put(R.drawable.shopping_cheng, activity.loadBitmapDrawable(R.drawable.shopping_cheng));
		drawableCache.put(R.drawable.tujiandaoju1, activity.loadBitmapDrawable(R.drawable.tujiandaoju1));
		drawableCache.put(R.drawable.tujiandaoju2, activity.loadBitmapDrawable(R.drawable.tujiandaoju2));
		drawableCache.put(R.drawable.tujiandaoju3, activity.loadBitmapDrawable(R.drawable.tujiandaoju3));
		drawableCache.put(R.drawable.tujiandaoju4, activity.loadBitmapDrawable(R.drawable.tujiandaoju4));
		drawableCache.put(R.drawable.tujiandaoju5, activity.loadBitmapDrawable(R.drawable.tujiandaoju5));
		
		drawableCache.put(R.drawable.daojukuang1_1, activity.loadBitmapDrawable(R.drawable.daojukuang1_1));
		drawableCache.put(R.drawable.daojukuang1_2, activity.loadBitmapDrawable(R.drawable.daojukuang1_2));
		drawableCache.put(R.drawable.daojukuang1_3, activity.loadBitmapDrawable(R.drawable.daojukuang1_3));
		drawableCache.put(R.drawable.daojupaopao, activity.loadBitmapDrawable(R.drawable.daojupaopao));
		drawableCache.put(R.drawable.daojuanniu, activity.loadBitmapDrawable(R.drawable.daojuanniu));
		drawableCache.put(R.drawable.daojuyuan, activity.loadBitmapDrawable(R.drawable.daojuyuan));
		drawableCache.put(R.drawable.name_huifu, activity.loadBitmapDrawable(R.drawable.name_huifu));
		drawableCache.put(R.drawable.name_jiaxue, activity.loadBitmapDrawable(R.drawable.name_jiaxue));
		drawableCache.put(R.drawable.name_pepper, activity.loadBitmapDrawable(R.drawable.name_pepper));
		drawableCache.put(R.drawable.name_shovel, activity.loadBitmapDrawable(R.drawable.name_shovel));
		drawableCache.put(R.drawable.name_libao, activity.loadBitmapDrawable(R.drawable.name_libao));
		drawableCache.put(R.drawable.name_pumpkin, activity.loadBitmapDrawable(R.drawable.name_pumpkin));

		// Needs properties filled first, which onResume does just before; each item's getCount()
		// value is loaded and cached as a drawable id.
		for (Iterator localIterator = properties.iterator(); localIterator.hasNext();) {
			Property property = (Property) localIterator.next();
			drawableCache.put(property.getCount(), activity.loadBitmapDrawable(property.getCount()));
		}

	}

	// 更新界面勋章数量
	private void updateTrophyNumber() {
		// Reads "trophyTotal" and calls incrementAchievement for each threshold reached, so the
		// calls add up: a total of 150 calls achievements 6 and 7, and 500 calls 6 to 9. This runs
		// on every redraw of the number, so the same thresholds are reported again each time.
		if (trophyNumberImage != null) {
			TNTnew activity = mainActivity;
			int xunzhangTotal = TNTnew.prefs.getInt("trophyTotal", 0);
			int xunzhang = xunzhangTotal;
			String xunzhangStr = new StringBuilder(String.valueOf(xunzhang)).toString();
			if (xunzhang >= 50) {
				activity.incrementAchievement(6);
			}
			if (xunzhang >= 100) {
				activity.incrementAchievement(7);
			}
			if (xunzhang >= 200) {
				activity.incrementAchievement(8);
			}
			if (xunzhang >= 500) {
				activity.incrementAchievement(9);
			}
			String[] p = new String[xunzhangStr.length()];
			for (int i = 0; i < xunzhangStr.length(); i++) {
				p[i] = String.valueOf(xunzhangStr.charAt(i));
			}
			// The digits are drawn from game_number1 with 13 passed to sliceAndJoinSafe, not from
			// the 10-piece strip used for item numbers.
			BitmapDrawable drawable = new BitmapDrawable(BitmapUtil.sliceAndJoinSafe(ResourceManager.loadScaledBitmap(getActivity(), R.drawable.game_number1), 13,
					p));
			drawable.setTargetDensity((int) GameConfig.density);
			trophyNumberImage.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Redraws the four item count images from their preference keys, each 0 if absent; the shovel
	 * marker is not included. onResume runs the same four calls.
	 */
	public final void refreshBuyNumbers() {
		setNumberImage(recoverBuyNumImage, TNTnew.prefs.getInt("shengminghuifu", 0));
		setNumberImage(pumpkinBuyNumImage, TNTnew.prefs.getInt("daoju_number4", 0));
		setNumberImage(pepperBuyNumImage, TNTnew.prefs.getInt("daoju_number2", 0));
		setNumberImage(leidianBuyNumImage, TNTnew.prefs.getInt("daoju_number3", 0));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
		mainActivity = (TNTnew) getActivity();
		RadioButton radioButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi);
		TNTnew activity = (TNTnew) getActivity();

		radioButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));

		System.out.println("oncreat");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("oncreatView");
		// Inflating with a null parent means the root's layout_ attributes are not applied from a
		// container; rootView is kept for every later lookup.
		rootView = inflater.inflate(R.layout.xitongdaoju, null);
		// The show_shop event is recorded only when the activity's analytics field is non-null.
		if (((TNTnew) getActivity()).analytics != null) {
			AppStats.recordEvent("show_shop", "显示商城页面", "");
		}
		return rootView;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (properties != null) {
			this.properties.clear();
			this.properties = null;
		}
		if (drawableCache != null) {
			this.drawableCache.clear();
			this.drawableCache = null;
		}
		PropertyShopFragment.recycleView(libaoButton);
		PropertyShopFragment.recycleView(recoverButton);
		PropertyShopFragment.recycleView(leidianButton);
		PropertyShopFragment.recycleView(pepperButton);
		PropertyShopFragment.recycleView(shovelButton);
		PropertyShopFragment.recycleView(pumpkinButton);
		PropertyShopFragment.recycleView(propertyHeadImage);
		PropertyShopFragment.recycleView(usingTimesImage);
		PropertyShopFragment.recycleView(pumpkinBuyNumImage);
		PropertyShopFragment.recycleView(leidianBuyNumImage);
		PropertyShopFragment.recycleView(pepperBuyNumImage);
		PropertyShopFragment.recycleView(shovelBuyNumImage);
		PropertyShopFragment.recycleView(libaoLayout);
		PropertyShopFragment.recycleView(recoverLayout);
		PropertyShopFragment.recycleView(leidianLayout);
		PropertyShopFragment.recycleView(pepperLayout);
		PropertyShopFragment.recycleView(shovelLayout);
		PropertyShopFragment.recycleView(pumpkinLayout);
		PropertyShopFragment.recycleView(buyLayout);
		PropertyShopFragment.recycleView(trophyNumberImage);
		PropertyShopFragment.recycleView(propertyContentLayout);
		PropertyShopFragment.recycleView(libaoContentLayout);
		PropertyShopFragment.recycleView(trophyNumberImage);
		mainActivity = null;
		rootView = null;
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		TNTnew activity = (TNTnew) getActivity();
		System.gc();
		System.out.println("oncreat");
		selectedIndex = 0;

		if (properties == null) {
			properties = new ArrayList();
		}
		// Builds Property objects from five parallel GameDataTable arrays, replacing whatever list
		// was there before.
		properties = Property.fromArrays(GameDataTable.itemNames, GameDataTable.itemDescriptions, GameDataTable.itemPrices, GameDataTable.itemImages,
				GameDataTable.plantSlotLimits);

		loadDrawables();
		bindViews();
		final ImageView daojuBackgroundImage = (ImageView) rootView.findViewById(R.id.img_back_daoju);
		RelativeLayout.LayoutParams lp = (LayoutParams) daojuBackgroundImage.getLayoutParams();
		// Sizes and margins are written in fixed design units and converted by the activity's
		// scaleWidth and scaleHeight, so the layout follows the screen size.
		lp.height = mainActivity.scaleHeight(410);
		lp.width = mainActivity.scaleWidth(788);
		daojuBackgroundImage.setLayoutParams(lp);
		lp = (LayoutParams) libaoContentLayout.getLayoutParams();
		lp.topMargin = mainActivity.scaleHeight(40);
		lp.leftMargin = mainActivity.scaleWidth(410);
		libaoContentLayout.setLayoutParams(lp);

		// A single new params object is shared by the four count images, so all four get the same
		// margins.
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = mainActivity.scaleHeight(80);
		lp.leftMargin = mainActivity.scaleWidth(75);
		recoverBuyNumImage.setLayoutParams(lp);
		leidianBuyNumImage.setLayoutParams(lp);
		pepperBuyNumImage.setLayoutParams(lp);
		pumpkinBuyNumImage.setLayoutParams(lp);
		View firstLine = rootView.findViewById(R.id.layout_firstline_img);
		lp = (LayoutParams) firstLine.getLayoutParams();
		lp.topMargin = mainActivity.scaleHeight(60);
		lp.leftMargin = mainActivity.scaleWidth(30);
		firstLine.setLayoutParams(lp);
		// The params read from img_name_libao, including any margins from its XML plus the top
		// margin set here, are shared by all six name images.
		lp = (LayoutParams) rootView.findViewById(R.id.img_name_libao).getLayoutParams();

		lp.topMargin = mainActivity.scaleHeight(100);
		rootView.findViewById(R.id.img_name_libao).setLayoutParams(lp);
		rootView.findViewById(R.id.img_name_leidian).setLayoutParams(lp);
		rootView.findViewById(R.id.img_name_recover).setLayoutParams(lp);
		rootView.findViewById(R.id.img_name_shovel).setLayoutParams(lp);
		rootView.findViewById(R.id.img_name_pumpkin).setLayoutParams(lp);
		rootView.findViewById(R.id.img_name_pepper).setLayoutParams(lp);
		// The same params object is set on five views, including shovel_buy_Num, giving each the
		// same left and top margins.
		lp = (LayoutParams) rootView.findViewById(R.id.recover_buy_cheng).getLayoutParams();
		lp.leftMargin = mainActivity.scaleWidth(40);
		lp.topMargin = mainActivity.scaleHeight(80);
		rootView.findViewById(R.id.recover_buy_cheng).setLayoutParams(lp);
		rootView.findViewById(R.id.leidian_cheng).setLayoutParams(lp);
		rootView.findViewById(R.id.pepper_cheng).setLayoutParams(lp);
		rootView.findViewById(R.id.shovel_buy_Num).setLayoutParams(lp);
		rootView.findViewById(R.id.pumpkin_cheng).setLayoutParams(lp);

		lp = (LayoutParams) rootView.findViewById(R.id.layout_libao_content).getLayoutParams();

		lp.topMargin = mainActivity.scaleHeight(40);
		lp.leftMargin = mainActivity.scaleWidth(410);
		rootView.findViewById(R.id.layout_libao_content).setLayoutParams(lp);

		// 购买按钮 布局
		lp = (LayoutParams) rootView.findViewById(R.id.layout_buy).getLayoutParams();
		lp.topMargin = mainActivity.scaleHeight(300);
		lp.leftMargin = mainActivity.scaleWidth(480);
		rootView.findViewById(R.id.layout_buy).setLayoutParams(lp);
		// Initial buy button art; refreshPropertyPanel at the end of onResume sets the background
		// for the current tab again.
		rootView.findViewById(R.id.layout_buy).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojuanniu));
		// 购买按钮下面的图片叉叉;
		lp = (LayoutParams) rootView.findViewById(R.id.img_buy_num).getLayoutParams();

		lp.leftMargin = mainActivity.scaleWidth(30);
		rootView.findViewById(R.id.img_buy_num).setLayoutParams(lp);
		lp = (LayoutParams) propertyContentLayout.getLayoutParams();
		lp.leftMargin = mainActivity.scaleWidth(350);
		lp.topMargin = mainActivity.scaleHeight(10);
		propertyContentLayout.setLayoutParams(lp);
		lp = (LayoutParams) propertyHeadImage.getLayoutParams();

		lp.topMargin = mainActivity.scaleHeight(40);
		lp.leftMargin = mainActivity.scaleWidth(90);
		propertyHeadImage.setLayoutParams(lp);

		// Same operator and "xinshou" test as the gift panel, here choosing the gift tile's button
		// and name art.
		if (CommonUtils.getOperatorType(appContext) == 3 || ! TNTnew.prefs.getBoolean("xinshou", true)) {
			libaoButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.bg_btn_libao));
			rootView.findViewById(R.id.img_name_libao).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.name_libao));
		} else {
			libaoButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.xinshou_libao));
			rootView.findViewById(R.id.img_name_libao).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.xinshoulibao_text));
		}
		leidianButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tujiandaoju5));
		pepperButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tujiandaoju1));
		pumpkinButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tujiandaoju3));
		recoverButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tujiandaoju2));
		shovelButton.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tujiandaoju4));

		ImageView image = (ImageView) rootView.findViewById(R.id.img_cheng);
		lp = (LayoutParams) image.getLayoutParams();

		lp.topMargin = mainActivity.scaleHeight(135);
		lp.leftMargin = mainActivity.scaleWidth(200);
		image.setLayoutParams(lp);
		image.setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.shopping_cheng));
		lp = (LayoutParams) rootView.findViewById(R.id.img_PropertyContent_diandian).getLayoutParams();
		lp.topMargin = mainActivity.scaleHeight(180);
		lp.leftMargin = mainActivity.scaleWidth(70);
		rootView.findViewById(R.id.img_PropertyContent_diandian).setLayoutParams(lp);
		rootView.findViewById(R.id.img_PropertyContent_diandian).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.daojuyuandian1));
		lp = (LayoutParams) rootView.findViewById(R.id.layout_tishi).getLayoutParams();

		lp.leftMargin = mainActivity.scaleWidth(50);
		lp.topMargin = mainActivity.scaleHeight(350);
		rootView.findViewById(R.id.layout_tishi).setLayoutParams(lp);
		LinearLayout zongxunzhangLayout = (LinearLayout) rootView.findViewById(R.id.layout_zongxunzhang);
		lp = (LayoutParams) zongxunzhangLayout.getLayoutParams();
		lp.leftMargin = mainActivity.scaleWidth(45);
		zongxunzhangLayout.setLayoutParams(lp);
		rootView.findViewById(R.id.zongxunZhang).setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.tubiao_xunzhang));

		// selectedIndex is 0 at this point, so this is always properties.get(0), the gift item.
		currentProperty = (Property) properties.get(selectedIndex);
		updateTrophyNumber();
		updateTabBackgrounds(selectedIndex);

		// The same four count redraws that refreshBuyNumbers performs.
		setNumberImage(recoverBuyNumImage, TNTnew.prefs.getInt("shengminghuifu", 0));
		setNumberImage(pumpkinBuyNumImage, TNTnew.prefs.getInt("daoju_number4", 0));
		setNumberImage(pepperBuyNumImage, TNTnew.prefs.getInt("daoju_number2", 0));
		setNumberImage(leidianBuyNumImage, TNTnew.prefs.getInt("daoju_number3", 0));
		// The shovel shows a bought marker or the shopping_yongjiu image, depending on the stored
		// "jinchan" flag, instead of a count.
		if (TNTnew.prefs.getBoolean("jinchan", false))
			shovelBuyNumImage.setImageDrawable((Drawable) drawableCache.get(R.drawable.yigoumai));
		else
			shovelBuyNumImage.setImageDrawable((Drawable) drawableCache.get(R.drawable.shopping_yongjiu));

		// Restyles the host activity's tab radio buttons: the daoju tab gets its xuanxiangka1 art
		// and the others get their "2" variants. Each button must exist in the activity's layout.
		RadioButton button = (RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua);
		button.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
		RadioButton chongzhiButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi);
		chongzhiButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));

		RadioButton daojuButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju);
		daojuButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka1));
		RadioButton tujianButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking);
		tujianButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_paihang_2));
		// The same local variable is reused for the tujian button after the ranking button.
		tujianButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian);
		tujianButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.tujian2));
		RadioButton chengjiuButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu);
		chengjiuButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.chengjui2));
		RadioButton helpButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_help);
		helpButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
		RadioButton settingButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_setting);
		settingButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
		RadioButton aboutButton = (RadioButton) getActivity().findViewById(R.id.btn_xitong_about);
		aboutButton.setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_guanyu_2));

		// Final redraw for tab 0, after every view and currentProperty have been set.
		refreshPropertyPanel(selectedIndex);
		updateTabBackgrounds(selectedIndex);
		
	}

}
