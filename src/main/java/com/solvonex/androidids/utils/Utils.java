/*
 * Reads addresses straight from java.net's interface list, using no Android API. Both methods
 * swallow SocketException and give "" instead, so callers only ever test for emptiness.
 */
package com.solvonex.androidids.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Reads the device's network addresses. Each method returns "" where there is no value, so the
 * fragment hides the card.
 */
public class Utils {

    /**
     * The hardware address of the named interface as colon-separated hex pairs, e.g.
     * "02:00:5E:10:00:01", or "" when the interface is missing or has none.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            // getByName gives null for an unknown name, and getHardwareAddress gives null for an
            // interface without one, such as loopback. Both cases end as "".
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder address = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before every byte but the first, so six bytes give 6 × 3 − 1 = 17
                // characters.
                if (address.length() > 0) {
                    address.append(':');
                }
                // %02X pads to two digits and prints a negative byte as its unsigned value. For
                // example, (byte) 0xAB gives "AB", not "-55".
                address.append(String.format("%02X", b));
            }
            return address.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * The first address of a non-loopback interface: IPv4 when useIPv4 is true, else IPv6 without
     * its "%zone" suffix. It returns "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // The method returns on the first match, so with several interfaces up the result
            // depends on the order getNetworkInterfaces lists them.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // True when the family matches the flag: an Inet4Address with useIPv4 true, or
                    // any other (IPv6) address with it false.
                    if (useIPv4 == address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        // Link-local IPv6 text carries a scope suffix. For example, fe80::1%wlan0
                        // is cut here to fe80::1.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }
}
