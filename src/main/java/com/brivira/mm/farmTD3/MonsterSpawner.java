package com.brivira.mm.farmTD3;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 怪物生成器：根据配置的出怪峰值、波进行出怪，每个对象均是1个出怪波中的某种类型
 * 该波怪在指定时间内均分数量出怪
 */
public final class MonsterSpawner
{
    /**
     * Fields are public so other code can read or change spawn state directly.
     */
    public int spawnLimit;// done when spawnCount reaches it
    public long lastSpawnTime;// 上次出怪时间
    public int spawnCount;// 当前出怪序号
    public int monsterKind;// 这类出怪的怪物类型

    public int waveNum;// 波数
    public int bossWave;
    public int bossKind;
    public int pathType;//0 正常走 ，1 随机走 ，2 反向走
    /**
     * Spacing unit between spawns: each spawn is due interval/3 after the previous one, counted
     * from lastSpawnTime.
     */
    public final long spawnInterval;

    /** 游戏场景 */
    public GameEngine scene;
    public int[] pathX;
    public int[] pathY;

    public int[][] gridMap;
    public MonsterSpawner(int kind, int limit, long interval, int bossWave,
                          int bossKind, int[][] gridMap, int waveNum, GameEngine s, Random r)
    {
        // nextInt(3) yields 0, 1 or 2, and noBossMode forces 1, so the default case is never taken
        // and pathX/pathY are always set before the path finder reads them.
        pathType=r.nextInt(3);
        // nextInt throws IllegalArgumentException for a bound of 0 or less, so scaleY must make
        // 150*scaleY at least 1. Every case ends at (400, goalY), the same point given to the
        // PathFinder as start.
        int goalY=(int)(400*GameConfig.scaleY);
        int upperY=(int)(150*GameConfig.scaleY);
        int lowerY=(int)(300*GameConfig.scaleY);

        int midX=400;
        int width=800;
        int margin=(int)(50*GameConfig.scaleX);

        int rightMidX=400;
        int rightUpperY=(int)(150*GameConfig.scaleY);
        int rightLowerY=(int)(300*GameConfig.scaleY);
        int rightMargin=(int)(50*GameConfig.scaleX);
        if(s.game.noBossMode) pathType=1;
        // 生成出怪路径的途经点：0 从左侧进入，1 从上方进入，2 从右侧进入
        switch(pathType){
            case 0: {
                // entry is the height entered at; below upperY the route gets an extra vertical leg from
                // upperY down to lowerY at column turnX.
                int entry = r.nextInt(lowerY);
                if (entry < upperY) {
                    pathX = new int[4];
                    pathY = new int[4];
                    int turnX = r.nextInt(midX);
                    pathX[0] = (0 - margin);
                    pathX[1] = turnX;
                    pathX[2] = turnX;
                    pathX[3] = midX;

                    pathY[0] = entry;
                    pathY[1] = upperY;
                    pathY[2] = lowerY;
                    pathY[3] = goalY;
                } else {
                    pathX = new int[3];
                    pathY = new int[3];
                    int turnX = r.nextInt(midX);
                    pathX[0] = (-margin);
                    pathX[1] = turnX;
                    pathX[2] = midX;

                    pathY[0] = entry;
                    pathY[1] = lowerY;
                    pathY[2] = goalY;
                }
            }
            break;
            case 1:{ {
                int entry = r.nextInt(width);
                if (entry < midX) {
                    pathX = new int[4];
                    pathY = new int[4];
                    // entry < 400 here, so the bound 400 - entry is positive and turnX falls in [entry, 400).
                    int turnX = r.nextInt(midX - entry) + entry;
                    pathX[0] = (entry);
                    // Randomly picks whether the horizontal move to turnX happens before or after
                    // the drop to upperY.
                    if (r.nextBoolean()) {
                        pathX[1] = (entry);
                        pathX[2] = (turnX);
                    } else {
                        pathX[1] = (turnX);
                        pathX[2] = (turnX);
                    }
                    pathX[3] = (midX);

                    pathY[0] = (0 - margin);
                    pathY[1] = (upperY);
                    pathY[2] = (lowerY);
                    pathY[3] = (goalY);
                } else {
                    pathX = new int[4];
                    pathY = new int[4];
                    // entry == 400 would give nextInt(0), which throws, so turnX is pinned to 400;
                    // otherwise turnX falls in [400, entry).
                    int turnX = entry > midX ? r.nextInt(entry - midX) + midX : midX;
                    pathX[0] = (entry);
                    if (r.nextBoolean()) {
                        pathX[1] = (entry);
                        pathX[2] = (turnX);
                    } else {
                        pathX[1] = (turnX);
                        pathX[2] = (turnX);
                    }
                    pathX[3] = (midX);

                    pathY[0] = (0 - margin);
                    pathY[1] = (upperY);
                    pathY[2] = (lowerY);
                    pathY[3] = (goalY);
                }
            }
            }
            break;
            case 2:{
                int entry=r.nextInt(rightLowerY);
                if(entry<rightUpperY) {
                    pathX = new int[4];
                    pathY = new int[4];
                    // turnX falls in the right half, [400, 800); the entry x is rightMargin past 800.
                    int turnX = r.nextInt(rightMidX) + rightMidX;
                    pathX[0]= (rightMargin + width);
                    pathX[1] = (turnX);
                    pathX[2] = (turnX);
                    pathX[3]= (rightMidX);

                    pathY[0] = (entry);
                    pathY[1] = (rightUpperY);
                    pathY[2] = (rightLowerY);
                    pathY[3] = (goalY);
                } else {
                    pathX = new int[3];
                    pathY = new int[3];
                    int turnX = r.nextInt(rightMidX) + rightMidX;
                    pathX[0]= (rightMargin + width);
                    pathX[1] = (turnX);
                    pathX[2]= (rightMidX);

                    pathY[0] = (entry);
                    pathY[1] = (rightLowerY);
                    pathY[2] = (goalY);
                }
            }
            break;
            default:{

            }
            break;
        }
        this.spawnLimit = limit;
        this.spawnCount = 1;// 出怪波从1开始
        this.monsterKind = kind;
        this.lastSpawnTime = s.gameTime;// 初始化时间
        this.spawnInterval = interval;
        this.gridMap = gridMap;
        this.bossWave = bossWave;
        this.waveNum = waveNum;
        this.scene = s;

        // load the boss image
        scene.getDrawable(R.drawable.bike_small_arctic_boss_flying1);
        this.bossKind = bossKind;

        // Start and goal are the same point; the actual route is shaped by the waypoints set
        // below.
        com.jallatro.pathfinding.PathPoint start = new com.jallatro.pathfinding.PathPoint(400, (int)(400*GameConfig.scaleY));

        // Find a path through the waypoints
        long begin=System.currentTimeMillis();
        Log.v("TargetFactory.java","@#$findPath()  begin ");
        com.jallatro.pathfinding.PathFinder finder=new com.jallatro.pathfinding.PathFinder(start, start, this.scene.backLayers, (int)(this.scene.getDrawable(R.drawable.bigwalker_died1).getIntrinsicHeight()/4.0));
        finder.setWaypoints(pathX, pathY);
        finder.setCellSize((int)GameConfig.cellWidth, (int)GameConfig.cellHeight);
        List goalList = finder.findPath();
        Log.v("TargetFactory.java","@#$findPath()  end  time =="+(System.currentTimeMillis()-begin));
        int[] routeX = new int[goalList.size()];
        int[] routeY = new int[goalList.size()];
        com.jallatro.pathfinding.PathPoint goal ;
        for(int i=0;i<goalList.size();i++){
            goal = (com.jallatro.pathfinding.PathPoint)goalList.get(i);
            routeX[i] = goal.x;
            routeY[i] = goal.y;
        }

        pathX=routeX;
        pathY=routeY;

        String xzb="";
        String yzb="";
        for(int i=0;i<pathX.length;i++){
            xzb=xzb+pathX[i]+",";
            yzb=yzb+pathY[i]+",";
        }
        System.out.println("xzuobiaoString1 ----------------》》"+xzb);
        System.out.println("yzuobiaoString1 ----------------》》"+yzb);
        // Keeps only the turns: a point is kept when both x and y differ from the last kept point,
        // together with the point just before it (the corner). Example: (0,0),(1,0),(2,0),(2,1)
        // becomes (0,0),(2,0),(2,1). A route with no turn leaves both lists empty.
        int before=0;
        ArrayList<Integer> keptX=new ArrayList<Integer>();
        ArrayList<Integer> keptY=new ArrayList<Integer>();
        for(int i=1;i<routeX.length;i++){
            if(routeX[i]!=routeX[before]&&routeY[i]!=routeY[before]){
                // before == 0 makes the first turn also emit point 0.
                if(i-before>1||before==0){
                    if(i-before>1&&before!=i-1){
                        if(before==0){
                            keptX.add(routeX[before]);
                            keptY.add(routeY[before]);
                        }
                    }
                    keptX.add(routeX[i-1]);
                    keptY.add(routeY[i-1]);
                }
                keptX.add(routeX[i]);
                keptY.add(routeY[i]);
                before=i;

            }

        }
        // The last leg runs straight to the goal, so its end is no turn: it is kept all the same,
        // or the walk would stop short of the exit.
        if(routeX.length>1&&!keptX.isEmpty()&&(keptX.get(keptX.size()-1)!=routeX[routeX.length-1]||keptY.get(keptY.size()-1)!=routeY[routeY.length-1])){
            keptX.add(routeX[routeX.length-1]);
            keptY.add(routeY[routeY.length-1]);
        }
        int[] newX=new int[keptX.size()];
        int[] newY=new int[keptY.size()];
        for(int i=0;i<keptX.size();i++){
            newX[i]=keptX.get(i);
            newY[i]=keptY.get(i);
        }
        pathX=newX;
        pathY=newY;
        System.out.println("sizeis ----------------》》"+pathX.length);
        String xzb2="";
        String yzb2="";
        for(int i=0;i<pathX.length;i++){
            xzb2=xzb2+pathX[i]+",";
            yzb2=yzb2+pathY[i]+",";
        }
        System.out.println("xzuobiaoString2 ----------------》》"+xzb2);
        System.out.println("yzuobiaoString2 ----------------》》"+yzb2);

        // With an empty or one-point route the counter starts at spawnLimit instead of 1, which
        // lengthens every wait in trySpawn because the delay scales with spawnCount.
        if(goalList.size()<=1||pathX.length<=0){
            spawnCount=limit;
        }
    }

    public final void trySpawn()
    {
        // lastSpawnTime is only set in the constructor, so spawn n is due once n*interval/3 has
        // passed since creation. Example: interval 3000 puts the third spawn at 3000. At most one
        // enemy spawns per call, so a late call catches up one spawn per call.
        long tm = spawnCount * spawnInterval / 3;
        if (waveNum == 1)
        {
            // Wave 1 moves the schedule one step earlier: the first spawn comes as soon as
            // gameTime passes lastSpawnTime.
            tm = (spawnCount - 1) * spawnInterval / 3;
        }
        if (this.scene.gameTime - this.lastSpawnTime > tm)
        {
            // 最后一波，出BOSS
            if (spawnCount == bossWave&&!scene.game.noBossMode)
            {
                this.scene.addEnemy(new Enemy2(this.scene), this.gridMap, this.bossKind, pathType, true, this.waveNum, pathX, pathY);
            }
            else
            {
                this.scene.addEnemy(new Enemy2(this.scene), this.gridMap, this.monsterKind, pathType, false, this.waveNum, pathX, pathY);
            }
            spawnCount++;
        }
    }

}
