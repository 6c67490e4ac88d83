/*
 * Holds a parsed attribution reply: a status code, a message and nested data with id, result and
 * state, where the helpers treat a missing data object as having no id and no result.
 */
package com.pelnemex.tracker.bean;

import android.text.TextUtils;

public class AttributionResponse {

    public Integer status;
    public String message;
    public DataBean data;

    public String getId() {
        return data == null ? null : data.id;
    }

    public String getResult() {
        return data == null ? null : data.result;
    }

    public boolean hasResult() {
        return !TextUtils.isEmpty(getResult());
    }

    public boolean isIdValid() {
        return data != null && data.isIdValid();
    }

    public boolean isRequestSuccess() {
        // status is a boxed Integer, so a reply without a status field throws NullPointerException
        // when it is unboxed here.
        return status == 1 || status == 200;
    }

    public static class DataBean {
        public String id;
        public String result;
        public int state;

        public DataBean(String id, String result, int state) {
            this.id = id;
            this.result = result;
            this.state = state;
        }

        public boolean isStateSuccess() {
            return state == 1;
        }

        public boolean isIdValid() {
            return !TextUtils.isEmpty(id);
        }

        public boolean isAttributeSuccess() {
            // Success means state 1, or a result that starts with "ads-" and ends with "-flyer",
            // e.g. "ads-x-flyer", even when state is not 1.
            return isStateSuccess()
                    || (result != null && result.startsWith("ads-") && result.endsWith("-flyer"));
        }
    }
}
