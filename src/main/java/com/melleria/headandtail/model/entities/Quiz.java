/*
 * Holds one quiz and stores it in the quizzes table: its id, the pack_id that ties it to a pack's
 * id, two words, the quiz text and an attribution. It also flattens into a Parcel, so it can be
 * passed on its own or inside PackAndAllQuizzes.
 */
package com.melleria.headandtail.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "quizzes")
public class Quiz implements Parcelable {
    /**
     * The id is the primary key, and the DAO's INSERT OR REPLACE uses it to decide whether a write
     * overwrites an existing quiz.
     */
    @PrimaryKey
    @NonNull
    private String id;

    /**
     * Only id is non-null; each of the other fields may be null and is then stored as SQL NULL.
     */
    @ColumnInfo(name = "pack_id")
    private String packId;

    @ColumnInfo(name = "word_1")
    private String word1;

    @ColumnInfo(name = "word_2")
    private String word2;

    private String quiz;

    @ColumnInfo(name = "attr")
    private String attribution;

    public Quiz(@NonNull String id, String packId, String word1, String word2, String quiz, String attribution) {
        this.id = id;
        this.packId = packId;
        this.word1 = word1;
        this.word2 = word2;
        this.quiz = quiz;
        this.attribution = attribution;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getPackId() {
        return packId;
    }

    public String getWord1() {
        return word1;
    }

    public String getWord2() {
        return word2;
    }

    public String getQuiz() {
        return quiz;
    }

    public String getAttribution() {
        return attribution;
    }


    //region Parcelable

    protected Quiz(Parcel in) {
        // The six strings are read in the order writeToParcel writes them, and readString gives
        // back null for a field that was written as null.
        this.id = in.readString();
        this.packId = in.readString();
        this.word1 = in.readString();
        this.word2 = in.readString();
        this.quiz = in.readString();
        this.attribution = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.packId);
        parcel.writeString(this.word1);
        parcel.writeString(this.word2);
        parcel.writeString(this.quiz);
        parcel.writeString(this.attribution);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

    //endregion Parcelable

}
