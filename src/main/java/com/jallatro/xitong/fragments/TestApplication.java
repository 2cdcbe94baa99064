package com.jallatro.xitong.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

import java.util.ArrayList;
import java.util.List;

/**
 * The system-menu pages: qianghua, daoju, the recharge page (index 2, where the item shop sends a
 * player short of trophies), ranking, tujian, chengjiu, help, setting, about.
 */
public final class TestApplication {
    public static List fragmentList = new ArrayList();

    static {
        fragmentList.add(new StrengthenFragment());
        fragmentList.add(new PropertyShopFragment());
        fragmentList.add(new RechargePage());
        fragmentList.add(SystemMenuFragment.newInstance(3));
        fragmentList.add(new TujianFragment());
        fragmentList.add(new AchievementFragment());
        fragmentList.add(SystemMenuFragment.newInstance(0));
        fragmentList.add(SystemMenuFragment.newInstance(4));
        fragmentList.add(SystemMenuFragment.newInstance(2));
    }

    /**
     * The recharge page: opens the gift dialog (the recharge dialog after it) when put in; the item shop comes back under the
     * dialog (the shop sends a player short of trophies here; from the recharge tab too, the shop is what shows after).
     */
    public static final class RechargePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ((TNTnew) getActivity()).openRecharge();
            getFragmentManager().beginTransaction().replace(R.id.layout_fragment, (Fragment) fragmentList.get(1)).commit();
            return new View(getActivity());
        }
    }
}
