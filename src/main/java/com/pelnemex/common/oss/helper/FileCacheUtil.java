/*
 * Writes byte arrays to new, uniquely named files under the storage cache directory and deletes
 * such files by path. The directory path is resolved on first use and kept in a static field.
 * save2Cache returns the file's absolute path, or null when any step throws. deleteFile does
 * nothing for a null path or a missing file, and swallows errors.
 */
package com.pelnemex.common.oss.helper;

import android.content.Context;

import com.pelnemex.common.storage.StoragePath;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileCacheUtil {

    /**
     * Filled lazily by getCacheDir and never refreshed afterwards, so every cache file lands in
     * the directory resolved on the first call.
     */
    private static String CACHE_DIR;

    public static void deleteFile(String path) {
        try {
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception ignore) {
        }
    }

    private static String getCacheDir(Context context) {
        if (CACHE_DIR == null) {
            CACHE_DIR = StoragePath.getCacheDirectory(context).getAbsolutePath();
        }
        return CACHE_DIR;
    }

    public static String save2Cache(Context context, byte[] originBytes) {
        File cacheFile = null;
        FileOutputStream out = null;
        BufferedOutputStream o = null;
        try {
            // A random UUID name means each call writes a fresh file, so the exists/delete step
            // only matters on a name collision.
            String fileName = UUID.randomUUID().toString() + ".oss";
            cacheFile = new File(FileCacheUtil.getCacheDir(context), fileName);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile.createNewFile();
            out = new FileOutputStream(cacheFile);
            o = new BufferedOutputStream(out);
            o.write(originBytes);
            o.flush();
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            if (o != null) {
                try {
                    o.close();
                } catch (Exception ignore) {
                }
            }
        }
        // Reached only after an exception was caught, so callers must treat null as no cache file.
        return null;
    }
}
