/*
 * Describes one achievement, can be written to a Parcel, and uses AchievementCreator as its
 * CREATOR. createList builds one instance per name, taking the i-th entry of each parallel array
 * and list and turning reward and progress into text.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

//实现parcelable接口的成就类
public class Achievement implements Parcelable {
	String name;//成就名称
	String progress;//玩家状态进度
	String hint;//进度提示
	int type=0;//类型
	int target;//目标数值
	int index=0;//类索引
	String description;//描述
	String reward;//奖励
	
	//返回进度文本
	public final String getProgress(){
		return progress;
	}
	
	public Achievement() {}
	
	//实现parcelable接口的必要方法describeContents和writeToParcel
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order is the Parcel layout, so AchievementCreator has to read name, progress, hint,
		// type, target, index, description and reward in the same order.
		parcel.writeString(this.name);
		parcel.writeString(this.progress);
		parcel.writeString(this.hint);
		parcel.writeInt(this.type);
		parcel.writeInt(this.target);
		parcel.writeInt(this.index);
		parcel.writeString(this.description);
		parcel.writeString(this.reward);
	}
	
	//从AchievementCreator读取信息
	public static final Parcelable.Creator CREATOR = new AchievementCreator();
	
	//创建成就对象列表
	public static List createList(String[] name,String[] description,String[] hint,int[] reward,int[] target,List progress,List type){
		List<Achievement> achievementList=new ArrayList<Achievement>();
		// Every array and list must be at least as long as name, or the indexing throws.
		for(int i=0;i<name.length;i++){
			Achievement ac = new Achievement();
			ac.description=description[i];
			ac.name = name[i];			//成就名称
			ac.index = i;			//类型索引
			// The type set by this range chain is replaced by type.get(i) below, so the type list
			// decides the final value.
			if(i>=0 && i<=22){		//初始值
				ac.type = 0;
			}else if(i>=23 && i<=36){
				ac.type = 0;
			}else if(i>=37 && i<=40){
				ac.type = 2;
			}else if(i>=41 && i<=43){
				ac.type = 1;
			}else {
				ac.type = 0;
			}
			ac.hint = hint[i];
			ac.reward = reward[i]+"";
			ac.target = target[i];
			// Appending "" gives the text form, so 3 becomes "3" and a null entry becomes "null".
			ac.progress=progress.get(i)+"";
			// The entry must be an Integer; a null entry throws when unboxed.
			ac.type=(Integer) type.get(i);
			achievementList.add(ac);
		}
		return achievementList;
	}
	public final int getType(){
	return this.type;
	}
	public final void setType(int type){
		this.type=type;
	}
	public final void setProgress(String progress){
		this.progress=progress;
	}
	
	public final String getReward(){
		return reward;
	}
	
	public final int getIndex(){
		return index;
	}
	
	public final String getDescription(){
		return description;
	}

	public final int getTarget() {
		return target;
	}

	public final String getName() {
		return name;
	}

	public final String getHint() {
		return hint;
	}

	/**
	 * Returns the same type field as getType.
	 */
	public final int getCategory() {
		return type;
	}
}
