/*
 * Formats each line once, optionally echoes it to logcat, and appends it to the file at savePath
 * with a timestamp and a level letter.
 */
package com.pelnemex.common.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line to the log file when isSave is true, and also prints it to logcat when
 * isPrintLog is true.
 */
public class SaveLogTool implements Logger.LogTool {

    /**
     * Indexed by the android.util.Log priority: VERBOSE 2 gives 'V', DEBUG 3 gives 'D', and so on
     * up to ASSERT 7 'A'; 0 and 1 have no level.
     */
    private static final String LEVELS = "??VDIWEA";

    private final String savePath;
    private final boolean isPrintLog;
    private final boolean isSave;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public SaveLogTool(String savePath, boolean isPrintLog, boolean isSave) {
        this.savePath = savePath;
        this.isPrintLog = isPrintLog;
        this.isSave = isSave;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        String text = throwable == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(throwable);
        if (isPrintLog) {
            Log.println(priority, tag, text);
        }
        if (isSave && savePath != null) {
            write(priority, tag, text);
        }
    }

    /**
     * Synchronized because the SimpleDateFormat is not thread-safe, and so that lines from
     * different threads are appended one at a time.
     */
    private synchronized void write(int priority, String tag, String text) {
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        // The file is opened in append mode and closed after each line. A failure goes straight to
        // logcat rather than through Logger, and the line is dropped.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(timeFormat.format(new Date()) + " " + level + "/" + tag + ": " + text + "\n");
        } catch (IOException e) {
            Log.w("SaveLogTool", "write log fail: " + e.getMessage());
        }
    }
}
