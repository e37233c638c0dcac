/*
 * Pairs a pack with its quizzes. Room fills pack from the packs columns and fills quizzes with the
 * quizzes rows whose pack_id equals the pack's id. The pair can be passed as a Parcelable.
 */
package com.melleria.headandtail.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;
import java.util.List;

public class PackAndAllQuizzes implements Parcelable {
    @Embedded
    public Pack pack;
    @Relation(
            parentColumn = "id",
            entityColumn = "pack_id"
    )
    public List<Quiz> quizzes;


    /**
     * Room builds the object with this no-argument constructor and then fills the public fields.
     */
    public PackAndAllQuizzes() {

    }


    //region Parcelable

    protected PackAndAllQuizzes(Parcel in) {
        this.pack = in.readParcelable(Pack.class.getClassLoader());
        // readList adds into an existing list, so one is created first. The order here, pack and
        // then the quiz list, matches writeToParcel.
        this.quizzes = new ArrayList<>();
        in.readList(this.quizzes, Quiz.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.pack, i);
        parcel.writeList(this.quizzes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PackAndAllQuizzes> CREATOR = new Creator<PackAndAllQuizzes>() {
        @Override
        public PackAndAllQuizzes createFromParcel(Parcel in) {
            return new PackAndAllQuizzes(in);
        }

        @Override
        public PackAndAllQuizzes[] newArray(int size) {
            return new PackAndAllQuizzes[size];
        }
    };

    //endregion Parcelable
}
