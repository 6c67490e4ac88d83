/*
 * Fluent logger settings: each setter stores its value and returns this so calls chain, and each
 * getter returns what was set, or null or false when unset.
 */
package com.pelnemex.common.business.builder;

/**
 * Settings for the logger: tag and save path replace the defaults when non-empty.
 */
public class LogBuilder {

    private String tag;
    private String saveDir;
    /**
     * Defaults to false until setPrintLog is called.
     */
    private boolean printLog;

    public LogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogBuilder setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public LogBuilder setPrintLog(boolean printLog) {
        this.printLog = printLog;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public boolean isPrintLog() {
        return printLog;
    }
}
