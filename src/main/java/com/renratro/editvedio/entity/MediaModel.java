/*
 * Carries a picked file's path and name between screens as a Parcelable, written and read as two
 * strings.
 */
package com.renratro.editvedio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked media file: its path and its file name.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final String name;

    public MediaModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads the path and then the name, so these writes must
        // stay in this order.
        dest.writeString(path);
        dest.writeString(name);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first string read becomes the path.
            return new MediaModel(source.readString(), source.readString());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
