/*
 * A single shared instance, to which init must give a context before getImageItemList is called.
 * Each call queries the external images table for id and file path, ordered by date added
 * descending, and wraps each row in an ImageItem.
 */
package com.torrivel.library.picker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images from the media store, newest first.
 */
public class ImagePickerHelper {

    private static final ImagePickerHelper INSTANCE = new ImagePickerHelper();

    private Context mContext;

    public static ImagePickerHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept so the static instance holds on to no activity.
        mContext = context.getApplicationContext();
    }

    public List<ImageItem> getImageItemList() {
        List<ImageItem> items = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor, which the resolver returns when the query cannot run, gives an empty
        // list.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Column 0 is _ID and column 1 is DATA, following the projection order.
                item.setImageId(cursor.getString(0));
                item.setImagePath(cursor.getString(1));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
