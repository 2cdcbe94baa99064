package com.jallatro.xitong.fragments;

import java.util.ArrayList;
import java.util.List;

/**
 * The system-menu pages, one per tab in tab order: qianghua, chongzhi, daoju, ranking, tujian,
 * chengjiu, help, setting, about. The chongzhi tab opens the recharge dialog, so its slot holds the
 * plain about page (SystemMenuFragment page 1, which marks no tab).
 */
public final class TestApplication {
    public static List fragmentList = new ArrayList();

    static {
        fragmentList.add(new StrengthenFragment());
        fragmentList.add(SystemMenuFragment.newInstance(1));
        fragmentList.add(new PropertyShopFragment());
        fragmentList.add(SystemMenuFragment.newInstance(3));
        fragmentList.add(new TujianFragment());
        fragmentList.add(new AchievementFragment());
        fragmentList.add(SystemMenuFragment.newInstance(0));
        fragmentList.add(SystemMenuFragment.newInstance(4));
        fragmentList.add(SystemMenuFragment.newInstance(2));
    }
}
