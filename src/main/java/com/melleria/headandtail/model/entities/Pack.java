/*
 * Describes one pack of quizzes. It is stored as a row of the packs table keyed by id, and it can
 * be passed between Android components as a Parcelable.
 */
package com.melleria.headandtail.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.melleria.headandtail.lang.Lang;

@Entity(tableName = "packs")
public class Pack implements Parcelable {
    @PrimaryKey
    @NonNull
    private String id;

    private Lang lang;

    @NonNull
    @ColumnInfo(name = "pack_num")
    private int packNum;

    public Pack(@NonNull String id, Lang lang, @NonNull int packNum) {
        this.id = id;
        this.lang = lang;
        this.packNum = packNum;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public Lang getLang() {
        return lang;
    }

    @NonNull
    public int getPackNum() {
        return packNum;
    }


    //region Parcelable

    protected Pack(Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, language code, then pack
        // number. Changing one side without the other misreads the parcel.
        this.id = in.readString();
        // The language travels as its code string, written with getLangCode and turned back into a
        // Lang by valueOfLangCode.
        this.lang = Lang.valueOfLangCode(in.readString());
        this.packNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.lang.getLangCode());
        parcel.writeInt(this.packNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pack> CREATOR = new Creator<Pack>() {
        @Override
        public Pack createFromParcel(Parcel in) {
            return new Pack(in);
        }

        @Override
        public Pack[] newArray(int size) {
            return new Pack[size];
        }
    };

    //endregion Parcelable
}
