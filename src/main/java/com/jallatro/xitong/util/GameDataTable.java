/*
 * Holds the game's fixed content as public static arrays with no methods: display text, drawable
 * resource IDs from the generated R class, and numeric stats. Most arrays form parallel groups,
 * where one index selects the same entity across every array in the group: 28 plants, 10 bosses, 5
 * items, 44 achievements and 30 map images. Nothing checks lengths or bounds, so callers index the
 * arrays directly, and an index past the end throws ArrayIndexOutOfBoundsException. In the
 * achievement group, achievementTargets entry 18 is 140, four times the 35 used by entries 14 to
 * 17, and entry 5 is 4, so targets are plain counts compared against progress. Every field is
 * public and non-final, so any code can reassign or mutate a table, and all readers in the process
 * see the change.
 */
package com.jallatro.xitong.util;

import com.brivira.mm.farmTD3.R;

/**
 * Plant data follows one index order in four blocks of seven: going by their drawable names,
 * indices 0–6 use calabash images, 7–13 corn, 14–20 peanut and 21–27 tomato, and plantTiers
 * repeats one first-tier, three second-tier and three third-tier entries in each block.
 * rangeTable, rateTable and damageTable have 28 rows of six columns, and the flat float arrays
 * hold one value per plant; for index 4, damageTable runs from 2.5 in column 0 to 5.0 in column 5,
 * with cooldownTimes 3.0, rangeValues 2.5 and attackSpeeds 5.0. Image order within a block is not
 * sequential (index 1 uses 2_3, index 2 uses 2_1), and attackEffectImages mirrors attackImages
 * entry for entry, so moving a plant means moving its entry in every plant array.
 */
public final class GameDataTable {

    // ===== 1. 植物名称列表 =====
    public static String[] plantNames = {
        "葫芦卫士","葫芦射手","葫芦兄弟","寒冰射手","狙击手","变异兄弟",
        "寒冰法师","玉米卫士","雷术士","吃货","火术士","雷法师",
        "美食家","火法师","花生卫士","小炮兵","炼油师","搅拌师",
        "巨炮手","控油师","料理师","蕃茄卫士","光子技师","果酸技师",
        "果糖技师","光子专家","果酸专家","果糖专家"
    };

