/*
 * Holds one enemy's name, description and combat numbers, and can be written to a Parcel, with
 * EnemyCreator as its CREATOR. create builds exactly ten enemies from parallel arrays, taking
 * index i of each.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Enemy implements Parcelable {
	String name;
	String description;
	int reward;		//奖励
	int attack;		//攻击力
	int defense;	//防御力
	int health;		//血量
	
	public Enemy () {}
	private Enemy(String n, String d, int hp, int attack, int d1, int r) {
		this.name = n;
		this.description = d;
		this.health = hp;
		this.attack = attack;
		this.defense = d1;
		this.reward = r;		
	}
	
	public static List create(String[] n, String[] d, int[] r, int[] d1, int[] hp, int[] attack){
		List<Enemy> enemyList = new ArrayList<Enemy>();
		// The count is fixed at 10, so each array needs at least ten entries, and any entries
		// after the tenth are ignored.
		for(int i=0; i < 10; ++i) {
			// Arguments follow the constructor's order (hp, attack, d1, r), not create's parameter
			// order (r, d1, hp, attack).
			Enemy e = new Enemy(n[i],d[i],hp[i],attack[i],d1[i],r[i]);
			enemyList.add(e);
		}
		return enemyList;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getDescription() {
		return description;
	}

	public final int getHealth() {
		return health;
	}
	
	public final int getAttack() {
		return attack;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public final int getDefense() {
		return defense;
	}
	
	public final int getReward() {
		return reward;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Written as name, description, reward, attack, defense, health; EnemyCreator has to read
		// them back in this order.
		parcel.writeString(this.name);
		parcel.writeString(this.description);
		parcel.writeInt(this.reward);
		parcel.writeInt(this.attack);
		parcel.writeInt(this.defense);
		parcel.writeInt(this.health);		
	}

	//从EnemyCreator读取信息
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new EnemyCreator();	
}
