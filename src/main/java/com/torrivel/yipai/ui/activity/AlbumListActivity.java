/*
 * Lists the paths of all images the picker helper reports, in a plain text list with an empty
 * view. A tap either returns that path or hands it to ClipImageActivity and forwards the cropped
 * result unchanged. Both routes therefore end with the same "CROP_IMAGE" extra for the caller.
 */
package com.torrivel.yipai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrivel.library.picker.ImageItem;
import com.torrivel.library.picker.ImagePickerHelper;
import com.torrivel.yipai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images. The tapped image's path goes back as the "CROP_IMAGE" extra; with the
 * "CROP" extra set it is first cropped by ClipImageActivity.
 */
public class AlbumListActivity extends Activity {

    /**
     * Identifies the crop result in onActivityResult; any other request code is ignored.
     */
    private static final int CLIP_REQUEST_CODE = 1;

    /**
     * Filled once in onCreate and passed to the ArrayAdapter, so list positions index straight
     * into it.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        // The helper must be initialised with this activity before getImageItemList is read.
        ImagePickerHelper.getInstance().init(this);
        for (ImageItem item : ImagePickerHelper.getInstance().getImageItemList()) {
            paths.add(item.getImagePath());
        }
        ListView list = (ListView) findViewById(R.id.album_list);
        list.setEmptyView(findViewById(R.id.album_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // The "CROP" extra defaults to false, so callers that omit it get the raw path.
                if (getIntent().getBooleanExtra("CROP", false)) {
                    ClipImageActivity.startActivity(AlbumListActivity.this, path, CLIP_REQUEST_CODE);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE", path));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed crop leaves this list open, so another image can be picked.
        if (requestCode == CLIP_REQUEST_CODE && resultCode == RESULT_OK) {
            // Passes on ClipImageActivity's own Intent, which already holds "CROP_IMAGE".
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
