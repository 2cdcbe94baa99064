/*
 * Rebuilds an Enemy from a Parcel: two strings, then four ints, read in the order they were
 * written.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

final class EnemyCreator
    implements Parcelable.Creator
{

    EnemyCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Adding an Enemy field means adding its read here at the matching position.
        Enemy enemy = new Enemy();
        enemy.name = parcel.readString();
        enemy.description = parcel.readString();
        enemy.reward = parcel.readInt();
        enemy.attack = parcel.readInt();
        enemy.defense = parcel.readInt();
        enemy.health = parcel.readInt();
        return enemy;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return null;
    }
}
