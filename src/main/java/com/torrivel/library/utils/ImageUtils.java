/*
 * Decodes an image file and writes it back as JPEG, either re-compressed to a size cap or rotated
 * by a given angle. The EXIF reader supplies an angle a caller can pass to rotate. Both writers
 * decode through one helper that turns an undecodable file into an IOException, and write through
 * one helper that closes the stream.
 */
package com.torrivel.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与旋转
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes the image as JPEG to out, lowering the quality in steps of 10 until it fits in
     * maxSizeKB (or the quality reaches 10).
     */
    public static File compressByQuality(String srcPath, int maxSizeKB, File out) throws IOException {
        Bitmap bitmap = decode(srcPath);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Starts at full quality, so an image whose first encoding is already within the cap is
        // written at 100.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Integer KB division rounds down: with maxSizeKB 200, an encoding of 205,721 bytes (200.9
        // KB) counts as 200 and passes.
        while (bytes.size() / 1024 > maxSizeKB && quality > 10) {
            quality -= 10;
            // Resetting the buffer makes each attempt replace the previous bytes instead of
            // appending to them.
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        write(bytes.toByteArray(), out);
        return out;
    }

    /**
     * The clockwise rotation the photo's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int getImageDegree(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only the three plain rotation values map; mirrored orientations and a missing tag all
        // give 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Writes the image turned by degree as JPEG to out.
     */
    public static void rotate(String srcPath, int degree, File out) throws IOException {
        Bitmap bitmap = decode(srcPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps the width and height of the new bitmap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Written at quality 100; unlike compressByQuality, no size cap applies here.
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        write(bytes.toByteArray(), out);
    }

    private static Bitmap decode(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // BitmapFactory returns null for missing or undecodable files instead of throwing, so the
        // IOException lets callers handle this like any other I/O failure.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return bitmap;
    }

    private static void write(byte[] data, File out) throws IOException {
        FileOutputStream fos = new FileOutputStream(out);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
    }
}
