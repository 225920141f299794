// Stand-in for the licence library, which no registry serves. Its licence server always
// refuses: each check answers dontAllow(NOT_LICENSED) a moment later on a thread of its own, as
// a server's reply would arrive.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    static final long REPLY_DELAY_MILLIS = 500;

    private Thread pending;

    /**
     * The policy and public key are ignored, while the library decodes the key here and rejects an
     * invalid one.
     */
    public LicenseChecker(Context context, Policy policy, String publicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        pending = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(REPLY_DELAY_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        }, "license-check");
        pending.setDaemon(true);
        pending.start();
    }

    public synchronized void onDestroy() {
        if (pending != null) {
            pending.interrupt();
        }
    }
}
