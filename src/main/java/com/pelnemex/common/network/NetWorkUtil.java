/*
 * Network helpers: a connectivity check through ConnectivityManager, and a background scan of the
 * device's network interfaces whose result comes back on the main thread through IpGetListener.
 */
package com.pelnemex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetWorkUtil {

    public interface IpGetListener {
        void onIpGet(String ip);
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnectNet(Context context) {
        // A null context or a missing connectivity service counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network this is null, which is read as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reports, on the main thread, the device's own IPv4 address on its active interfaces ("" when
     * none); the address is looked up off the main thread and no outside service is asked.
     */
    public static void getPublicIpAddress(Context context, IpGetListener listener) {
        ThreadManager.getShortPool().execute(() -> {
            String ip = "";
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Down and loopback interfaces are skipped. The first IPv4 address of the
                    // first remaining interface that has one wins, and the outer break stops the
                    // scan there.
                    if (!nif.isUp() || nif.isLoopback()) {
                        continue;
                    }
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (address instanceof Inet4Address) {
                            ip = address.getHostAddress();
                            break;
                        }
                    }
                    if (!ip.isEmpty()) {
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // A final copy is needed for the lambda because ip is reassigned; any exception during
            // the scan leaves it empty.
            String result = ip;
            HandlerUtil.getMainHandler().post(() -> listener.onIpGet(result));
        });
    }
}
