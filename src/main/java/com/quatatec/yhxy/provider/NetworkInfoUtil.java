/*
 * Reads the device's IPv4 address and connection type, and both methods return an empty string
 * rather than null when nothing is found.
 */
package com.quatatec.yhxy.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own network facts, read on the device.
 */
public class NetworkInfoUtil {

    /**
     * The first IPv4 address of an interface that is not loopback, or "" when there is none.
     */
    public static String getIp(Context context) {
        // Any failure ends the search with an empty string, including a null interface list, which
        // Collections.list rejects.
        try {
            // The first match in the system's listing order wins. IPv6 and loopback addresses are
            // skipped, so an IPv6-only device yields an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The active network's type name, such as WIFI or MOBILE, or "" when none is connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
