package com.brivira.mm.farmTD3;

import android.util.Log;
import com.jallatro.shape.Point;
import com.jallatro.shape.Rect;
import java.util.ArrayList;

/**
 * 用于实现游戏逻辑
 *
 */
public final class GameEngine
{

	public boolean musicOn;
	public long flashStart;
	public TNTnew game;
	TNTView view;

	protected ArrayList frontLayers;	//背景地图前景层，值为Rect
	protected ArrayList backLayers;		//背景地图背景层，值为Rect，加载时四边向外扩展
	public int turretCount;
	/**
	 * After removeTurret2, the first turretCount entries hold the remaining turrets in their
	 * original order.
	 */
	public Turret towers[]; //各个Turret存放
	public int maxTurrets;
	private Turret gameGrid[][];	//根据Turret的tileXY数据存放对应与gameGrid地图上
	public boolean gameOver = false;

	/**
     * 加载指定关卡的地图层
     * @param   mapResourceId   地图编号
     */
	public final void loadMapLayers(int mapResourceId)
    {
    	// Layers are appended and the lists are not cleared here. An id other than 1 to 5 adds
    	// nothing. frontLayers and backLayers must already exist.
    	if(mapResourceId==1){
    		// x values are multiplied by GameConfig.R and y values by GameConfig.T, then
    		// truncated. With GameConfig.R at 1.5, 244 becomes 366.
    		Rect l1=new Rect((int) (0.0F * GameConfig.R),(int) (0.0F * GameConfig.T),true, this,R.drawable.sdmap1_1);
            Rect l2=new Rect((int) (244.0F * GameConfig.R),(int) (0.0F * GameConfig.T),false, this,R.drawable.sdmap1_2);
            Rect l3=new Rect((int) (590.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), true, this,R.drawable.sdmap1_3);
            Rect l4=new Rect((int) (0.0F * GameConfig.R),  (int) (207.0F * GameConfig.T), false, this,R.drawable.sdmap1_4);
            // setBounds gives an area that differs from the constructor position. l5 is placed at
            // 430,179, but its bounds start at 439,173.
            l4.setBounds(0, (int) (207.0F * GameConfig.T), (int) (318.0F * GameConfig.R), (int) (310.0F * GameConfig.T));
            Rect l5=new Rect((int) (430.0F * GameConfig.R),  (int) (179.0F * GameConfig.T), false, this,R.drawable.sdmap1_5);
            l5.setBounds((int) (439.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (604.0F * GameConfig.R), (int) (254.0F * GameConfig.T));
            Rect l6=new Rect((int) (528.0F * GameConfig.R),  (int) (166.0F * GameConfig.T), true, this,R.drawable.sdmap1_6);
            l6.setBounds((int) (606.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (642.0F * GameConfig.R), (int) (290.0F * GameConfig.T));  
         
            
            // The back layers are separate instances with the same values, because the loop below
            // enlarges only backLayers. Sharing the front objects would enlarge them too.
            Rect l21=new Rect((int) (0.0F * GameConfig.R),(int) (0.0F * GameConfig.T),true, this,R.drawable.sdmap1_1);
            Rect l22=new Rect((int) (244.0F * GameConfig.R),(int) (0.0F * GameConfig.T),false, this,R.drawable.sdmap1_2);
            Rect l23=new Rect((int) (590.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), true, this,R.drawable.sdmap1_3);
            Rect l24=new Rect((int) (0.0F * GameConfig.R),  (int) (207.0F * GameConfig.T), false, this,R.drawable.sdmap1_4);
            l24.setBounds(0, (int) (207.0F * GameConfig.T), (int) (318.0F * GameConfig.R), (int) (310.0F * GameConfig.T));
            Rect l25=new Rect((int) (430.0F * GameConfig.R),  (int) (179.0F * GameConfig.T), false, this,R.drawable.sdmap1_5);
            l25.setBounds((int) (439.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (604.0F * GameConfig.R), (int) (254.0F * GameConfig.T));
            Rect l26=new Rect((int) (528.0F * GameConfig.R),  (int) (166.0F * GameConfig.T), true, this,R.drawable.sdmap1_6);
            l26.setBounds((int) (606.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (642.0F * GameConfig.R), (int) (290.0F * GameConfig.T));  
    	
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);           
           
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);
    	}else if(mapResourceId==2){
    		Rect l1=new Rect((int) (246.0F * GameConfig.R), (int) (2.0F * GameConfig.T), false, this,R.drawable.sdmap2_1);
            Rect l2=new Rect((int) (327.0F * GameConfig.R), (int) (3.0F * GameConfig.T), true, this,R.drawable.sdmap2_2);
            Rect l3=new Rect((int) (387.0F * GameConfig.R),  (int) (37.0F * GameConfig.T), false, this,R.drawable.sdmap2_3);
            Rect l4=new Rect((int) (651.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), true, this,R.drawable.sdmap2_4);
            Rect l5=new Rect((int) (0.0F * GameConfig.R),  (int) (70.0F * GameConfig.T), true, this,R.drawable.sdmap2_5);
            Rect l6=new Rect((int) (149.0F * GameConfig.R),  (int) (300.0F * GameConfig.T), false, this,R.drawable.sdmap2_6);
            Rect l7=new Rect((int) (630.0F * GameConfig.R),  (int) (210.0F * GameConfig.T), true, this,R.drawable.sdmap2_7);
            Rect l8=new Rect((int) (739.0F * GameConfig.R),  (int) (245.0F * GameConfig.T), true, this,R.drawable.sdmap2_8);

            Rect l21=new Rect((int) (246.0F * GameConfig.R), (int) (2.0F * GameConfig.T), false, this,R.drawable.sdmap2_1);
            Rect l22=new Rect((int) (327.0F * GameConfig.R), (int) (3.0F * GameConfig.T), true, this,R.drawable.sdmap2_2);
            Rect l23=new Rect((int) (387.0F * GameConfig.R),  (int) (37.0F * GameConfig.T), false, this,R.drawable.sdmap2_3);
            Rect l24=new Rect((int) (651.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), true, this,R.drawable.sdmap2_4);
            Rect l25=new Rect((int) (0.0F * GameConfig.R),  (int) (70.0F * GameConfig.T), true, this,R.drawable.sdmap2_5);
            Rect l26=new Rect((int) (149.0F * GameConfig.R),  (int) (300.0F * GameConfig.T), false, this,R.drawable.sdmap2_6);
            Rect l27=new Rect((int) (630.0F * GameConfig.R),  (int) (210.0F * GameConfig.T), true, this,R.drawable.sdmap2_7);
            Rect l28=new Rect((int) (739.0F * GameConfig.R),  (int) (245.0F * GameConfig.T), true, this,R.drawable.sdmap2_8);
            
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);  
            frontLayers.add(l7);  
            frontLayers.add(l8); 
            
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);  
            backLayers.add(l27);  
            backLayers.add(l28); 
    	}else if(mapResourceId==3){
    		        Rect l1=new Rect((int) (0.0F * GameConfig.R), (int) (0.0F * GameConfig.T), true, this,R.drawable.xuedi1);
            Rect l2=new Rect((int) (579.0F * GameConfig.R), (int) (0.0F * GameConfig.T), true, this,R.drawable.xuedi2);
            Rect l3=new Rect((int) (684.0F * GameConfig.R),  (int) (16.0F * GameConfig.T), true, this,R.drawable.xuedi3);
            Rect l4=new Rect((int) (271.0F * GameConfig.R),  (int) (130.0F * GameConfig.T), false, this,R.drawable.xuedi4);
            Rect l5=new Rect((int) (640.0F * GameConfig.R),  (int) (283.0F * GameConfig.T), false, this,R.drawable.xuedi5);      

            Rect l21=new Rect((int) (0.0F * GameConfig.R), (int) (0.0F * GameConfig.T), true, this,R.drawable.xuedi1);
            Rect l22=new Rect((int) (579.0F * GameConfig.R), (int) (0.0F * GameConfig.T), true, this,R.drawable.xuedi2);
            Rect l23=new Rect((int) (684.0F * GameConfig.R),  (int) (16.0F * GameConfig.T), true, this,R.drawable.xuedi3);
            Rect l24=new Rect((int) (271.0F * GameConfig.R),  (int) (130.0F * GameConfig.T), false, this,R.drawable.xuedi4);
            Rect l25=new Rect((int) (640.0F * GameConfig.R),  (int) (283.0F * GameConfig.T), false, this,R.drawable.xuedi5);
     
            
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);

            
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);

    	}else if(mapResourceId==4){
    		        Rect l1=new Rect((int) (0.0F * GameConfig.R), (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi0);
            Rect l2=new Rect((int) (138.0F * GameConfig.R), (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi1);
            Rect l3=new Rect((int) (484.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi2);
            Rect l4=new Rect((int) (599.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi3);
            Rect l5=new Rect((int) (691.0F * GameConfig.R),  (int) (8.0F * GameConfig.T), false, this,R.drawable.mudi4);
            Rect l6=new Rect((int) (757.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi5);
            
            // l7 to l9 go only into frontLayers and have no back copies.
            Rect l7=new Rect((int) (226.0F * GameConfig.R),  (int) (187.0F * GameConfig.T), false, this,R.drawable.mudi6);
            Rect l8=new Rect((int) (323.0F * GameConfig.R),  (int) (168.0F * GameConfig.T), true, this,R.drawable.mudi7);
            Rect l9=new Rect((int) (428.0F * GameConfig.R),  (int) (156.0F * GameConfig.T), false, this,R.drawable.mudi8);
            Rect l10=new Rect((int) (689.0F * GameConfig.R),  (int) (214.0F * GameConfig.T), false, this,R.drawable.mudi9);
            
            Rect l21=new Rect((int) (0.0F * GameConfig.R), (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi0);
            Rect l22=new Rect((int) (138.0F * GameConfig.R), (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi1);
            Rect l23=new Rect((int) (484.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi2);
            Rect l24=new Rect((int) (599.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi3);
            Rect l25=new Rect((int) (691.0F * GameConfig.R),  (int) (8.0F * GameConfig.T), false, this,R.drawable.mudi4);
            Rect l26=new Rect((int) (757.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), false, this,R.drawable.mudi5);
            
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);
            frontLayers.add(l7);
            frontLayers.add(l8);
            frontLayers.add(l9);
            frontLayers.add(l10);
            
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);
            
            
            // This rect has no drawable and is added only to backLayers, covering 220,156 to
            // 500,309 before scaling.
            Rect l_1=new Rect((int) (220.0F * GameConfig.R),  (int) (156.0F * GameConfig.T),(int) (500.0F * GameConfig.R),(int) (309.0F * GameConfig.T));
            
            backLayers.add(l_1);
            backLayers.add(l10);
    	}
    	
    	
    	
    	else if(mapResourceId==5){
    		// Map 5 uses the same drawables, positions and bounds as map 1.
    		Rect l1=new Rect((int) (0.0F * GameConfig.R),(int) (0.0F * GameConfig.T),true, this,R.drawable.sdmap1_1);
            Rect l2=new Rect((int) (244.0F * GameConfig.R),(int) (0.0F * GameConfig.T),false, this,R.drawable.sdmap1_2);
            Rect l3=new Rect((int) (590.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), true, this,R.drawable.sdmap1_3);
            Rect l4=new Rect((int) (0.0F * GameConfig.R),  (int) (207.0F * GameConfig.T), false, this,R.drawable.sdmap1_4);
            l4.setBounds(0, (int) (207.0F * GameConfig.T), (int) (318.0F * GameConfig.R), (int) (310.0F * GameConfig.T));
            Rect l5=new Rect((int) (430.0F * GameConfig.R),  (int) (179.0F * GameConfig.T), false, this,R.drawable.sdmap1_5);
            l5.setBounds((int) (439.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (604.0F * GameConfig.R), (int) (254.0F * GameConfig.T));
            Rect l6=new Rect((int) (528.0F * GameConfig.R),  (int) (166.0F * GameConfig.T), true, this,R.drawable.sdmap1_6);
            l6.setBounds((int) (606.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (642.0F * GameConfig.R), (int) (290.0F * GameConfig.T));  
         
            
            Rect l21=new Rect((int) (0.0F * GameConfig.R),(int) (0.0F * GameConfig.T),true, this,R.drawable.sdmap1_1);
            Rect l22=new Rect((int) (244.0F * GameConfig.R),(int) (0.0F * GameConfig.T),false, this,R.drawable.sdmap1_2);
            Rect l23=new Rect((int) (590.0F * GameConfig.R),  (int) (0.0F * GameConfig.T), true, this,R.drawable.sdmap1_3);
            Rect l24=new Rect((int) (0.0F * GameConfig.R),  (int) (207.0F * GameConfig.T), false, this,R.drawable.sdmap1_4);
            l24.setBounds(0, (int) (207.0F * GameConfig.T), (int) (318.0F * GameConfig.R), (int) (310.0F * GameConfig.T));
            Rect l25=new Rect((int) (430.0F * GameConfig.R),  (int) (179.0F * GameConfig.T), false, this,R.drawable.sdmap1_5);
            l25.setBounds((int) (439.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (604.0F * GameConfig.R), (int) (254.0F * GameConfig.T));
            Rect l26=new Rect((int) (528.0F * GameConfig.R),  (int) (166.0F * GameConfig.T), true, this,R.drawable.sdmap1_6);
            l26.setBounds((int) (606.0F * GameConfig.R), (int) (173.0F * GameConfig.T), (int) (642.0F * GameConfig.R), (int) (290.0F * GameConfig.T));  
    	
            frontLayers.add(l1);
            frontLayers.add(l2);
            frontLayers.add(l3);
            frontLayers.add(l4);
            frontLayers.add(l5);
            frontLayers.add(l6);           
           
            backLayers.add(l21);
            backLayers.add(l22);
            backLayers.add(l23);
            backLayers.add(l24);
            backLayers.add(l25);
            backLayers.add(l26);
    	}
           
        // Back layers are grown by a quarter of this drawable's height, truncated. A height of 60
        // gives 15, so each back rect grows 15 on every side and 30 in width and height.
        int bounds=(int)( getDrawable(R.drawable.bigwalker_died1).getIntrinsicHeight() / 4.0);// 横向人物边缘需要多出来的宽与高
    		// Every call runs this loop over all of backLayers, including rects added by earlier
    		// calls, which are grown again.
    		for(Object backLayer2:backLayers){
            	Rect backLayer=(Rect)backLayer2;
            	backLayer.setTop(backLayer.getTop() - bounds );
            	backLayer.setLeft(backLayer.getLeft() - bounds );
            	backLayer.setBottom(backLayer.getBottom() + bounds);
            	backLayer.setRight(backLayer.getRight() + bounds);
            	// The corner points are moved by hand along with the edges, so corners and edges
            	// describe the same enlarged area.
            	backLayer.setBottomLeft(new Point(backLayer.getBottomLeft().x -bounds,backLayer.getBottomLeft().y +bounds));
            	backLayer.setBottomRight(new Point(backLayer.getBottomRight().x +bounds,backLayer.getBottomRight().y +bounds));
            	backLayer.setTopLeft(new Point(backLayer.getTopLeft().x -bounds,backLayer.getTopLeft().y -bounds));
            	backLayer.setTopRight(new Point(backLayer.getTopRight().x +bounds,backLayer.getTopRight().y -bounds));
        }
    	
    	
    }

    //扣除能量，并按剩余能量发出提示、震动和闪烁标志
	public final void onInputEvent(Enemy2 enemy)
	{
		// Type 0 enemies change nothing: no energy loss, vibration, flash or message.
		if (enemy.type == 0)
		{
			return;
		}
		// A boss costs 2, so energy can step past a single value. Going from 10 to 8 skips 9, and
		// its tip is not sent.
		if(enemy.isBoss)
			GameConfig.energy-=2;			
		else GameConfig.energy--;
		// Energy is held at zero, so a boss at 1 leaves 0, not -1.
		if(GameConfig.energy<0){
			GameConfig.energy = 0;	
		}
		
		if(game.blocked){		
			// These three checks are independent ifs, each guarded by its own flag, so each tip is
			// sent at most once while its flag stays set.
			if((GameConfig.energy==9||GameConfig.energy==11)&&!game.flagAE&&view.renderer.tipsEnabled){		
			    sendTextMessage(231, "", 0);
			    game.flagAE=true;
			  }if((GameConfig.energy==8||GameConfig.energy==10)&&!game.flagAF){	
				    sendTextMessage(229, "", 0);
				    game.flagAF=true;
			     }if(GameConfig.energy==5&&!game.flagAG){
			    game.flagAG=true;
			    sendTextMessage(229, "", 0);
			    }   			
	       }else if(!game.bossMode){
	       	     // flagAE is read but not set here, so this message is sent at both 11 and 9.
	       	     if((GameConfig.energy==9||GameConfig.energy==11)&&!game.flagAE){	    	
				    sendTextMessage(229, "", 0);
				   }
			}			
		
		// Vibration, the flash start and the energy message happen for every counted hit, even
		// when energy is already 0.
		if (GameConfig.vibrateEnabled)
			game.vibrator.vibrate(GameConfig.vibrateDuration);
		musicOn = true;
		// The time of the latest energy loss is stored as a System.currentTimeMillis value.
		flashStart = System.currentTimeMillis();
		sendTextMessage(111, String.valueOf(GameConfig.energy), 0);
	}

	//移除炮塔，并把后面的炮塔依次前移
	public final void removeTurret2(Turret turret1)
    {
        int i = 0;
        while (true)
        {
            // These resets run on every pass with the same values, so the turret ends with count
            // 0, level 0 and state 3.
            turret1.count = 0;
            turret1.level = 0;
            turret1.state = 3;
            // The loop ends once i reaches turretCount. The count then drops by one and is never
            // left below zero.
            if (i >= turretCount)
            {
                turretCount--;
                if (turretCount < 0)
                {
                    turretCount = 0;
                }
                return;
            }
            if (towers[i] == turret1)
            {
            	Log.v("GameEngine.java  deleteTurret", "@@@gameGrid["+turret1.tileX+"][" + turret1.tileY+ "]==null");
                // The grid is indexed [tileX][tileY], so the tile becomes empty as soon as the
                // turret is matched.
                gameGrid[turret1.tileX][turret1.tileY] = null;
                towers[i] = null;
            }
            // Any other null found within the first turretCount slots is filled the same way, so
            // the live turrets stay packed at the front.
            if (towers[i] == null)
            {
                // Moving the next entry into an emptied slot pulls every later turret down by one
                // as i advances. With towers A,B,C and turretCount 3, removing B gives A,C,null,
                // and turretCount ends at 2. Since i+1 reaches turretCount, towers needs at least
                // turretCount+1 slots.
                towers[i] = towers[i + 1];
                towers[i + 1] = null;
            }
            i++;
        }
    }

}
