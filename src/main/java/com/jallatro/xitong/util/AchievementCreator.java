/*
 * Rebuilds an Achievement from a Parcel by assigning its fields straight from the stream. The
 * reads must stay in exactly the order the fields were written, or every later value lands in the
 * wrong field.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

final class AchievementCreator
    implements Parcelable.Creator
{

    AchievementCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Starts from the no-argument constructor, then overwrites name, progress and hint, then
        // the three ints, then description and reward.
        Achievement achievement = new Achievement();
        achievement.name = parcel.readString();
        achievement.progress = parcel.readString();
        achievement.hint = parcel.readString();
        achievement.type = parcel.readInt();
        achievement.target = parcel.readInt();
        achievement.index = parcel.readInt();
        achievement.description = parcel.readString();
        achievement.reward = parcel.readString();
        return achievement;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return null;
    }
}
