package com.pelnemex.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * Downloads and decodes the image at url; null on any failure.
     */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s per read. On the main thread the request throws, and this
            // returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status but 200 returns null; error bodies are never decoded.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, to fit within width x height; a bitmap that
     * already fits is returned as is. A null config keeps the bitmap's own.
     */
    public static Bitmap createSmallBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        if (bitmap == null) {
            return null;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // 2000x1000 into 500x500 gives min(0.25, 0.5) = 0.25, so 500x250. The outer min with 1
        // keeps small bitmaps from being enlarged.
        float scale = Math.min(1f, Math.min((float) width / srcWidth, (float) height / srcHeight));
        Bitmap result = bitmap;
        if (scale < 1f) {
            // Never below 1 px, since createScaledBitmap rejects zero sizes.
            int dstWidth = Math.max(1, Math.round(srcWidth * scale));
            int dstHeight = Math.max(1, Math.round(srcHeight * scale));
            result = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        }
        if (config != null && result.getConfig() != config) {
            // copy returns a new immutable bitmap; the one passed in is left as it was.
            result = result.copy(config, false);
        }
        return result;
    }

    /**
     * Sets inSampleSize, from outWidth/outHeight read with inJustDecodeBounds, to the largest power
     * of two that keeps the image at least width x height, and turns bounds-only decoding off.
     */
    public static void computeOptions(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Non-positive targets keep sample 1, the full size.
        if (width > 0 && height > 0) {
            // 4000x3000 to 1000x700: halving to 2000x1500 and 1000x750 still fits, 500x375 does
            // not, so the sample is 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
    }
}
