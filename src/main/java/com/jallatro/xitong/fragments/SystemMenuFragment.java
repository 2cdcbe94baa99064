/*
 * Shows one of several system-menu pages, chosen by an integer in the fragment arguments: help,
 * about, a rank list, and a settings page with vibration, sound and music toggles plus
 * help/about/setting tabs. newInstance stores the number, onCreate reads it into pageType, and
 * onCreateView inflates the matching layout, scales views through TNTnew.scaleWidth/scaleHeight
 * and caches bitmap drawables in maps keyed by resource id. On the rank page, the type radio group
 * and the local/online buttons change rankType and isOnlineRank, refill the shared rankItems list
 * from PrefObjectStore or through LoadDataTask, and refreshRankItem redraws the player's own row.
 * onResume repaints the host activity's tab buttons, and onDestroy clears the caches and view
 * backgrounds.
 */
package com.jallatro.xitong.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.net.request.RequestCallback;
import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.ItemList;
import com.brivira.mm.farmTD3.LevelInfo;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.RankListAdapter;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.jallatro.net.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统菜单页面：帮助、关于、排行榜与设置
 */
public final class SystemMenuFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    //------------help---------------------------------------------------------
    private static final int defaultPageType = 0;
    /**
     * 游戏帮助页
     */
    private final int pageHelpIndex = 0;
    /**
     * 关于页
     */
    private final int pageAboutIndex = 1;

    //------------setting------------------------------------------------------
    List toggleDrawables;
    //------------rank---------------------------------------------------------
    Map rankDrawables;
    /**
     * 排行榜离线模式
     */
    private final int rankLocalMode = 0;
    /**
     * 排行榜联网模式
     */
    private final int rankOnlineMode = 1;
    /**
     * 排行榜扫荡类型
     */
    private final int rankTypeSaodang = 2;
    /**
     * 未知类型
     */
    private final int rankTypeUnknown = GameConfig.rankTypeExtra;
    /**
     * 排行榜挑战类型
     */
    private final int rankTypeChallenge = 0;
    /**
     * 排行榜人品类型
     */
    private final int rankTypeRenpin = 1;
    /**
     * 当前排行榜显示类型
     */
    int rankType;
    /**
     * 是否为联网排行榜
     */
    int isOnlineRank;
    /**
     * 排行榜联网按钮
     */
    private Button internetRankButton;
    /**
     * 排行榜本地按钮
     */
    private Button localRankButton;
    /**
     * 排行榜内容
     */
    ListView rankListView;
    /**
     * The player's name in the row under the list, hidden while a new nickname is sent
     */
    TextView nicknameView;
    /**
     * 排行榜适配器
     */
    RankListAdapter rankAdapter;
    /**
     * Rank id taken from the server client's user info in onCreateView. refreshRankItem matches it
     * against each item's rank only while it is nonzero, so a player with no rank id is located by
     * isEnabled alone.
     */
    private int myRank;

    /**
     * Maps a drawable resource id to its loaded BitmapDrawable for the settings page tabs and
     * backgrounds. loadDrawables fills it and onDestroy clears it and sets it to null.
     */
    private Map helpDrawables;
    /**
     * View inflated for the current page type. Every findViewById in the click and check handlers
     * goes through it, so those handlers depend on onCreateView having run first.
     */
    private View rootView;
    /**
     * Holds the application context, not the activity, so the field is not tied to the activity's
     * lifetime. It inflates the nickname dialog layout and loads the guide animation drawable.
     */
    private Context context;
    /**
     * Page selector: 0 help, 1 and 2 about, 3 rank, 4 settings, as the switch in onCreateView
     * reads it. Any other value matches no case and leaves rootView null.
     */
    private int pageType;
    /**
     * Last ItemList loaded from PrefObjectStore for the current rankType. It is null when the
     * store holds nothing for that type, and each reader checks for that before taking its items.
     */
    private ItemList rankData;
    /**
     * List behind rankAdapter. Handlers empty and refill it in place, then call
     * notifyDataSetChanged on the adapter built from it. It stays null on every page except the
     * rank page, and onCheckedChanged uses that null to skip reloading.
     */
    List rankItems;
    /**
     * Tab group on the settings page (help, about, setting). Its check changes go to
     * onCheckedChanged, which shows one panel and hides the other two.
     */
    private RadioGroup helpRadioGroup;
    /**
     * Rank-page image with a looping two-frame animation. It is also handed to rankAdapter as
     * rewardBadge.
     */
    private ImageView uploadButton;
    /**
     * Settings-page panels. After any tab change exactly one of these three is VISIBLE and the
     * other two are GONE.
     */
    private LinearLayout settingLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout aboutLayout;

    /**
     * 创建指定页面的实例
     */
    public static SystemMenuFragment newInstance(int number) {
        // The page number goes into the argument bundle under "number" because Android restores
        // fragment arguments when it recreates a fragment. onCreate reads the number back from
        // there and does not rely on a constructor parameter.
        SystemMenuFragment f = new SystemMenuFragment();
        Bundle args = new Bundle();
        args.putInt("number", number);
        f.setArguments(args);
        return f;
    }

    /**
     * load the drawables of the setting and help pages
     */
    private void loadDrawables() {
        // Builds a new list each call. Entries come in off/on pairs: 0/1 vibration, 2/3 sound, 4/5
        // music. onCreateView picks the odd index when the setting is on. For example, sound
        // enabled gives index 3 and sound disabled gives index 2.
        toggleDrawables = new ArrayList();
        // The cast requires the host activity to be TNTnew. Any other host throws
        // ClassCastException here.
        TNTnew activity = (TNTnew) this.getActivity();
        toggleDrawables.add(activity.loadBitmapDrawable(R.drawable.zhendong_off));
        toggleDrawables.add(activity.loadBitmapDrawable(R.drawable.zhendong_on));
        toggleDrawables.add(activity.loadBitmapDrawable(R.drawable.sound_off));
        toggleDrawables.add(activity.loadBitmapDrawable(R.drawable.sound_on));
        toggleDrawables.add(activity.loadBitmapDrawable(R.drawable.music_off));
        toggleDrawables.add(activity.loadBitmapDrawable(R.drawable.music_on));
        // The existing map is kept across calls. Keys are resource ids, so a second call replaces
        // each entry with a freshly loaded bitmap and does not add duplicates.
        if (helpDrawables==null) {
            helpDrawables=new HashMap();
        }
        helpDrawables.put(R.drawable.kong, activity.loadBitmapDrawable(R.drawable.kong));
        helpDrawables.put(R.drawable.help_about, activity.loadBitmapDrawable(R.drawable.help_about));
        helpDrawables.put(R.drawable.help_help, activity.loadBitmapDrawable(R.drawable.help_help));
        helpDrawables.put(R.drawable.help_setting, activity.loadBitmapDrawable(R.drawable.help_setting));
        helpDrawables.put(R.drawable.bangzhu_radio_bg, activity.loadBitmapDrawable(R.drawable.bangzhu_radio_bg));
        helpDrawables.put(R.drawable.setting_bg, activity.loadBitmapDrawable(R.drawable.setting_bg));
    }

    /**
     * Detaches the view's background drawable and drops its drawing cache. Null views are skipped,
     * so it can be called on fields that were never assigned for the current page type.
     */
    private static void releaseView(View view) {
        if (view != null) {
            view.setBackgroundDrawable(null);
            view.destroyDrawingCache();
        }
    }

    /**
     * 设置显示个人名次
     */
    final void refreshRankItem() {

        // Scans every item, and the last one that matches wins because later matches overwrite
        // levelInfo and highlightIndex. An item matches when myRank is nonzero and equals its
        // rank, or when it reports isEnabled. For example, matches at positions 2 and 5 leave
        // highlightIndex 5. With no match, levelInfo stays null and the not-ranked row is shown.
        // Callers must have set rootView, rankItems and rankAdapter, which happens only on the
        // rank page.
        int highlightIndex = 0;
        LevelInfo levelInfo=null;
        for (int i = 0; i < rankItems.size(); i++) {
            if ((myRank != 0 && myRank == ((LevelInfo) rankItems.get(i)).getRank()) ||  ((LevelInfo)rankItems.get(i)).isEnabled()) {
                levelInfo=(LevelInfo)rankItems.get(i);
                highlightIndex = i;
            }
        }
        
        // The player's own row under the list. Its size and top margin are rescaled from design
        // units on each call, and this fragment becomes its click listener, so tapping the row
        // opens the nickname dialog in onClick.
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.include);
                
        RelativeLayout.LayoutParams linearLayoutParams = 
        		(RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        linearLayoutParams.height = TNTnew.scaleHeight(40);
        linearLayoutParams.width = TNTnew.scaleWidth(570);
        linearLayoutParams.topMargin = TNTnew.scaleHeight(220);
        linearLayout.setLayoutParams(linearLayoutParams);
        
        linearLayout.setOnClickListener(this);
        
        // No matching entry: the row shows the adapter's guard name, hides the badge image, and
        // fills position, mission and score with the not-ranked text.
        if (levelInfo==null) {
            TextView rankName = (TextView) rootView.findViewById(R.id.text_rankItem_name);
            TextView rankSort = (TextView) rootView.findViewById(R.id.text_rankItem_sort);
            TextView rankScrol = (TextView) rootView.findViewById(R.id.text_rankItem_Scrol);
            ImageView rankTopThree = (ImageView) rootView.findViewById(R.id.img_rankItem_TopThree);
            TextView rankMission = (TextView) rootView.findViewById(R.id.text_rankItem_Mission);
            ImageView img_rankinformation=(ImageView)rootView.findViewById(R.id.img_rankItem_xinxi);
            rankName.setText(rankAdapter.getGuardName());
            rankTopThree.setVisibility(View.GONE);
            rankSort.setVisibility(View.VISIBLE);
            rankSort.setText("未上榜");
            img_rankinformation.setVisibility(View.VISIBLE);
            rankMission.setText("未上榜");
            rankScrol.setText("未上榜");
        }else {
            TextView rankName = (TextView) rootView.findViewById(R.id.text_rankItem_name);
            TextView rankSort = (TextView) rootView.findViewById(R.id.text_rankItem_sort);
            TextView rankScrol = (TextView) rootView.findViewById(R.id.text_rankItem_Scrol);
            ImageView rankTopThree = (ImageView) rootView.findViewById(R.id.img_rankItem_TopThree);
            TextView rankMission = (TextView) rootView.findViewById(R.id.text_rankItem_Mission);
            ImageView img_rankinformation=(ImageView)rootView.findViewById(R.id.img_rankItem_xinxi);
            rankName.setText(rankAdapter.getGuardName());
            // Positions 0 to 2 show a badge image (huizhang1 to huizhang3) instead of a number.
            // Later positions show the one-based place, so highlightIndex 7 displays "8".
            if (highlightIndex < 3) {
                rankTopThree.setVisibility(View.VISIBLE);
                rankSort.setVisibility(View.GONE);
                switch (highlightIndex) {
                    case 0:
                        rankTopThree.setImageDrawable((Drawable)rankDrawables.get(R.drawable.huizhang1));
                        break;
                    case 1:
                        rankTopThree.setImageDrawable((Drawable)rankDrawables.get(R.drawable.huizhang2));
                        break;
                    case 2:
                        rankTopThree.setImageDrawable((Drawable)rankDrawables.get(R.drawable.huizhang3));
                        break;
                }
            } else {
                rankTopThree.setVisibility(View.GONE);
                rankSort.setVisibility(View.VISIBLE);
                rankSort.setText(((highlightIndex + 1) + ""));
            }
            img_rankinformation.setVisibility(View.VISIBLE);//显示那个小黑板
            // The map value is one-based, so subtracting one gives the index into
            // GameConfig.missionTexts. The value is then clamped to the array bounds. For example,
            // map 1 gives index 0, map 0 gives -1 which is raised to 0, and a value past the end
            // falls back to the last text.
            int missonIndex = Integer.valueOf((levelInfo.getMap())).intValue() - 1;
            if (missonIndex >= GameConfig.missionTexts.length) {
                missonIndex = GameConfig.missionTexts.length - 1;
            }
            if (missonIndex < 0) {
                missonIndex = 0;
            }
            rankMission.setText(GameConfig.missionTexts[missonIndex]);
            rankScrol.setText(levelInfo.getScore());

        }
    }

    /**
     * Serves two radio groups. The rank-type group on the rank page restyles its three buttons and
     * sets rankType. The tab group on the settings page only switches panels and leaves rankType
     * as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        switch (checked) {
            // The selected rank button gets its highlight image and the other two get kong. The
            // score header shows jifen1 for challenge and saodang and rank_renpin for renpin.
            case R.id.radiobtn_rank_challenge:
                rootView.findViewById(R.id.radiobtn_rank_challenge).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.tiaozhananniu1));
                rootView.findViewById(R.id.radiobtn_rank_renpin).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
                rootView.findViewById(R.id.radiobtn_rank_saodang).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));

                ImageView img_count = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
                img_count.setImageDrawable((Drawable)rankDrawables.get(R.drawable.jifen1));

                rankType = rankTypeChallenge;
                break;
            case R.id.radiobtn_rank_renpin:
                rootView.findViewById(R.id.radiobtn_rank_challenge).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
                rootView.findViewById(R.id.radiobtn_rank_renpin).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.renpinanniu1));
                rootView.findViewById(R.id.radiobtn_rank_saodang).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));

                ImageView img_rank_scrol = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
                img_rank_scrol.setImageDrawable((Drawable)rankDrawables.get(R.drawable.rank_renpin));

                rankType = rankTypeRenpin;
                break;
            case R.id.radiobtn_rank_saodang:
                rootView.findViewById(R.id.radiobtn_rank_challenge).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
                rootView.findViewById(R.id.radiobtn_rank_renpin).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
                rootView.findViewById(R.id.radiobtn_rank_saodang).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.saodanganniu1));

                ImageView img_rank_scrol1 = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
                img_rank_scrol1.setImageDrawable(
                		(Drawable)rankDrawables.get(R.drawable.jifen1));

                rankType = rankTypeSaodang;
                break;
            // The help tabs use helpDrawables, not rankDrawables. Each case gives the chosen tab
            // its own image, gives the other two kong, and makes exactly one panel visible.
            case R.id.radio_btn_1://游戏帮助
            	rootView.findViewById(R.id.radio_btn_2).
                setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.kong));
        rootView.findViewById(R.id.radio_btn_1).
                setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.help_help));
       rootView.findViewById(R.id.radio_btn_3).
               setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.kong));
            	settingLayout.setVisibility(View.GONE);
            	aboutLayout.setVisibility(View.GONE);
            	helpLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.radio_btn_2://关于
                rootView.findViewById(R.id.radio_btn_2).
                setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.help_about));
        rootView.findViewById(R.id.radio_btn_1).
                setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.kong));
       rootView.findViewById(R.id.radio_btn_3).
               setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.kong));
            	settingLayout.setVisibility(View.GONE);
            	aboutLayout.setVisibility(View.VISIBLE);
            	helpLayout.setVisibility(View.GONE);
                break;
            case R.id.radio_btn_3://声音设置
            	rootView.findViewById(R.id.radio_btn_2).
                setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.kong));
        rootView.findViewById(R.id.radio_btn_1).
                setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.kong));
       rootView.findViewById(R.id.radio_btn_3).
               setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.help_setting));
            	settingLayout.setVisibility(View.VISIBLE);
            	aboutLayout.setVisibility(View.GONE);
            	helpLayout.setVisibility(View.GONE);
                break;
        }
        ((TNTnew)this.getActivity()).countGt = rankType;
        try {
            // rankItems is null on pages other than the rank page, so the whole reload is skipped
            // there.
            if (rankItems != null) {
                if (isOnlineRank == 1) {
                    //如果正在请求数据，则不刷新
                    if (canRequest) {
                        // The list is emptied before LoadDataTask starts, with the current type
                        // and the value 1. The task is what refills it in online mode.
                        rankItems.clear();

                        new LoadDataTask(this).execute(new Integer[]{
                                Integer.valueOf(rankType),
                                Integer.valueOf(1)});

                        if (ServerManager.getInstance().client.getUserInfo() != null) {
                            rankAdapter.setGuardName(ServerManager.getInstance().client.getUserInfo().getNickname());
                        }
                        // Online lists use highlight index 1 and local lists use 0, as set on the
                        // local branch below and in onClick.
                        rankAdapter.setHighlightIndex(1);
                    } else {
                    	Toast.makeText(getActivity(), "正在玩命请求数据!请稍后再点击",Toast.LENGTH_SHORT).show();
                		((RadioButton)rootView.findViewById(checked)).setChecked(false);
                        return;
                    }
                } else {
                    // Local mode reloads the stored list for the new type. If nothing is stored,
                    // the list stays empty and refreshRankItem shows the not-ranked row.
                    rankItems.clear();
                    rankAdapter.setHighlightIndex(0);
                    rankData = PrefObjectStore.getInstance(
                    		getActivity()).loadObject(
                            rankType);
                    if (rankData != null) {
                        rankItems.addAll(rankData.getItems());
                    }
                    refreshRankItem();
                }
                // Any exception in the reload, including a failed cast or a missing view, is
                // printed and dropped, so a check change never crashes the page.
                rankAdapter.notifyDataSetChanged();
                rankAdapter.setRankType(rankType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 昵称修改的回调
     */
    RequestCallback nicknameListener = null;


    /**
     * Handles three click sources: the player's own row opens the nickname dialog, the online
     * button switches to server ranks, and the local button switches back to stored ranks. Any
     * exception is printed and dropped.
     */
    @Override
    public void onClick(View v) {

        try {
            if ((v.getId()) == R.id.include) {//修改昵称
                // The nickname callback is created on the first tap and reused for every later
                // dialog.
                if (nicknameListener == null) {
                    nicknameListener = new DataLoadCallback(this);
                }
                LayoutInflater inflaters = LayoutInflater.from(context);
                final View view = inflaters.inflate(R.layout.nickname_dialog, null);
                // The Dialog is built on the activity because showing a window needs an activity
                // token. Its layout is inflated with the application context.
                Dialog dialog = new Dialog(
                        (TNTnew) this.getActivity(), R.style.dialog_fullscreen);
                dialog.setContentView(view);
                final EditText nameEidt = (EditText) view
                        .findViewById(R.id.edit_nickNameDialog);
                // The text field is prefilled with the adapter's guard name. When the server
                // client has user info, its nickname replaces that value.
                String playerName = rankAdapter.getGuardName();
                if (ServerManager.getInstance().client.getUserInfo() != null) {
                    playerName = ServerManager.getInstance().client.getUserInfo()
                            .getNickname();
                }
                nameEidt.setText(playerName);
                Button closeButton = (Button) view.findViewById(R.id.btn_nickNameDialog_close);
                Button sureButton = (Button) view.findViewById(R.id.btn_nickNameDialog_sure);

                // The window size is scaled from 650 by 350 design units through
                // TNTnew.scaleWidth/scaleHeight and applied before show().
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = TNTnew.scaleWidth(650); // 宽度
                lp.height = TNTnew.scaleHeight(350); // 高度
                dialogWindow.setAttributes(lp);

                dialog.show();

                // After show(), the background, caption, confirm button and close button get
                // scaled sizes and margins. The close button becomes a 43 by 43 unit square near
                // the top-right corner.
                RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) view.findViewById(
                        R.id.img_nickNameDialog_bg).getLayoutParams();
                bgParam.width = TNTnew.scaleWidth(503);
                bgParam.height = TNTnew.scaleHeight(278);
                view.findViewById(R.id.img_nickNameDialog_bg).setLayoutParams(bgParam);

                RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams) view.findViewById(
                        R.id.text_nickNameDialog).getLayoutParams();
                textParam.topMargin = TNTnew.scaleHeight(60);
                view.findViewById(R.id.text_nickNameDialog).setLayoutParams(textParam);

                RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) sureButton.getLayoutParams();
                buttonParam.topMargin = TNTnew.scaleHeight(180);
                sureButton.setLayoutParams(buttonParam);
                
                RelativeLayout.LayoutParams closeButtonParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                closeButtonParam.width = TNTnew.scaleWidth(43);
                closeButtonParam.height = TNTnew.scaleHeight(43);
                closeButtonParam.topMargin = TNTnew.scaleHeight(2);
                closeButtonParam.rightMargin = TNTnew.scaleWidth(11);
                closeButton.setLayoutParams(closeButtonParam);
                
                // Both buttons receive the dialog. The confirm listener also receives the EditText
                // that holds the entered name.
                closeButton.setOnClickListener(new DialogDismissListener(this, dialog));
                sureButton.setOnClickListener(new NameSubmitListener(this, nameEidt, dialog));
                // The guide animation is set to loop. Its start is handed to a runnable posted on
                // the image view, so it runs on the UI thread after the current onClick returns.
                AnimationDrawable an = (AnimationDrawable)context.getResources().getDrawable(
                        R.anim.guid_animation);
                an.setOneShot(false);
                ImageView img_anim = (ImageView)view.findViewById(R.id.img_nickNameDialog_anim);
                img_anim.setBackgroundDrawable(an);
                img_anim.post(new AnimationStartRunnable(this, an));


            } else {
                // A click on a rank-mode button empties the list once the mode can change: the
                // online branch refills it only through LoadDataTask, and the local branch refills
                // it from storage below.
                if (internetRankButton != null && internetRankButton == v) {
                    // Online mode needs a network connection. Without one, the activity shows a
                    // text message and the mode, button styles and list stay unchanged.
                    if (CommonUtils.isNetworkAvailable(this.getActivity())) {
                        //如果正在请求数据，则不刷新
                        if (canRequest) {
                            // The mode flag, the list and the button styles change only when no
                            // request is running. The early return below leaves all of them as
                            // they were.
                            isOnlineRank = rankOnlineMode;
                            rankItems.clear();

                            localRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.bendianjiu2));
                            internetRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.yunduananniu1));
                            new LoadDataTask(this).execute(new Integer[]{
                                    Integer.valueOf(rankType),
                                    Integer.valueOf(1)});

                            // The adapter's guard name follows the server nickname whenever user
                            // info exists, so the player's row matches the online account.
                            if (ServerManager.getInstance().client.getUserInfo() != null) {
                                rankAdapter.setGuardName(ServerManager.getInstance().client.getUserInfo().getNickname());
                            }
                            rankAdapter.notifyDataSetChanged();
                        } else {
                        	Toast.makeText(getActivity(), "正在玩命请求数据!请稍后再点击",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else {                    
                        ((TNTnew)(getActivity())).sendTextMessage("云端排行需要联网,请先连接网络!");
                    }
                } else if (localRankButton != null && localRankButton == v) {
                    // Switching to local mode needs no network check. It restores the local button
                    // styling, reloads the stored list for the current type, and resets the
                    // highlight index to 0.
                    localRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.bendianjiu1));
                    internetRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.yunduananniu2));
                    isOnlineRank = rankLocalMode;
                    rankItems.clear();
                    rankData = PrefObjectStore.getInstance(
                    		getActivity()).loadObject(
                            rankType);
                    if (rankData != null) {
                        rankItems.addAll(rankData.getItems());
                    }
                    rankAdapter.setHighlightIndex(0);
                    rankAdapter.setRankType(rankType);
                    rankAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs before onCreateView and sets pageType, context and the server handler that later steps
     * use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the page falls back to defaultPageType, which is 0, the help page.
        pageType = args != null ? args.getInt("number") : defaultPageType;
        this.context = this.getActivity().getApplicationContext();
        // The activity's view tree must already contain btn_xitong_chongzhi. Its background is
        // reset here on every page type.
        TNTnew activity = (TNTnew) this.getActivity();
        ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).
                setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
        // The static ServerManager.handler is overwritten with this fragment's handler, so the
        // most recently created instance receives messages sent through it.
        ServerManager.handler = handler;
    }

    /**
     * Each case inflates its own layout and sets only the fields that page uses. Fields belonging
     * to other pages stay null, which releaseView and the rankItems check in onCheckedChanged
     * tolerate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RadioGroup radioGroup = null;
        RelativeLayout.LayoutParams rightListParam;
        TNTnew activity = (TNTnew) this.getActivity();
        switch (pageType) {
            case 0://帮助页
            	// Analytics events are recorded only when the activity has an analytics object. A
            	// null one is skipped without error.
            	if (((TNTnew) getActivity()).analytics != null) {
                    ((TNTnew) getActivity()).analytics.
                    recordEvent("show_help", "显示帮助页面", "");
                }
                rootView = inflater.inflate(R.layout.xitonginfo,
                        container, false);

                break;
            case 1://关于页
                rootView = inflater.inflate(R.layout.xitongabout,
                        container, false);
                break;
            // Besides inflating the about layout, this case shows the installed version name read
            // from the package manager. If the package lookup fails, the trace is printed and the
            // text keeps its layout value. It then repaints the activity's tab buttons the same
            // way onResume does for this page.
            case 2://关于页
                if (((TNTnew) getActivity()).analytics != null) {
                    ((TNTnew) getActivity()).analytics.
                            recordEvent("show_about", "显示关于页面", "");
                }
                rootView = inflater.inflate(R.layout.xitongabout,
                        container, false);
                TextView versionView = (TextView) rootView.findViewById(R.id.version);
                try {
                    versionView.setText("版本号：" + ((TNTnew) getActivity()).getPackageManager()
                            .getPackageInfo(((TNTnew) getActivity()).getPackageName(), 16384).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_qianghua)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_daoju)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_ranking)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_paihang_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_tujian)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.tujian2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chengjiu)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.chengjui2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_help)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_setting)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_about)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_guanyu_1));
                break;
            case 3://排行榜页
            	rootView = inflater.inflate(R.layout.xitong_rank,
                        container, false);
                if (((TNTnew) getActivity()).analytics != null) {
                    ((TNTnew) getActivity()).analytics.
                            recordEvent("show_rank", "显示排行", "");
                }
                TNTnew activity1 = (TNTnew)getActivity();
                // The rank page always opens in local mode, so the stored list is what appears
                // first.
                isOnlineRank = rankLocalMode;
                
                // The drawable map is kept if it already exists. Each put replaces the entry for
                // its resource id, so rebuilding the view reloads the bitmaps without growing the
                // map.
                if (rankDrawables==null) {
                	rankDrawables=new HashMap();
                }
                TNTnew act=(TNTnew)getActivity();
                rankDrawables.put(R.drawable.paihangradio_bg, act.loadBitmapDrawable(R.drawable.paihangradio_bg));
                rankDrawables.put(R.drawable.kong, act.loadBitmapDrawable(R.drawable.kong));
                rankDrawables.put(R.drawable.huizhang1, act.loadBitmapDrawable(R.drawable.huizhang1));
                rankDrawables.put(R.drawable.huizhang2, act.loadBitmapDrawable(R.drawable.huizhang2));
                rankDrawables.put(R.drawable.huizhang3, act.loadBitmapDrawable(R.drawable.huizhang3));
                rankDrawables.put(R.drawable.xinxi, act.loadBitmapDrawable(R.drawable.xinxi));
                rankDrawables.put(R.drawable.liangtiao, act.loadBitmapDrawable(R.drawable.liangtiao));
                rankDrawables.put(R.drawable.paihang1, act.loadBitmapDrawable(R.drawable.paihang1));
                rankDrawables.put(R.drawable.guanka1, act.loadBitmapDrawable(R.drawable.guanka1));
                rankDrawables.put(R.drawable.jifen1, act.loadBitmapDrawable(R.drawable.jifen1));
                rankDrawables.put(R.drawable.nicheng1, act.loadBitmapDrawable(R.drawable.nicheng1));
                rankDrawables.put(R.drawable.rank_renpin, act.loadBitmapDrawable(R.drawable.rank_renpin));
                rankDrawables.put(R.drawable.renpinanniu1, act.loadBitmapDrawable(R.drawable.renpinanniu1));
                rankDrawables.put(R.drawable.renpinanniu2, act.loadBitmapDrawable(R.drawable.renpinanniu2));
                rankDrawables.put(R.drawable.tiaozhananniu1, act.loadBitmapDrawable(R.drawable.tiaozhananniu1));
                rankDrawables.put(R.drawable.tiaozhananiu2, act.loadBitmapDrawable(R.drawable.tiaozhananiu2));
                rankDrawables.put(R.drawable.saodanganniu1, act.loadBitmapDrawable(R.drawable.saodanganniu1));
                rankDrawables.put(R.drawable.saodanganjiu2, act.loadBitmapDrawable(R.drawable.saodanganjiu2));
                rankDrawables.put(R.drawable.bendianjiu1, act.loadBitmapDrawable(R.drawable.bendianjiu1));
                rankDrawables.put(R.drawable.bendianjiu2, act.loadBitmapDrawable(R.drawable.bendianjiu2));
                rankDrawables.put(R.drawable.yunduananniu1, act.loadBitmapDrawable(R.drawable.yunduananniu1));
                rankDrawables.put(R.drawable.yunduananniu2, act.loadBitmapDrawable(R.drawable.yunduananniu2));
                rankDrawables.put(R.drawable.renpindabipinanniu1, act.loadBitmapDrawable(R.drawable.renpindabipinanniu1));
                rankDrawables.put(R.drawable.renpindapipinanniu2, act.loadBitmapDrawable(R.drawable.renpindapipinanniu2));
                
                // The listener is attached before the setChecked(true) calls further down, so
                // those calls run onCheckedChanged. On a first build rankItems is still null, and
                // that method then skips its reload.
                radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_rank);
                rightListParam = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
                rightListParam.topMargin = TNTnew.scaleHeight(320);
                radioGroup.setLayoutParams(rightListParam);
                radioGroup.setOnCheckedChangeListener(this);

                rankListView = (ListView) rootView.findViewById(R.id.list_rank);
                nicknameView = (TextView) rootView.findViewById(R.id.include).findViewById(R.id.text_rankItem_name);
                // The radio background image reuses the radio group's LayoutParams object, so both
                // sit at the same scaled top margin of 320 units.
                rootView.findViewById(R.id.img_radio_bg).setLayoutParams(rightListParam);
                rootView.findViewById(R.id.img_radio_bg).
                        setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.paihangradio_bg));
                
                RelativeLayout.LayoutParams listViewParams = 
                		(RelativeLayout.LayoutParams) rankListView.getLayoutParams();
                listViewParams.width = TNTnew.scaleWidth(570);
                listViewParams.height = TNTnew.scaleHeight(200);
                listViewParams.topMargin = TNTnew.scaleHeight(10);
                rankListView.setLayoutParams(listViewParams);

                localRankButton = (Button) rootView.findViewById(R.id.btn_rank_loacl);
                internetRankButton = (Button) rootView.findViewById(R.id.btn_rank_internet);
                internetRankButton.setOnClickListener(this);
                localRankButton.setOnClickListener(this);
                // Both mode buttons sit at the same scaled left margin of 675 units and differ
                // only in top margin: 190 units for online and 66 for local.
                RelativeLayout.LayoutParams wifiButtonParam = (RelativeLayout.LayoutParams) internetRankButton.getLayoutParams();
                wifiButtonParam.leftMargin = TNTnew.scaleWidth(675);
                wifiButtonParam.topMargin = TNTnew.scaleHeight(190);
                internetRankButton.setLayoutParams(wifiButtonParam);
                RelativeLayout.LayoutParams localButtonParam = (RelativeLayout.LayoutParams) localRankButton.getLayoutParams();
                localButtonParam.leftMargin = TNTnew.scaleWidth(675);
                localButtonParam.topMargin = TNTnew.scaleHeight(66);
                localRankButton.setLayoutParams(localButtonParam);
                if(isOnlineRank == rankOnlineMode){//联网模式
                    localRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.bendianjiu2));
                    internetRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.yunduananniu1));
                }
                else{
                    localRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.bendianjiu1));
                    internetRankButton.setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.yunduananniu2));
                }
                
                
                // The rank panel is scaled to 788 by 410 design units. Its top padding of 52 units
                // leaves room for the header images above the list.
                View layout_rank = rootView.findViewById(R.id.layout_rank_list);
                 rightListParam = (RelativeLayout.LayoutParams) layout_rank.getLayoutParams();
                rightListParam.width = TNTnew.scaleWidth(788);
                rightListParam.height = TNTnew.scaleHeight(410);
                layout_rank.setLayoutParams(rightListParam);
                layout_rank.setPadding(TNTnew.scaleWidth(10), TNTnew.scaleHeight(52), TNTnew.scaleWidth(15), TNTnew.scaleHeight(20));

                rightListParam = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.linear).getLayoutParams();
                rightListParam.width = TNTnew.scaleWidth(570);
                rightListParam.topMargin = TNTnew.scaleHeight(25);

                rootView.findViewById(R.id.linear).setLayoutParams(rightListParam);


                // The type comes from the activity's countGt, which onCheckedChanged keeps
                // current. Each branch styles the three type buttons and checks the matching one.
                // The rankTypeUnknown branch checks none, shows all three in their second images,
                // and uses the renpin header. A value matching no branch leaves the buttons
                // unstyled.
                this.rankType = ((TNTnew)this.getActivity()).countGt;
                if(this.rankType == rankTypeChallenge){
                	 
                    rootView.findViewById(R.id.radiobtn_rank_challenge).
                            setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.tiaozhananniu1));
                    ((RadioButton)rootView.findViewById(R.id.radiobtn_rank_challenge)).setChecked(true);
                    rootView.findViewById(R.id.radiobtn_rank_renpin).
                            setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
                    rootView.findViewById(R.id.radiobtn_rank_saodang).
                            setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
                    ImageView img_count = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
                    img_count.setImageDrawable((Drawable)rankDrawables.get(R.drawable.jifen1));
                }
                else if(this.rankType == rankTypeRenpin){
                	 rootView.findViewById(R.id.radiobtn_rank_challenge).
                     setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
             rootView.findViewById(R.id.radiobtn_rank_renpin).
                     setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.renpinanniu1));
             ((RadioButton)rootView.findViewById(R.id.radiobtn_rank_renpin)).setChecked(true);
             rootView.findViewById(R.id.radiobtn_rank_saodang).
                     setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
           
             ImageView img_rankscrol = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
             img_rankscrol.setImageDrawable((Drawable)rankDrawables.get(R.drawable.rank_renpin));
                    
                }
                else if(rankType == rankTypeSaodang){
                	 rootView.findViewById(R.id.radiobtn_rank_challenge).
                     setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
             rootView.findViewById(R.id.radiobtn_rank_renpin).
                     setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.kong));
             rootView.findViewById(R.id.radiobtn_rank_saodang).
                     setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.saodanganniu1));                  
             ((RadioButton)rootView.findViewById(R.id.radiobtn_rank_saodang)).setChecked(true);
           
             ImageView img_count1 = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
             img_count1.setImageDrawable((Drawable)rankDrawables.get(R.drawable.jifen1));
             
            
                }
                else if(rankType == rankTypeUnknown){

                    rootView.findViewById(R.id.radiobtn_rank_challenge).
                            setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.tiaozhananiu2));
                    rootView.findViewById(R.id.radiobtn_rank_renpin).
                            setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.renpinanniu2));
                    rootView.findViewById(R.id.radiobtn_rank_saodang).
                            setBackgroundDrawable((Drawable)rankDrawables.get(R.drawable.saodanganjiu2));                  
                    ImageView img_rank_scrol1 = (ImageView) rootView.findViewById(R.id.img_rank_scrol);
                    img_rank_scrol1.setImageDrawable((Drawable)rankDrawables.get(R.drawable.rank_renpin));
                }
                ((ImageView) rootView.findViewById(R.id.img_rank_paihang)).
                        setImageDrawable((Drawable)rankDrawables.get(R.drawable.paihang1));
                ((ImageView) rootView.findViewById(R.id.img_rank_name)).
                        setImageDrawable((Drawable)rankDrawables.get(R.drawable.nicheng1));
                ((ImageView) rootView.findViewById(R.id.img_rank_guanqia)).
                        setImageDrawable((Drawable)rankDrawables.get(R.drawable.guanka1));
               
               
                // The score header is reset to jifen1 for every type except renpin and
                // rankTypeUnknown, which keep the rank_renpin image set above.
                if (rankType != rankTypeRenpin && rankType != rankTypeUnknown) {
                    ((ImageView) rootView.findViewById(R.id.img_rank_scrol)).
                            setImageDrawable((Drawable)rankDrawables.get(R.drawable.jifen1));
                }

                uploadButton = (ImageView) rootView.findViewById(R.id.shangchuanbutton);

                RelativeLayout layout_sort = 
                		(RelativeLayout) rootView.findViewById(R.id.layout_sort);
                LinearLayout.LayoutParams sortParam = 
                		(LinearLayout.LayoutParams) layout_sort.getLayoutParams();
                sortParam.rightMargin = TNTnew.scaleWidth(30);
                layout_sort.setLayoutParams(sortParam);
                // The upload image animates two bitmaps at 400 ms each, so one full cycle takes
                // 800 ms and then repeats. A runnable holding the drawable is also posted on the
                // view, so it runs after the view is queued for layout.
                BitmapDrawable b1 = activity1.loadBitmapDrawable(R.drawable.updadt1);
                BitmapDrawable b2 = activity1.loadBitmapDrawable(R.drawable.updadt2);
                AnimationDrawable ad = new AnimationDrawable();
                ad.addFrame(b1, 400);
                ad.addFrame(b2, 400);
                ad.stop();
                ad.setOneShot(false);//循环播放
                ad.start();
                uploadButton.setBackgroundDrawable(ad);
                RelativeLayout.LayoutParams uploadParam = (RelativeLayout.LayoutParams) uploadButton.getLayoutParams();
                uploadButton.post(new AnimationRunnable(this, ad));
                uploadParam.topMargin = TNTnew.scaleHeight(55);
                uploadButton.setLayoutParams(uploadParam);

                // When the store holds a list for this type, its items become rankItems. Otherwise
                // an existing list is cleared and a missing one is created empty, so the adapter
                // always gets a non-null list.
                rankData = PrefObjectStore.getInstance(
                		getActivity()).loadObject(
                        rankType);
                if (rankData != null) {
                    rankItems = rankData.getItems();
                } else if (rankItems != null) {
                    rankItems.clear();
                }
                ((TNTnew) getActivity()).myScoreView = (TextView) rootView.findViewById(R.id.rankmyscore);

                if (rankItems == null) {
                    rankItems = new ArrayList();
                }
                if (rankItems != null) {
                    rankAdapter = new RankListAdapter(rankItems, activity);
                    rankListView.setAdapter(rankAdapter);
                    // A new adapter is created for every view build. It starts with highlight
                    // index 0 and the current type, matching local mode.
                    rankAdapter.setHighlightIndex(0);
                    rankAdapter.setRankType(rankType);
                }

                // The adapter keeps the upload image as rewardBadge.
                rankAdapter.rewardBadge = uploadButton;

                // Here the server nickname replaces the guard name only when it is present and not
                // empty. Otherwise the adapter keeps its own name.
                if ((ServerManager.getInstance().client.getUserInfo() != null) && !ServerManager.getInstance().client.getUserInfo().getNickname().equals("")) {
                    rankAdapter.setGuardName(ServerManager.getInstance().client.getUserInfo().getNickname());
                }
                // The rank id is read through the static client field. If anything on that path
                // throws, for example when there is no user info, the trace is printed and myRank
                // keeps its previous value, which is 0 on a new instance.
                try {
                    myRank = ServerManager.client.getUserInfo().getRankId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs last so the adapter, guard name and myRank it reads are already set.
                refreshRankItem();
                break;
            case 4://游戏设置页
                rootView = inflater.inflate(R.layout.xitongsettings, container,
                        false);
                helpRadioGroup = 
                		(RadioGroup) rootView.findViewById(R.id.radio_help);
                helpRadioGroup.setOnCheckedChangeListener(this);
                helpLayout = (RelativeLayout) rootView.findViewById(R.id.layout_help);
                settingLayout = (LinearLayout) rootView.findViewById(R.id.layout_setting);
                aboutLayout = (RelativeLayout) rootView.findViewById(R.id.layout_about);

                if (((TNTnew) getActivity()).analytics != null) {
                    ((TNTnew) getActivity()).analytics.
                            recordEvent("show_set", "显示设置页面", "");
                }
                // Drawables are loaded up front only when the toggle cache is missing or empty,
                // because the toggle backgrounds below index into it.
                if (toggleDrawables == null || toggleDrawables.size() == 0) {
                    this.loadDrawables();
                }


                // Each toggle's background reflects its GameConfig flag: the even index means off
                // and the next odd index means on.
                CheckBox vibrateBt = (CheckBox) rootView.findViewById(R.id.game_shake_button);
                if (GameConfig.vibrateEnabled) {
                    vibrateBt.setBackgroundDrawable((Drawable) toggleDrawables.get(1));
                } else {
                    vibrateBt.setBackgroundDrawable(
                    		(Drawable) toggleDrawables.get(0));
                }

                // Each checkbox gets its own listener instance that holds this fragment and that
                // checkbox.
                vibrateBt.setOnClickListener(new VibrateToggleListener(this,
                        vibrateBt));

                CheckBox soundBt = (CheckBox) rootView.findViewById(R.id.sound_effects_button);
                if (GameConfig.soundEnabled) {
                    soundBt.setBackgroundDrawable((Drawable) toggleDrawables.get(3));
                } else {
                    soundBt.setBackgroundDrawable(
                    		(Drawable) toggleDrawables.get(2));
                }

                soundBt.setOnClickListener(new SoundToggleListener(this,
                        soundBt));
                CheckBox musicBt = (CheckBox) rootView.findViewById(R.id.sound_music_button);
                if (GameConfig.musicEnabled) {
                    musicBt.setBackgroundDrawable(
                    		(Drawable) toggleDrawables.get(5));
                } else {
                    musicBt.setBackgroundDrawable(
                    		(Drawable) toggleDrawables.get(4));
                }

                musicBt.setOnClickListener(new MusicToggleListener(this,
                        musicBt));
                // This call rebuilds toggleDrawables as a new list and reloads helpDrawables,
                // which the tab strip and setting background lookups below read.
                this.loadDrawables();



                RelativeLayout.LayoutParams rightListParams =
                		(RelativeLayout.LayoutParams) helpRadioGroup.getLayoutParams();
                rightListParams.topMargin = TNTnew.scaleHeight(320);
                helpRadioGroup.setLayoutParams(rightListParams);
                rootView.findViewById(R.id.img_radio_bg).setLayoutParams(rightListParams);
                ((ImageView)rootView.findViewById(R.id.img_radio_bg)).
                        setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.bangzhu_radio_bg));
                
                // The help and about panels share one LayoutParams object, scaled to 650 by 270
                // units at left margin 80 and top margin 40, so they occupy the same area.
                RelativeLayout.LayoutParams rootLayoutParam =
                		(RelativeLayout.LayoutParams) helpLayout.getLayoutParams();
                rootLayoutParam.topMargin = TNTnew.scaleHeight(40);
                rootLayoutParam.leftMargin = TNTnew.scaleWidth(80);
                rootLayoutParam.width = TNTnew.scaleWidth(650);
                rootLayoutParam.height = TNTnew.scaleHeight(270);
                helpLayout.setLayoutParams(rootLayoutParam);
                aboutLayout.setLayoutParams(rootLayoutParam);
                rootView.findViewById(R.id.img_setting_bg).setBackgroundDrawable((Drawable)helpDrawables.get(R.drawable.setting_bg));
                RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) settingLayout.getLayoutParams();
                temp.topMargin = TNTnew.scaleHeight(80);
                settingLayout.setLayoutParams(temp);

                break;
        }
        // Returns null when pageType matches no case, because rootView is assigned only inside the
        // switch.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cache is cleared before its field is set to null. Clearing rankItems empties the
        // list the adapter was built from.
        if (toggleDrawables != null) {
            toggleDrawables.clear();
            toggleDrawables = null;
        }

        if (rankDrawables != null) {
            rankDrawables.clear();
            rankDrawables = null;
        }
        
        if (helpDrawables != null) {
            helpDrawables.clear();
            helpDrawables = null;
        }
        
        // Each mode button and the upload image lose their background and drawing cache and are
        // then dropped.
        if (this.localRankButton != null) {
            localRankButton.setBackgroundDrawable(null);
            localRankButton.destroyDrawingCache();
            localRankButton = null;
        }

        if (this.internetRankButton != null) {
            internetRankButton.setBackgroundDrawable(null);
            internetRankButton.destroyDrawingCache();
            internetRankButton = null;
        }
        
        if (this.rankItems != null) {
        	this.rankItems.clear();
            this.rankItems = null;
        }
        if (uploadButton != null) {
            uploadButton.setBackgroundDrawable(null);
            uploadButton.destroyDrawingCache();
            uploadButton = null;
        }
        
        // releaseView skips null fields, so these calls are harmless for views a page type never
        // created.
        releaseView(this.rootView);
        releaseView(this.uploadButton);
        releaseView(this.helpLayout);
        releaseView(this.aboutLayout);
        releaseView(this.settingLayout);
        releaseView(this.rankListView);
        releaseView(this.localRankButton);
        releaseView(this.internetRankButton);
        

        // This only asks the runtime to run a collection, and the runtime may ignore the request.
        System.gc();
    }

    /**
     * Repaints the activity's menu buttons so only the button for the current page shows its _1
     * image. For example, page 3 gets xitong_paihang_1, and page 4 gets xitong_shezhi_1. pageType
     * 1 has no case, so its buttons keep whatever they last showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        TNTnew activity = (TNTnew) this.getActivity();
        switch (pageType) {
            case 0://帮助页
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_qianghua)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_daoju)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_ranking)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_paihang_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_tujian)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.tujian2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chengjiu)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.chengjui2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_help)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_1));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_setting)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_about)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_guanyu_2));
                break;
            case 2://关于页
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_qianghua)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_daoju)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_ranking)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_paihang_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_tujian)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.tujian2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chengjiu)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.chengjui2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_help)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_setting)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_about)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_guanyu_1));
                break;
            case 3://排行榜页
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_qianghua)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_daoju)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_ranking)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_paihang_1));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_tujian)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.tujian2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chengjiu)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.chengjui2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_help)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_setting)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_about)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_guanyu_2));
                break;
            case 4://游戏设置页
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_qianghua)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_daoju)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_ranking)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_paihang_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_tujian)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.tujian2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_chengjiu)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.chengjui2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_help)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_setting)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_shezhi_1));
                ((RadioButton) this.getActivity().findViewById(R.id.btn_xitong_about)).
                        setBackgroundDrawable(activity.loadBitmapDrawable(R.drawable.xitong_guanyu_2));
                break;
        }
    }

    /**
     * Read before every online load in onCheckedChanged and onClick. While false, those paths show
     * a toast and change nothing. No code in this class assigns it. It is package-visible.
     */
    boolean canRequest = true;
    /**
     * A MessageHandler bound to this fragment. onCreate publishes it through the static
     * ServerManager.handler.
     */
    public Handler handler = new MessageHandler(this);
}
