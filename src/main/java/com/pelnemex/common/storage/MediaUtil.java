package com.pelnemex.common.storage;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaUtil {

    /**
     * Asks the media scanner to index the files; with broadcast also sends the older
     * scan-file broadcast for each one.
     */
    @SuppressWarnings("deprecation")
    public static void scanFileAsync(Context context, String[] paths, boolean broadcast) {
        // Uses the application context so the scan does not hold the caller; no callback is given,
        // so nothing reports completion.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
        if (broadcast) {
            for (String path : paths) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
                context.sendBroadcast(intent);
            }
        }
    }
}