    /**
     * The six values are stored as strings rather than ints, so any numeric use needs
     * Integer.parseInt or a similar conversion at the call site, and a non-numeric edit here would
     * only fail at that point. Only indices 0 to 5 exist, so this array is not parallel to the
     * 28-entry plant tables, and reading it with a plant index of 6 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] plantSlotLimits = {"5","2","2","2","2","5"};

    // ===== 2. 提示语 =====
    public static String[] tipTexts = {
        "直接点屏幕左下的植物可以切换武器。",           // 0
        "能量槽可以收集消灭虫虫获得的能量。",           // 1
        "能量充满后自动攻击！",                         // 2
        "每种植物都可以免费升5级。",                     // 3
        "玉米升级后散弹可从3条扩展到5条。",               // 4
        "花生是大规模杀伤性武器！",                       // 5
        "蕃茄的能量光束，可以穿透虫虫！",                 // 6
        "闪着金光的BOSS携带了大量勋章。",               // 7
        "合理使用道具可以让你轻松Hold住！"              // 8
    };

    // ===== 3. 扫荡图片资源 =====
    public static int[] sweepIcons = {
        R.drawable.csaodangchangjin0,
        R.drawable.csaodangchangjin1,
        R.drawable.csaodangchangjin2,
        R.drawable.csaodangchangjin3
    };

    // ===== 4. 射程表 [植物][等级] =====
    public static float[][] rangeTable = {
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.5f,1.0f,1.0f,1.5f,1.5f,2.0f},
        {0.5f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.5f,1.5f,2.0f,2.0f,2.5f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.0f,0.5f,0.5f,0.5f,0.5f,0.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.5f},
        {0.5f,0.5f,0.5f,0.5f,1.0f,1.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.5f},
        {0.5f,1.0f,1.0f,1.5f,1.5f,2.0f},
        {0.0f,0.5f,1.0f,1.5f,1.5f,2.0f},
        {0.5f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.5f,1.0f,1.0f,1.5f,1.5f,2.0f},
        {2.5f,3.0f,3.5f,4.0f,4.5f,5.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {0.5f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {0.5f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f}
    };

    // ===== 5. 倍率表 =====
    public static float[][] rateTable = {
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.5f,1.0f,1.0f,1.5f,1.5f,2.0f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.0f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {2.5f,3.0f,3.5f,4.0f,4.5f,5.0f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {2.0f,2.5f,3.0f,3.5f,4.0f,4.5f},
        {0.0f,0.5f,0.5f,0.5f,0.5f,0.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,0.5f,0.5f,0.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.0f,0.5f,0.5f,0.5f,0.5f,0.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.5f,1.0f,1.0f,1.5f,1.5f,2.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f},
        {0.0f,0.5f,0.5f,0.5f,1.0f,1.0f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {0.5f,1.0f,1.0f,1.5f,1.5f,2.0f},
        {0.0f,0.5f,0.5f,1.0f,1.0f,1.5f}
    };

    // ===== 6. 伤害表 =====
    public static float[][] damageTable = {
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {2.5f,3.0f,3.5f,4.0f,4.5f,5.0f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {0.0f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {0.5f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {0.5f,0.5f,1.0f,1.5f,2.0f,2.5f},
        {0.5f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f},
        {1.0f,1.0f,1.5f,2.0f,2.5f,3.0f},
        {2.0f,2.5f,3.0f,3.5f,4.0f,4.5f},
        {1.5f,2.0f,2.5f,3.0f,3.5f,4.0f},
        {1.0f,1.5f,2.0f,2.5f,3.0f,3.5f}
    };

    // ===== 7. 攻击间隔 =====
    public static float[] cooldownTimes = {
        1.5f,2.0f,1.5f,1.5f,3.0f,2.0f,
        1.5f,0.5f,1.0f,1.0f,1.5f,1.5f,
        1.5f,2.0f,2.0f,2.5f,1.5f,2.0f,
        5.0f,1.5f,3.0f,3.0f,3.5f,2.5f,
        2.5f,4.0f,3.0f,3.0f
    };

    // ===== 8. 射程 =====
    public static float[] rangeValues = {
        0.0f,1.0f,1.0f,2.0f,2.5f,3.0f,
        3.5f,1.0f,2.0f,3.0f,2.5f,3.0f,
        4.0f,3.5f,1.5f,2.0f,2.0f,2.0f,
        2.0f,2.0f,2.0f,2.0f,2.5f,3.0f,
        3.0f,3.0f,3.5f,4.0f
    };

    // ===== 9. 攻击速度 =====
    public static float[] attackSpeeds = {
        3.0f,4.0f,3.0f,3.0f,5.0f,3.0f,
        3.0f,2.5f,2.5f,3.0f,2.5f,3.0f,
        3.5f,3.0f,3.0f,3.5f,3.5f,3.5f,
        4.0f,4.0f,4.0f,3.5f,4.0f,3.5f,
        3.0f,4.5f,4.0f,3.5f
    };

    // ===== 10. 能量消耗 =====
    public static float[] costValues = {
        1.0f,1.5f,2.0f,1.0f,1.5f,2.5f,
        1.0f,3.0f,4.0f,1.0f,3.5f,5.0f,
        1.0f,4.5f,0.5f,1.0f,0.5f,1.0f,
        1.5f,0.5f,1.0f,1.5f,2.0f,1.5f,
        1.0f,3.0f,2.0f,1.5f
    };

    // ===== 11. 持续时间 =====
    public static float[] durationValues = {
        1.0f,1.0f,1.5f,1.0f,1.5f,2.5f,
        1.0f,0.5f,0.5f,0.5f,0.5f,1.0f,
        0.5f,0.5f,1.5f,1.0f,1.5f,1.5f,
        2.5f,1.5f,1.5f,1.0f,1.5f,1.5f,
        1.5f,2.0f,1.5f,1.5f
    };

    // ===== 12. 延迟 =====
    public static float[] delayValues = {
        0.5f,0.5f,0.5f,0.5f,1.0f,0.5f,
        0.5f,1.5f,2.0f,1.5f,2.0f,2.5f,
        1.5f,2.0f,0.5f,0.5f,0.5f,0.5f,
        0.5f,0.5f,0.5f,1.0f,1.0f,1.0f,
        1.0f,1.5f,1.0f,1.0f
    };

    // ===== 13. 击退 =====
    public static float[] knockbackValues = {
        0.5f,1.5f,0.5f,0.5f,2.5f,0.5f,
        0.5f,0.0f,0.0f,0.5f,0.0f,0.5f,
        1.0f,0.5f,0.5f,1.0f,1.0f,1.0f,
        1.5f,1.5f,1.5f,1.0f,1.5f,1.0f,
        0.5f,2.0f,1.5f,1.0f
    };

    // ===== 14. 技能名称 =====
    public static String[] abilityNames = {
        "无","精准射击","连击","冰刺","狙击","双重打击","寒冰封印","植物电",
        "引雷","小奶酪","火箭","天罚","大奶酪","天火","炮击","十字杀阵",
        "花生油","花生酱","盛放怒火","超级润滑","混乱沼泽","光能转换","光子脉冲",
        "果酸","番茄汁","阳光射线","腐蚀剂","蕃茄酱"
    };

    // ===== 15. 植物介绍文字 =====
    public static String[] plantDescriptions = {
        "普通的葫芦，看起来有点胆小但实际却意外的强力","在军队中强化了实力，射程得到了提高","少见的双生葫芦，一次可以发射两颗子弹","得到了寒霜之力的葫芦，有减速效果","装备了狙击眼镜，射程得到了极大提高","双生葫芦的强化版，每次发射两颗强力子弹","寒霜之力得到了进一步加强的，减速效果极强","射速很快的玉米，声称能用眼神杀死敌人","带上了墨镜的玉米，射速更快","虽然眼神变得慵懒，但手中的奶酪却能让敌人停滞不前","得到了火之精灵加护的玉米，虽然能喷出火焰，但经常担心是否会把自己烤熟","经过改造的强力玉米，射速达到了极致，眼神更加凶恶","已经能够制作更精致的奶酪，香喷喷的奶酪能够让敌人停滞更长的时间","与火之精灵成功融合的玉米，再也不会担心是否会把自己烤熟","拥有闪亮大眼睛的花生小弟，但却是能群体攻击的狠角色","被科学家改造过的花生小弟，虽然精神出了点问题，但攻击得到了很大的提高","不愿减肥的花生小弟，能够利用油脂让敌人打滑，遇到火焰会产生更大伤害","抽脂失败的花生小弟，身边的油脂能够使敌人无法前进","花生小弟改造版最终形态，同时拥有正常的神志和强大的攻击力，堪称花生中的王者","过于肥胖已经无法睁开眼睛，但能够释放更多的油脂，遇到火焰也会产生跟更大伤害","意识到油脂的用处振奋起来，能够让敌人的停滞时间更长","孤高的番茄战士，攻击很高，不太看得起其他植物","安装了强化器的番茄战士，攻击得到了进一步提高。","注射了T病毒，在强化了攻击的同时还能攻击多个目标","装备了高甜喷射器，虽然攻击提升不高，但能同时控制多个目标","对身体也进行了强化，攻击达到了极致","除了T病毒又融合了G病毒，在能对多个目标造成高伤的同时还增加了射程","装备了goale眼睛，通过卫星联网能够控制更多的目标，伤害也有了大幅度提高"
    };

    // 16. 攻击动画资源ID (28个)
    public static int[] attackImages = {
        R.drawable.calabash_attack_1_1_1_1,
        R.drawable.calabash_attack_2_3_1_1,
        R.drawable.calabash_attack_2_1_1_1,
        R.drawable.calabash_attack_2_2_1_1,
        R.drawable.calabash_attack_3_3_1_1,
        R.drawable.calabash_attack_3_1_1_1,
        R.drawable.calabash_attack_3_2_1_1,
        R.drawable.corn_attack_1_1_1_1,
        R.drawable.corn_attack_2_1_1_1,
        R.drawable.corn_attack_2_3_1_1,
        R.drawable.corn_attack_2_2_1_1,
        R.drawable.corn_attack_3_1_1_1,
        R.drawable.corn_attack_3_3_1_1,
        R.drawable.corn_attack_3_2_1_1,
        R.drawable.peanut_attack_1_1_1_1,
        R.drawable.peanut_attack_2_1_1_1,
        R.drawable.peanut_attack_2_2_1_1,
        R.drawable.peanut_attack_2_3_1_1,
        R.drawable.peanut_attack_3_1_1_1,
        R.drawable.peanut_attack_3_2_1_1,
        R.drawable.peanut_attack_3_3_1_1,
        R.drawable.tomato_attack_1_1_1_1,
        R.drawable.tomato_attack_2_1_1_1,
        R.drawable.tomato_attack_2_2_1_1,
        R.drawable.tomato_attack_2_3_1_1,
        R.drawable.tomato_attack_3_1_1_1,
        R.drawable.tomato_attack_3_2_1_1,
        R.drawable.tomato_attack_3_3_1_1
    };

    // ===== 17. 攻击特效动画资源ID (28个) =====
    public static int[] attackEffectImages = {
        R.drawable.calabash_attack_1_1_1_1_1,
        R.drawable.calabash_attack_2_3_1_1_1,
        R.drawable.calabash_attack_2_1_1_1_1,
        R.drawable.calabash_attack_2_2_1_1_1,
        R.drawable.calabash_attack_3_3_1_1_1,
        R.drawable.calabash_attack_3_1_1_1_1,
        R.drawable.calabash_attack_3_2_1_1_1,
        R.drawable.corn_attack_1_1_1_1_1,
        R.drawable.corn_attack_2_1_1_1_1,
        R.drawable.corn_attack_2_3_1_1_1,
        R.drawable.corn_attack_2_2_1_1_1,
        R.drawable.corn_attack_3_1_1_1_1,
        R.drawable.corn_attack_3_3_1_1_1,
        R.drawable.corn_attack_3_2_1_1_1,
        R.drawable.peanut_attack_1_1_1_1_1,
        R.drawable.peanut_attack_2_1_1_1_1,
        R.drawable.peanut_attack_2_2_1_1_1,
        R.drawable.peanut_attack_2_3_1_1_1,
        R.drawable.peanut_attack_3_1_1_1_1,
        R.drawable.peanut_attack_3_2_1_1_1,
        R.drawable.peanut_attack_3_3_1_1_1,
        R.drawable.tomato_attack_1_1_1_1_1,
        R.drawable.tomato_attack_2_1_1_1_1,
        R.drawable.tomato_attack_2_2_1_1_1,
        R.drawable.tomato_attack_2_3_1_1_1,
        R.drawable.tomato_attack_3_1_1_1_1,
        R.drawable.tomato_attack_3_2_1_1_1,
        R.drawable.tomato_attack_3_3_1_1_1
    };

    // 植物等级名称
    public static String[] plantTiers = {
        "一级","二级","二级","二级","三级","三级","三级",
        "一级","二级","二级","二级","三级","三级","三级",
        "一级","二级","二级","二级","三级","三级","三级",
        "一级","二级","二级","二级","三级","三级","三级"
    };

    /**
     * Ten int entries with values from 2 to 5, unlike the 28-entry plant arrays, so a plant index
     * above 9 cannot be used here. It sits beside upgradeLimits and baseCosts, which also have ten
     * entries each; if the three are ever read with one shared index, they must keep equal length
     * and the same entry order, because nothing in this file checks that.
     */
    public static int[] tierMaxLevels = {3,3,2,3,3,3,4,3,3,5};

