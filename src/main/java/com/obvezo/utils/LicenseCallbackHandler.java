/*
 * Turns the license checker's result into UI work on its LicenseActivity. Each callback first does
 * nothing if the activity is finishing, then posts through runOnUiThread, because the checker may
 * report from another thread. allow builds the content, dontAllow shows a retry or buy dialog, and
 * applicationError shows a message with a flag that says whether the app should close.
 */
package com.obvezo.utils;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

class LicenseCallbackHandler implements LicenseCheckerCallback {
	final LicenseActivity activity;
	
	LicenseCallbackHandler(LicenseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void allow(final int policyReason) {
		if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {		
    			@Override
    			public void run() {
    				activity.setupContent(activity.savedState);
    			}
    		});
        }
	}

	@Override
	public void dontAllow(final int policyReason) {
		if (!activity.isFinishing()) {
            // Policy.RETRY offers another check; every other refusal reason shows the buy dialog.
            if (policyReason == Policy.RETRY) {
            	activity.runOnUiThread(new Runnable() {		
        			@Override
        			public void run() {
        				activity.showRetryLicenseDialog();
        			}
        		});
            } else {
                activity.runOnUiThread(new Runnable() {		
        			@Override
        			public void run() {
        				activity.showBuyLicenseDialog();
        			}
        		});
            }
        }
	}

	@Override
	public void applicationError(int errorCode) {
		if (!activity.isFinishing()) {
			// Declared final so the posted Runnable can capture them once the switch has assigned
			// them.
			final String error;
			final boolean finishApp;
			// A wrong public key, mismatched uid, an install not managed by the market or a wrong
			// package name set finishApp to true. A check in progress, a missing permission and
			// unknown codes leave the app running.
			switch (errorCode) {
    		   case LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS:
    			   error = activity.getString(StringIds.error_check_in_progress);
    			   finishApp = false;
    			   break;
    		   case LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY:
    			   error = activity.getString(StringIds.error_invalid_public_key);
    			   finishApp = true;
    			   break;
    		   case LicenseCheckerCallback.ERROR_MISSING_PERMISSION:
    			   error = activity.getString(StringIds.error_missing_permission);
    			   finishApp = false;
    			   break;
    		   case LicenseCheckerCallback.ERROR_NON_MATCHING_UID:
    			   error = activity.getString(StringIds.error_non_matching_uid);
    			   finishApp = true;
    			   break;
    		   case LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED:
    			   error = activity.getString(StringIds.error_not_market_managed);
    			   finishApp = true;
    			   break;
    		   case LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME:
    			   error = activity.getString(StringIds.error_invalid_package_name);
    			   finishApp = true;
    			   break;
    		   default:
    			   // Unknown codes are passed as the format argument of the generic error message.
    			   error = String.format(activity.getString(StringIds.error_check), errorCode);
    			   finishApp = false;
    			   break;
            }
            
            activity.runOnUiThread(new Runnable() {		
    			@Override
    			public void run() {
    				activity.showLicenseError(error, finishApp);
    			}
    		});
        }
	}
}
