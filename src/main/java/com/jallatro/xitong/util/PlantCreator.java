/*
 * Rebuilds a Plant from a Parcel field by field. The sequence is long and mixes strings, floats
 * and ints, so the write side must use exactly the same order and types. A single swapped readInt
 * and readFloat shifts every value after it.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

final class PlantCreator
    implements Parcelable.Creator
{

    PlantCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        Plant plant = new Plant();
        plant.name = parcel.readString();
        plant.description = parcel.readString();
        // Text fields come first; cost, growTime and harvestTime follow as floats.
        plant.icon = parcel.readString();
        plant.cost = parcel.readFloat();
        plant.growTime = parcel.readFloat();
        plant.harvestTime = parcel.readFloat();
        // level, unlocked and upgradeLevel are read as ints, so unlocked arrives as a number
        // rather than a boolean.
        plant.level = parcel.readInt();
        plant.unlocked = parcel.readInt();
        plant.upgradeLevel = parcel.readInt();
        plant.imageName = parcel.readString();
        // Five stat ints, then three groups of six floats (duration, yield, price), each group
        // read in index order 0 to 5.
        plant.stat0 = parcel.readInt();
        plant.stat1 = parcel.readInt();
        plant.stat2 = parcel.readInt();
        plant.stat3 = parcel.readInt();
        plant.stat4 = parcel.readInt();
        plant.duration0 = parcel.readFloat();
        plant.duration1 = parcel.readFloat();
        plant.duration2 = parcel.readFloat();
        plant.duration3 = parcel.readFloat();
        plant.duration4 = parcel.readFloat();
        plant.duration5 = parcel.readFloat();
        plant.yield0 = parcel.readFloat();
        plant.yield1 = parcel.readFloat();
        plant.yield2 = parcel.readFloat();
        plant.yield3 = parcel.readFloat();
        plant.yield4 = parcel.readFloat();
        plant.yield5 = parcel.readFloat();
        plant.price0 = parcel.readFloat();
        plant.price1 = parcel.readFloat();
        plant.price2 = parcel.readFloat();
        plant.price3 = parcel.readFloat();
        plant.price4 = parcel.readFloat();
        plant.price5 = parcel.readFloat();
        // basePrice is the last value in the stream; any new field must be written and read after
        // it.
        plant.basePrice = parcel.readFloat();
        return plant;
    }

    @Override
    public final Object[] newArray(int i)
    {
        return null;
    }
}