    /**
     * Ten entries with values from 2 to 5; the maximum, 5, is at index 9, and 4 appears at indices
     * 4 and 7. No entry-wise ordering holds against tierMaxLevels: at index 4 this array gives 4
     * while tierMaxLevels gives 3, at index 1 it gives 2 against 3, and at indices 2 and 9 the two
     * match (2 and 5). Code that pairs them cannot assume either value bounds the other.
     */
    public static int[] upgradeLimits = {3,2,2,2,4,2,3,4,3,5};

    /**
     * Whole-number values from 1 to 4 over ten entries, with the lowest cost, 1, at indices 6 and
     * 7. These differ from costValues, which holds 28 float values in half steps, one per plant,
     * so the two arrays are neither interchangeable nor indexed the same way. Because the type is
     * int, a half-step value could not be stored here without changing the element type and every
     * reader.
     */
    public static int[] baseCosts = {3,3,4,4,3,4,1,1,4,3};

    // BOSS名称
    public static String[] pestNames = {
        "瓢虫老千","豆娘空客","蜗牛妈妈","霸王蜂","钢甲虫","大毒蚊",
        "巨型蝗虫","大青虫","千足巴士","僵尸王"
    };

    // BOSS介绍
    public static String[] pestDescriptions = {
        "善于变化的老千，血量到一半时开始飞行，高速冲刺!",
        "豆娘空客，空中的运输机，通常搭乘3名豆娘乘客。",
        "小蜗牛们的妈妈，她通常把宝宝们藏进厚壳里。嘘~",
        "空中的霸主，即使被击落，也会与的对手同归于尽。",
        "浑身的甲壳比铁甲还要坚硬，冲刺是它的特长。",
        "古老的诅咒巫师，被击杀时能使周围植物降级。",
        "强健有力的双足让巨型蝗虫的移动速度非常快!",
        "看起来傻傻的样子，软软的身体可以吸收伤害!",
        "高速的运输BUS，装载着虫虫向前冲锋!",
        "虫虫召唤的高端！大气!上档次!的僵尸精英!"
    };

