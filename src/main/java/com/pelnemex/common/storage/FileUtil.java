package com.pelnemex.common.storage;

public class FileUtil {

    /**
     * The last path segment, e.g. "a.png" for "/x/y/a.png".
     */
    public static String getNameFromFilepath(String filePath) {
        if (filePath == null) {
            return "";
        }
        int slash = filePath.lastIndexOf('/');
        // Only '/' counts as a separator; a path that ends in '/' gives "".
        return slash >= 0 ? filePath.substring(slash + 1) : filePath;
    }

    /**
     * The name before the last dot, e.g. "a" for "a.png"; the whole name when it has no dot.
     */
    public static String getNameFromFilename(String fileName) {
        // fileName must not be null.
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a leading dot in the name: ".nomedia" has no extension.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * The extension after the last dot without the dot, e.g. "png"; "" when there is none.
     */
    public static String getExtFromFilename(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(dot + 1) : "";
    }
}
