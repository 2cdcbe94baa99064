/*
 * Describes one plant: catalogue values, unlock and upgrade state, five stats, and six-entry
 * duration, yield and price tables indexed by upgrade level 0 to 5. create builds a fixed set of
 * 28 plants from parallel tables, in four types of seven. It picks each plant's stat row by the
 * plant's place within its type and reads each unlocked plant's upgrade level from
 * SharedPreferences. Locked plants get placeholder text and values and upgrade level 5.
 * writeToParcel uses a fixed field order that PlantCreator has to read back.
 */
package com.jallatro.xitong.util;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 植物数据类,保存植物的基本信息、属性和各强化等级的数值
 */
public class Plant implements Parcelable {	
	String name;								//植物名称
	String description;							//植物描述
	float cost;									//种子价格
	int level;									//要求等级
	String icon;								//种子图标	
	/**
	 * 0 means locked; unlock() sets it to 1.
	 */
	int unlocked = 0;							//是否解锁	
	private float upgradePrice;					// 强化价格
	float basePrice;					// 基本售价
	int upgradeLevel;							//强化等级 0-5
	String imageName;							//本地drawable图片资源名字
	int stat0,stat1,stat2,stat3,stat4;			//Plant的五个属性表示
	private int pendingFlag;					// 准备标记
	float duration0,duration1,duration2,duration3,duration4,duration5;
	float yield0,yield1,yield2,yield3,yield4,yield5;
	float price0,price1,price2,price3,price4,price5;
	float growTime;//生长时间
	float harvestTime;//收获时间
	
	public Plant(){}
	
	//创建Plant对象
	private Plant(String n, String d, float cost, float growtime, float h, String ico, int lv, int un,
			String iName, int[] stats, float[] duration,float[] yield, float[] price,  float basePrice){
		this.name = n;
		this.description = d;
		this.cost = cost;
		this.growTime = growtime;
		this.harvestTime = h;
		this.icon = ico;
		this.level = lv;
		this.unlocked = un;
		this.upgradeLevel = 0;
		// upgradeLevel and pendingFlag start at 0 here; create then replaces the level.
		this.pendingFlag = 0;
		this.imageName = iName;
		this.stat0 = stats[0];
		this.stat1 = stats[1];
		this.stat2 = stats[2];
		this.stat3 = stats[3];
		this.stat4 = stats[4];
		this.duration0 = duration[0];
		this.duration1 = duration[1];
		this.duration2 = duration[2];
		this.duration3 = duration[3];
		this.duration4 = duration[4];
		this.duration5 = duration[5];
		this.yield0 = yield[0];
		this.yield1 = yield[1];
		this.yield2 = yield[2];
		this.yield3 = yield[3];
		this.yield4 = yield[4];
		this.yield5 = yield[5];
		this.price0 = price[0];
		this.price1 = price[1];
		this.price2 = price[2];
		this.price3 = price[3];
		this.price4 = price[4];
		this.price5 = price[5];
		this.basePrice = basePrice;		
	}
	
	//创建Plant对象列表
	@SuppressWarnings("rawtypes")
	public static List create(String[] n, String[] d, String[] ico, float[] cost, float[] growing, float[] harvesting, int[] lv, 
			String[] iName, int[][][] stats,  SharedPreferences pref,  float[][] duration, 
			float[][] yield, float[][] price,  float[] upgradePrice,  float[] basePrice, int[][] unlockPlantsFlag){
		List<Plant> plantsList = new ArrayList<Plant>();		
		float[] duration1 = {5,5,5,5,5,5};
		// i runs from 0 to 27, so each per-plant array needs 28 entries and unlockPlantsFlag needs
		// four rows of seven.
		for (int i =0; i <= 27; ++i){		
			// For example, i = 17 gives type 2 and number 3.
			int type = i/7;				//种子类型 0, 1, 2, 3
			int number = i%7;			//类型内序号，0-6
			int unlockFlag = unlockPlantsFlag[type][number];
			int[] s;
			// Within a type, number 0 uses stats row 0, numbers 1-3 use row 1 and numbers 4-6 use
			// row 2; i = 12 has number 5 and so uses stats[1][2].
			if(i % 7 == 0) {	//每类第一个使用第一组属性
				s = stats[i/7][0];
			} else if(i % 7 < 4 && i % 7 != 0) {	//序号1-3使用第二组属性
				s = stats[i/7][1];
			} else {			//其余使用第三组属性
				s = stats[i/7][2];
			}
			
			float[] d1 = duration[i];
			float[] y1 = yield[i];
			float[] price1 = price[i];
			Plant p = null;
			// A flag of 0 means locked. The plant gets placeholder name and description, 5 for its
			// numbers, the all-5 duration1 table for duration, yield and price, and upgrade level
			// 5; its upgradePrice stays 0.
			if(0 == unlockFlag){
				p = new Plant("未解锁","听说是个很厉害的家伙",5,5,5,"未解锁",lv[i],unlockFlag,iName[i],
						s,duration1,duration1,duration1,5);
				p.setUpgradeLevel(5);
			}else{
				p = new Plant(n[i],d[i],cost[i],growing[i],harvesting[i],ico[i],lv[i],unlockFlag,iName[i],
						s,d1,y1,price1,basePrice[i]);
				p.upgradePrice = upgradePrice[i];				
 				// The saved key uses a 1-based number: type 2, number 3 reads
 				// "qianghuazhiwutype2number4", and the level is 0 when nothing is saved.
 				p.upgradeLevel = pref.getInt("qianghuazhiwutype" + type + "number" + (number + 1), 0);
			}			
			plantsList.add(p);				
		}
		return plantsList;			
	}
	
