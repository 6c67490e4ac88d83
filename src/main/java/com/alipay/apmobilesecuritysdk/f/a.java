/*
 * Keeps small encrypted string values under a key and field in two kinds of store. The first pair
 * of methods holds a JSON object of fields per key: the writer reads the current object through
 * SystemPropertyReader, adds the encrypted value, sets the result as a JVM system property and,
 * when StorageAccess allows, writes it to .SystemConfig/<key> under external storage; the reader
 * parses the same source and decrypts one field. The second pair keeps one encrypted value per key
 * in a named preference file through PreferenceStore. Every method swallows all throwables, so a
 * failure shows only as a missing write or a null result.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.ConfigCipher;
import unnamed.PreferenceStore;
import unnamed.StorageAccess;
import unnamed.StringUtil;
import unnamed.SystemPropertyReader;

public class a {

    /**
     * Both key and field must be non-empty or nothing is stored; the class lock keeps this
     * read-modify-write from interleaving with another write or with the reader below.
     */
    public static void a(String key, String field, String value) {
        synchronized (a.class) {
            try {
                if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(field)) {
                    String stored = SystemPropertyReader.read(key);
                    JSONObject json = new JSONObject();
                    if (StringUtil.isNotEmpty(stored)) {
                        try {
                            // Parsing the stored text keeps fields already written under this key,
                            // so writing field b after field a leaves both; if the text does not
                            // parse, the object starts empty and the earlier fields are lost on
                            // this write.
                            json = new JSONObject(stored);
                        } catch (Exception ignored) {
                            json = new JSONObject();
                        }
                    }
                    json.put(field, ConfigCipher.encrypt(ConfigCipher.key(), value));
                    String jsonStr = json.toString();
                    try {
                        System.setProperty(key, jsonStr);
                    } catch (Throwable ignored) {
                    }
                    // Writes the copy kept on external storage
                    if (StorageAccess.isAllowed()) {
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(".SystemConfig");
                        String separator = File.separator;
                        pathBuilder.append(separator);
                        pathBuilder.append(key);
                        String path = pathBuilder.toString();
                        File file = new File(Environment.getExternalStorageDirectory(), path);
                        if (StorageAccess.isAllowed()) {
                            file.getParentFile().mkdirs();
                            // Append is false, so the file is rewritten with the whole merged
                            // object each time.
                            FileWriter writer = new FileWriter(file, false);
                            try {
                                writer.write(jsonStr);
                            } finally {
                                writer.close();
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static String a(String key, String field) {
        synchronized (a.class) {
            try {
                if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(field)) {
                    String stored = SystemPropertyReader.read(key);
                    if (StringUtil.isEmpty(stored)) {
                        return null;
                    }
                    // getString throws when the field is absent, and the catch turns that into a
                    // null return.
                    String string = new JSONObject(stored).getString(field);
                    if (StringUtil.isEmpty(string)) {
                        return null;
                    }
                    return ConfigCipher.decrypt(ConfigCipher.key(), string);
                }
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    public static void a(Context context, String prefsName, String key, String value) {
        try {
            if (StringUtil.isEmpty(prefsName) || StringUtil.isEmpty(key) || context == null) {
                return;
            }
            HashMap<String, String> values = new HashMap<>();
            values.put(key, ConfigCipher.encrypt(ConfigCipher.key(), value));
            PreferenceStore.putAll(context, prefsName, values);
        } catch (Throwable ignored) {
        }
    }

    public static String a(Context context, String prefsName, String key) {
        try {
            if (context == null || StringUtil.isEmpty(prefsName) || StringUtil.isEmpty(key)) {
                return null;
            }
            // A missing entry yields the empty default, which is reported as null rather than
            // passed to decrypt.
            String stored = PreferenceStore.getString(context, prefsName, key, "");
            if (StringUtil.isEmpty(stored)) {
                return null;
            }
            return ConfigCipher.decrypt(ConfigCipher.key(), stored);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
