/*
 * Decodes an image scaled down to about 1024 pixels on its longest side and shows it. On confirm
 * it cuts the centred square, writes it as a JPEG in the cache folder and returns that file's
 * path. If the image cannot be decoded, it shows a toast and finishes without setting a result, so
 * the caller sees a cancel.
 */
package com.torrivel.yipai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrivel.yipai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows an image and returns its centre square, saved as a JPEG, as the "CROP_IMAGE" path extra.
 */
public class ClipImageActivity extends Activity {

    /**
     * Set in onCreate and used by clip; onCreate finishes early when decoding fails, so clip is
     * only reachable with a non-null bitmap.
     */
    private Bitmap bitmap;

    /**
     * Callers must use this so the "PATH" extra read in onCreate is present.
     */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("PATH", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        String path = getIntent().getStringExtra("PATH");
        BitmapFactory.decodeFile(path, options);
        // For example, 4000x3000 gives 4000/1024 = 3, which the decoder rounds down to the power
        // of two 2, yielding 2000x1500. For 800x600 the quotient is 0, and max keeps it at 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        // Returns null for a missing or undecodable file, which the next check turns into a toast
        // and finish.
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Toast.makeText(this, R.string.profile_clip_fail, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(bitmap);
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        // With a 2000x1500 bitmap, side is 1500 and the offsets are (500/2, 0) = (250, 0), so the
        // crop is centred horizontally.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // The millisecond timestamp gives each crop its own file, so a later crop does not
        // overwrite one a caller still holds.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90 of 100; try-with-resources closes the stream even if compress
            // throws.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the screen stays open, so the user can tap confirm again.
            Toast.makeText(this, R.string.profile_clip_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE", file.getAbsolutePath()));
        finish();
    }
}
