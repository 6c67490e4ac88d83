/*
 * Saves and loads objects by Java serialization, one file per key, in a folder made on demand.
 * Save and read lock the class, so they do not overlap within the process.
 */
package com.pelnemex.common.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java-serialized objects in files named by key under the app's files folder.
 */
public class SerializeUtil {

    private static final String DIR = "serialize";

    /**
     * The key is used as the file name exactly as given.
     */
    private static File file(Context context, String key) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    public static synchronized boolean saveObject(Context context, Object object, String key) {
        // Overwrites any earlier file for the key; a non-serializable object or an IO error gives
        // false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The stored object, or null when there is none or it cannot be read.
     */
    public static synchronized Object readObject(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> boolean saveList(Context context, List<T> list, String key) {
        // A list type that is not Serializable is first copied into an ArrayList; its elements
        // must still be serializable.
        return saveObject(context, list instanceof Serializable ? list : new ArrayList<>(list), key);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> readList(Context context, String key) {
        Object object = readObject(context, key);
        // Anything stored under the key that is not a List gives null; element types are not
        // checked.
        return object instanceof List ? (List<T>) object : null;
    }
}
