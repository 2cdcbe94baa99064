/*
 * Holds one row of category, subtitle, level, count and description, and can travel between
 * Android components as a Parcelable. fromArrays builds rows from parallel arrays. writeToParcel
 * emits six values that PropertyCreator reads back in the same order. Getters expose the fields
 * read-only; the fields stay package-private so the creator can fill them.
 */
package com.jallatro.xitong.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Property implements Parcelable {
    
    /**
     * The platform finds this field by the name CREATOR when unparcelling a Property.
     */
    public static final Parcelable.Creator CREATOR = new PropertyCreator();
    
    String category;
    
    String subtitle;
    
    int level;
    
    int count;
    
    String category2;
    String description;
    
    public Property() {
        
    }

    private Property(String category, String subtitle, int level, int count, String category2, String description) {
        this.category = category;
        this.subtitle = subtitle;
        this.level = level;
        this.count = count;
        this.category2 = category2;
        this.description = description;
    }

    /**
     * Always reads exactly indexes 0 to 4 of each array, so every array needs at least five
     * entries or this throws ArrayIndexOutOfBoundsException. Extra entries are ignored, and
     * category2 is fixed to "2" for every row.
     */
    public static List fromArrays(String[] category, String[] subtitle, int[] level, int[] count, String[] description) {
        List list = new ArrayList();
        
        for(int i=0; i<5; i++) {
            list.add(new Property(category[i], subtitle[i], level[i], count[i], "2", description[i]));
        }
        
        return list;
    }

    /**
     * Returns category2, not category; the category field is exposed through getTitle.
     */
    public final String getCategory()
    {
        return this.category2;
    }
    
    public final String getDescription() {
        return this.description;
    }

    public final String getTitle()
    {
        return this.category;
    }

    public final String getSubtitle()
    {
        return this.subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public final int getLevel()
    {
        return this.level;
    }
    
    public final int getCount()
    {
        return this.count;
    }
    
    /**
     * Writes strings and ints in the same order PropertyCreator reads them; reordering either side
     * corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.category);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.level);
        parcel.writeInt(this.count);
        parcel.writeString(this.category2);
        parcel.writeString(this.description);
    }
}
