// Stand-in for io.github.treech:util (FileUtils), which is not served: folder creation.
package io.github.treech.util;

import java.io.File;

public final class FileUtils {

    /**
     * True when the folder exists afterwards; false for an empty path or a file in the way.
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null || dirPath.trim().isEmpty()) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
