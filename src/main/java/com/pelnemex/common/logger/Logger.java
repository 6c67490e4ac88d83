/*
 * Routes every call through log(), which hands the line to the installed LogTool or else prints it
 * to logcat. init sets the tag used by the tag-less overloads and returns the shared Settings,
 * whose logTool installs the tool process-wide.
 */
package com.pelnemex.common.logger;

import android.util.Log;

/**
 * App-wide log entry point. Until init(tag).logTool(tool) is called, every line goes to logcat
 * under the default tag.
 */
public class Logger {

    /**
     * Receives every line; SaveLogTool writes them to a file.
     */
    public interface LogTool {
        void log(int priority, String tag, String message, Throwable throwable);
    }

    public static class Settings {
        public Settings logTool(LogTool tool) {
            // The field is volatile, so threads that log see the tool set here.
            logTool = tool;
            return this;
        }
    }

    private static final Settings SETTINGS = new Settings();
    private static volatile String defaultTag = "Logger";
    private static volatile LogTool logTool;

    public static Settings init(String tag) {
        defaultTag = tag;
        return SETTINGS;
    }

    public static void d(String message) {
        log(Log.DEBUG, defaultTag, message, null);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void e(String message) {
        log(Log.ERROR, defaultTag, message, null);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void e(Throwable throwable, String message) {
        log(Log.ERROR, defaultTag, message, throwable);
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        // Read once into a local so a concurrent change cannot swap the tool between the null
        // check and the call; when a tool is set, logcat printing is left to it.
        LogTool tool = logTool;
        if (tool != null) {
            tool.log(priority, tag, message, throwable);
            return;
        }
        // A null message prints as "null", and a throwable's stack trace follows the message on
        // its own lines.
        String text = throwable == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(throwable);
        Log.println(priority, tag, text);
    }
}