	//获得植物五种属性
	public final int getStat(int index) {
		int result = 0;
		// Indices outside 0-4 skip every case, so the method returns 0.
		switch(index){
			case 0:result = stat0; break;
			case 1:result = stat1; break;
			case 2:result = stat2; break;
			case 3:result = stat3; break;
			case 4:result = stat4; break;	
		}
		return result;
	}
	
	public final float getBasePrice() {
		return this.basePrice;
	}
	
	//设置植物强化等级
	public final void setUpgradeLevel(int level){
		this.upgradeLevel = level;		
	}
	
	//获得植物名称
	public final String getName(){
		return name;		
	}
	
	//获得植物等级
	public final int getLevel(){
		return this.level;
	}
	
	public final int getUnlocked(){
		return this.unlocked;
	}
	
	//获得植物描述 
	public final String getDescription(){
		return this.description;
	}
	
	//获得植物强化等级
	public final int getUpgradeLevel(){
		return this.upgradeLevel;
	}
	
	//获得植物图标
	public final String getIcon(){
		return this.icon;
	}
	
	//解锁植物
	public final void unlock(){
		// Only the flag changes; a locked plant's placeholder name and values stay as they were.
		this.unlocked = 1;
	}

	public final float getDuration(int upgrade) {
		float result = 0;
		// Upgrade levels 0-5 pick the matching field, and any other value returns 0; getYield and
		// getPrice follow the same rule.
		switch (upgrade) {
			case 0:result = this.duration0; break;
			case 1:result = this.duration1; break;
			case 2:result = this.duration2; break;
			case 3:result = this.duration3; break;
			case 4:result = this.duration4;	break;
			case 5:result = this.duration5;	break;
		}
		return result;
	}
	
	public final float getYield(int upgrade) {
		float result = 0;
		switch (upgrade) {
			case 0:result = this.yield0; break;
			case 1:result = this.yield1; break;
			case 2:result = this.yield2; break;
			case 3:result = this.yield3; break;
			case 4:result = this.yield4;	break;
			case 5:result = this.yield5;	break;
		}
		return result;
	}
	
	public final float getPrice(int upgrade) {
		float result = 0;
		switch (upgrade) {
			case 0:result = this.price0; break;
			case 1:result = this.price1; break;
			case 2:result = this.price2; break;
			case 3:result = this.price3; break;
			case 4:result = this.price4; break;
			case 5:result = this.price5; break;
		}
		return result;
	}
	
	public final String getImageName() {
		// 本地drawable的资源图片名
		return this.imageName;
	}
	
	//实现Parcelable接口的必要方法
	@Override
	public int describeContents() {
		return 0;
	}
		
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Fields are written in this order, with basePrice last; upgradePrice and pendingFlag are
		// not written here.
		parcel.writeString(this.name);
		parcel.writeString(this.description);
		parcel.writeString(this.icon);
		parcel.writeFloat(this.cost);
		parcel.writeFloat(this.growTime);
		parcel.writeFloat(this.harvestTime);
		parcel.writeInt(this.level);
		parcel.writeInt(this.unlocked);
		parcel.writeInt(this.upgradeLevel);
		parcel.writeString(this.imageName);
		parcel.writeInt(stat0);
		parcel.writeInt(stat1);
		parcel.writeInt(stat2);
		parcel.writeInt(stat3);
		parcel.writeInt(stat4);
		
		parcel.writeFloat(duration0);
		parcel.writeFloat(duration1);
		parcel.writeFloat(duration2);
		parcel.writeFloat(duration3);
		parcel.writeFloat(duration4);
		parcel.writeFloat(duration5);
		
		parcel.writeFloat(yield0);
		parcel.writeFloat(yield1);
		parcel.writeFloat(yield2);
		parcel.writeFloat(yield3);
		parcel.writeFloat(yield4);
		parcel.writeFloat(yield5);
		
		parcel.writeFloat(price0);
		parcel.writeFloat(price1);
		parcel.writeFloat(price2);
		parcel.writeFloat(price3);
		parcel.writeFloat(price4);
		parcel.writeFloat(price5);
		parcel.writeFloat(basePrice);
	}
	
	//读取
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new PlantCreator();
}
