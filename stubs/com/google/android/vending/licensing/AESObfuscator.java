// Stand-in for the licence library, which no registry serves: the stand-in checker stores
// nothing, so there is nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator {
    /**
     * All three arguments are ignored here.
     */
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
