/*
 * Rebuilds a Property from a Parcel. It fills the package-private fields directly, reading
 * category, subtitle, level, count, category2 and description in the order Property.writeToParcel
 * writes them.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertyCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
            // Uses the public no-argument constructor, because the constructor taking all fields
            // is private.
            Property obj = new Property();
            
            obj.category = parcel.readString();
            obj.subtitle = parcel.readString();
            obj.level = parcel.readInt();
            obj.count = parcel.readInt();
            obj.category2 = parcel.readString();
            obj.description = parcel.readString();
            
            return obj;
    }
    
    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