    // BOSS图片
    public static int[] bossImages = {
        R.drawable.bike_small_arctic_boss_flying1,
        R.drawable.damselfly_boss1,
        R.drawable.snail_boss1,
        R.drawable.chopper_boss_arctic_1,
        R.drawable.beatles_boss1,
        R.drawable.mosquito_boss1,
        R.drawable.locust_boss1,
        R.drawable.bigwalker_boss1,
        R.drawable.milleipede_boss1,
        R.drawable.corpse1
    };

    // 道具名称
    public static String[] itemNames = {
        "金铲子","南瓜守卫","闪电风暴","辣椒炸弹","生命回复"
    };

    // 道具介绍
    public static String[] itemDescriptions = {
        "铲掉植物时金币返还全额金币。",
        "南瓜卫士从终点向起点出发，碾压沿途所有虫虫。",
        "全屏减速,并秒杀空中虫虫与boss。",
        "拖动图标到地图，秒杀范围内的虫虫与boss。",
        "死亡复活，并恢复5点生命"
    };

    /**
     * Five prices, parallel to itemNames, itemDescriptions and itemImages, which also have five
     * entries each; for example, index 3 is 辣椒炸弹 with price 4 and image tujiandaoju1. The item
     * images do not follow their numeric suffixes (4, 3, 5, 1, 2), so reordering items means
     * moving the entry in all four arrays together. The item-use achievements at indices 22 to 26
     * list the items in another order (辣椒炸弹, 南瓜守卫, 闪电风暴, 生命回复, then 金铲子), so an item index cannot
     * be used as an offset into the achievement arrays.
     */
    public static int[] itemPrices = {5,4,4,4,5};

