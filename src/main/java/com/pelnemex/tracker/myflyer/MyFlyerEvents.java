/*
 * Each method reports one user action twice: to the attribution client with no callback, where it
 * is sent later on a pool thread, and to EventTracker.INSTANCE. trackPurchase passes an empty map,
 * so its event JSON carries only the action.
 */
package com.pelnemex.tracker.myflyer;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventTracker;

public class MyFlyerEvents {

    public static void trackRegister(String account) {
        MyFlyerClient.sendEvent(MyFlyerClient.ActionEvent.register);
        EventTracker.INSTANCE.onRegister(account);
    }

    public static void trackCheckout() {
        MyFlyerClient.sendEvent(MyFlyerClient.ActionEvent.checkout);
        EventTracker.INSTANCE.onCheckout();
    }

    public static void trackPurchase() {
        Map<String, Object> eventData = new HashMap<>();

        MyFlyerClient.sendEventWithData(MyFlyerClient.ActionEvent.purchase, eventData);
        EventTracker.INSTANCE.onPurchase();
    }
}
