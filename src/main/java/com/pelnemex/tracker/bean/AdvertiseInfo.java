package com.pelnemex.tracker.bean;

/**
 * Gson target for the advertise (install source) reply. Any field left out of the body stays null.
 */
public class AdvertiseInfo {

    /**
     * Boxed Integer, so a status missing from the body stays null instead of becoming 0.
     */
    public Integer status;
    public String message;
    public AdvertiseBean data;

    public static class AdvertiseBean {
        public String apptype;
        public String track_info;
    }
}