    // 道具图片
    public static int[] itemImages = {
        R.drawable.tujiandaoju4,
        R.drawable.tujiandaoju3,
        R.drawable.tujiandaoju5,
        R.drawable.tujiandaoju1,
        R.drawable.tujiandaoju2
    };

    // 成就描述
    public static String[] achievementDescriptions = {
        "完成新手关卡（第一关）",
        "挑战模式第一次升级葫芦到3阶",
        "挑战模式第一次升级玉米到3阶",
        "挑战模式第一次升级花生到3阶",
        "挑战模式第一次芯升级番茄到3阶",
        "挑战模式种植过全部四种植物",
        "拥有50枚以上数量的勋章",
        "拥有100枚以上数量的勋章",
        "拥有200枚以上数量的勋章",
        "拥有500枚以上数量的勋章",
        "挑战模式任意关卡持有金钱超过3000",
        "挑战模式任意关卡持有金钱超过5000",
        "挑战模式任意关卡持有金钱超过10000",
        "第一次进行强化",
        "葫芦系植物全部强化满级",
        "玉米系植物全部强化满级",
        "花生系植物全部强化满级",
        "番茄系植物全部强化满级",
        "全部植物强化满级",
        "消灭10波敌人",
        "消灭100波敌人",
        "消灭500波敌人",
        "使用一次辣椒炸弹",
        "使用一次南瓜守卫",
        "使用一次闪电风暴",
        "使用一次生命回复",
        "使用金铲子铲掉一株植物",
        "累计卖掉20株种好的植物",
        "累计卖掉100株种好的植物",
        "累计卖掉500株种好的植物",
        "挑战模式简单难度下获得所有的关卡五星评价",
        "挑战模式普通难度下获得所有的关卡五星评价",
        "挑战模式困难难度下获得所有的关卡五星评价",
        "挑战模式种植10株植物",
        "挑战模式种植100株植物",
        "挑战模式种植500株植物",
        "解锁一种植物",
        "解锁6种植物",
        "解锁全部植物",
        "消灭10个boss",
        "消灭100个boss",
        "消灭500个boss",
        "收集全所有的图鉴",
        "完成所有成就"
    };

