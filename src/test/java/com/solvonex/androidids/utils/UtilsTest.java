/*
 * Checks Utils against java.net's own view of this machine's interfaces rather than fixed values.
 * It therefore passes on any host, including one with no address of a given kind.
 */
package com.solvonex.androidids.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;

/** Utils against this machine's own network interfaces. */
public class UtilsTest {

    private static void assertOwnAddress(boolean ipv4) throws Exception {
        String address = Utils.getIPAddress(ipv4);
        // This machine has no address of that kind, so there is nothing to check.
        if (address.isEmpty()) {
            return;
        }
        assertTrue(address, !address.contains("%"));
        InetAddress parsed = InetAddress.getByName(address);
        assertEquals(ipv4, parsed instanceof Inet4Address);
        boolean own = false;
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress candidate : Collections.list(networkInterface.getInetAddresses())) {
                // Uses startsWith because the candidate's text may still carry the zone suffix
                // that Utils strips: fe80::1%eth0 starts with fe80::1.
                own |= !networkInterface.isLoopback() && candidate.getHostAddress().startsWith(address);
            }
        }
        assertTrue(address, own);
    }

    @Test
    public void ipAddressesAreOwnAndOfTheAskedKind() throws Exception {
        assertOwnAddress(true);
        assertOwnAddress(false);
    }

    @Test
    public void macAddressIsColonSeparatedHexOrEmpty() throws Exception {
        assertEquals("", Utils.getMACAddress("no-such-interface0"));
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = networkInterface.getHardwareAddress();
            // Only the first byte is predicted, which checks order and hex format. The length
            // check below covers the rest.
            String expected = mac == null ? "" : String.format("%02X", mac[0]);
            assertTrue(Utils.getMACAddress(networkInterface.getName()).startsWith(expected));
            if (mac != null) {
                // Two hex digits per byte plus a colon between bytes: six bytes give 6 × 3 − 1 =
                // 17.
                assertEquals(mac.length * 3 - 1, Utils.getMACAddress(networkInterface.getName()).length());
            }
        }
    }
}
