/*
 * Static network helpers: a shared Wi-Fi multicast lock that browsing takes and releases, the
 * Wi-Fi IPv4 address as an InetAddress, and a readable device name.
 */
package com.obvezo.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtils {

    /**
     * Created on first acquire and shared by all callers. Because it is reference counted, each
     * acquire needs its own release before multicast packets are filtered again.
     */
    private static WifiManager.MulticastLock multicastLock;

    private final static String TAG = NetworkUtils.class.toString();

    private static String capitalizeWords(String s) {
        StringBuilder capitalized = new StringBuilder();
        // Splits on single whitespace characters, so a run of spaces yields empty words that are
        // kept as extra spaces: "a  b" becomes "A  B". Only first letters are raised, and the rest
        // are left as they are.
        String[] words = s.split("\\s");
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                capitalized.append(" ");
            }
            if (words[i].length() > 0) {
                capitalized.append(Character.toUpperCase(words[i].charAt(0)));
                if (words[i].length() > 1) {
                    capitalized.append(words[i].substring(1));
                }
            }
        }
        return capitalized.toString();
    }

    public static void releaseLock() {
        if (multicastLock != null) {
            // Does nothing if acquire was never called.
            multicastLock.release();
        }
    }
    public static void acquireLock(Context context) {
        if (multicastLock == null) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            multicastLock = wifiMgr.createMulticastLock("MulticastLock");
            multicastLock.setReferenceCounted(true);
        }
        multicastLock.acquire();
    }

    // Little-endian byte order
    public static byte[] intToBytes(int value) {
        // getIpAddress gives the first octet in the lowest byte, so the low byte goes first:
        // 0x0101A8C0 gives bytes 192, 168, 1, 1, which is 192.168.1.1.
        return new byte[] {
                (byte) (value & 0xff),
                (byte) (value >>> 8 & 0xff),
                (byte) (value >>> 16 & 0xff),
                (byte) (value >>> 24 & 0xff) };
    }

    public static String getDeviceName() {
        String manufacturer = capitalizeWords(Build.MANUFACTURER);
        String name = capitalizeWords(Build.PRODUCT);
        // For example, manufacturer "acme" and product "tab x" give "Acme Tab X Android".
        return manufacturer + " " + name + " Android";
    }
    public static InetAddress getLocalAddress(Context context) throws UnknownHostException {
        WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int address = wifimgr.getConnectionInfo().getIpAddress();

        return InetAddress.getByAddress(intToBytes(address));
    }
}
