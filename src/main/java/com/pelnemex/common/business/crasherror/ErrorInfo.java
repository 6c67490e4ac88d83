package com.pelnemex.common.business.crasherror;

import com.google.gson.Gson;

/**
 * One crash report: the device, the stack traces, when it happened and where the log is kept.
 */
public class ErrorInfo {

    /**
     * There are no getters; Gson reads these fields by reflection.
     */
    private String errorPhone;
    private String errorInfo;
    private String errorTime;
    private String errorSavePath;

    public void setErrorPhone(String errorPhone) {
        this.errorPhone = errorPhone;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public void setErrorSavePath(String errorSavePath) {
        this.errorSavePath = errorSavePath;
    }

    /**
     * The report as JSON, its fields under their own names.
     */
    public static String errorToJson(ErrorInfo info) {
        // Field names become the JSON keys, so renaming a field changes the report. Gson leaves
        // null fields out by default.
        return new Gson().toJson(info);
    }
}