    // 成就称号
    public static String[] rankTitles = {
        "达人之路","葫芦新手","玉米新手","花生新手","番茄新手","种植大师","贫农","中农",
        "富农","土豪","勤俭持家","节约有方","理财能手",
        "强化新手","葫芦大师","玉米大师","花生大师","番茄大师","植物大师","灭虫新人",
        "灭虫专家","灭虫大师",
        "辣椒炸弹","南瓜守卫","闪电风暴","生命回复",
        "金铲子",
        "伐木工人","伐木专家","伐木大师",
        "游戏玩家","游戏专家","游戏大师","种植园丁","种植专家","种植大师",
        "上下求锁","锁向无敌","天下无锁",
        "征服者","毁灭者","终结者",
        "智慧大师","农场大亨"
    };

    // 成就奖励
    public static String[] achievementRewards = {
        "1","1","1","1","1","5","1","5","10","15",
        "1","5","10","1","5","10","15","20","30",
        "1","5","10","1","1","1","1","15","5",
        "10","15","10","20","30","2","5","15",
        "1","10","30","5","10","15","30","50"
    };

    // 成就目标数值
    public static int[] achievementTargets = {
        1,1,1,1,1,4,1,1,1,1,1,1,1,1,35,35,35,35,140,10,100,500,
        1,1,1,1,1,20,100,500,24,24,24,10,100,500,1,6,16,10,100,500,
        43,44
    };

