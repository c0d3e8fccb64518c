/*
 * Holds an image's id and path as strings and carries them through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, id then path, or the two values swap when
 * read back.
 */
package com.torrivel.library.picker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image: its media store id (empty for an entry that is no stored image) and its file
 * path.
 */
public class ImageItem implements Parcelable {

    private String imageId;
    private String imagePath;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        imageId = in.readString();
        imagePath = in.readString();
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imagePath);
    }

    /**
     * CREATOR is the static field Parcel uses to rebuild single items and arrays of them.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