    // 成就勋章图片
    public static int[] achievementBadges = {
        R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang1,
        R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang3,
        R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang2,
        R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang3, R.drawable.chengjiu_xunzhang3, R.drawable.chengjiu_xunzhang4, R.drawable.chengjiu_xunzhang1,
        R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang1,
        R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang3, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang3,
        R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang3, R.drawable.chengjiu_xunzhang4, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang2,
        R.drawable.chengjiu_xunzhang3, R.drawable.chengjiu_xunzhang1, R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang4, R.drawable.chengjiu_xunzhang2,
        R.drawable.chengjiu_xunzhang2, R.drawable.chengjiu_xunzhang3, R.drawable.chengjiu_xunzhang4, R.drawable.chengjiu_xunzhang4
    };

    // ===== 35. 地图图片 =====
    public static int[] mapImages = {
            R.drawable.map1_1,R.drawable.map1_2,R.drawable.map1_3,
            R.drawable.map1_4,R.drawable.map1_5,R.drawable.map1_6,
            R.drawable.map2_1,R.drawable.map2_2,R.drawable.map2_3,
            R.drawable.map2_4,R.drawable.map2_5,R.drawable.map2_6,
            R.drawable.map3_1,R.drawable.map3_2,R.drawable.map3_3,
            R.drawable.map3_4,R.drawable.map3_5,R.drawable.map3_6,
            R.drawable.map4_1,R.drawable.map4_2,R.drawable.map4_3,
            R.drawable.map4_4,R.drawable.map4_5,R.drawable.map4_6,
            R.drawable.map5_1,R.drawable.map5_2,R.drawable.map5_3,
            R.drawable.map5_4,R.drawable.map5_5,R.drawable.map5_6
        };

        // ===== 36. 每张地图关卡波数 =====
        public static int[] mapWaveCounts = {
            10,20,30,25,15,20,
            25,24,62,13,25,16,
            25,13,24,18,16,19,
            11,10,12,13,15,18,
            11,10,12,13,15,18
        };

        // ===== 37. 地图状态 =====
        public static int[][] mapStates = {
            {1,0,0,0,0,0,0},
            {0,0,0,0,0,0,1},
            {0,0,0,0,0,0,0},
            {0,0,0,0,0,0,0}
        };

        /**
         * Index 0 holds an empty string, and the 27 named entries sit at indices 1 to 27 in no
         * season, map or difficulty order; for example, 春季地图 1 appears at indices 1, 4 and 7 for
         * three difficulties. A name's position therefore cannot be computed from a map number,
         * and this array is not parallel to mapImages or mapWaveCounts. Those two have 30 entries
         * each, ordered map1_1 through map5_6 in groups of six; for example, mapImages[8] is
         * map2_3 and mapWaveCounts[8] is 62. mapStates has yet another shape, 4 rows by 7 columns,
         * so none of the map indices carries over to it.
         */
        public static String[] mapNames = {"",
            "春季地图 1 困难模式","春季地图 3 普通模式","春季地图 2 普通模式",
            "春季地图 1 地狱模式","春季地图 3 地狱模式","春季地图 2 地狱模式",
            "春季地图 1 普通模式","春季地图 3 困难模式","春季地图 2 困难模式",
            "春季地图 4 普通模式","春季地图 4 地狱模式","夏季地图 2 普通模式",
            "春季地图 4 困难模式","春季地图 5 普通模式","春季地图 6 普通模式",
            "夏季地图 1 普通模式","春季地图 5 困难模式","春季地图 6 困难模式",
            "夏季地图 5 困难模式","夏季地图 1 困难模式","春季地图 6 地狱模式",
            "夏季地图 3 困难模式","夏季地图 3 普通模式","夏季地图 2 地狱模式",
            "夏季地图 5 普通模式","夏季地图 6 地狱模式","夏季地图 4 地狱模式"};
}
