/*
 * Base activity that starts a Google Play license check in onCreate() and builds its content only
 * when the check allows it. LicenseCallbackHandler reports the result on the UI thread by calling
 * setupContent() with the saved state kept here, or one of the three dialog methods. Subclasses
 * supply the salt and the public key.
 */
package com.obvezo.utils;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvezo.utils.dialogs.BuyLicenseDialog;
import com.obvezo.utils.dialogs.LicenseErrorDialog;
import com.obvezo.utils.dialogs.LicenseRetryDialog;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public abstract class LicenseActivity extends FlurryActivity {
	private LicenseCheckerCallback licenseCallback;
	private LicenseChecker licenseChecker;
	/**
	 * Kept because setupContent() runs later, after the check, and still needs the creation state.
	 */
	Bundle savedState;
	/**
	 * It is static and set in onResume(), so the dialog methods use the manager of the most
	 * recently resumed LicenseActivity. It is null until one has resumed.
	 */
	private static FragmentManager fragmentManager;
	
    protected abstract byte[] getSalt();
    protected abstract String getPublicKey();
	protected abstract void setupContent(Bundle savedInstanceState);
	
	public LicenseCheckerCallback getLicenseCallback() {
		return licenseCallback;
	}
	
	public LicenseChecker getLicenseChecker() {
		return licenseChecker;
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	savedState = savedInstanceState;
    	
    	String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseCallback = new LicenseCallbackHandler(this);
		licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(getSalt(), getPackageName(), deviceId)), getPublicKey());
		licenseChecker.checkAccess(licenseCallback);
    }
	
	@Override 
	protected void onDestroy() {
		// Unbinds the checker from the licensing service before the activity is destroyed.
		licenseChecker.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fragmentManager = getSupportFragmentManager();
	}
	
    final void showLicenseError(String error, boolean finishApp) {
  	  Fragment prev = fragmentManager.findFragmentByTag("license_error");
  	   
  	   // A dialog with this tag that already exists is not shown again, for example after a second
  	   // callback. The other two dialog methods work the same way.
  	   if (prev == null) {
  		   LicenseErrorDialog dialog = LicenseErrorDialog.newInstance(error, finishApp);
  		   dialog.show(fragmentManager, "license_error"); 
  	   }
    }
    
    final void showBuyLicenseDialog() {
    	Fragment prev = fragmentManager.findFragmentByTag("buy_license");
    	   
    	if (prev == null) {
    		BuyLicenseDialog dialog = BuyLicenseDialog.newInstance();
    		dialog.show(fragmentManager, "buy_license"); 
    	}
    }
    
    final void showRetryLicenseDialog() {
    	Fragment prev = fragmentManager.findFragmentByTag("retry_license_check");
    	   
    	if (prev == null) {
    		LicenseRetryDialog dialog = LicenseRetryDialog.newInstance();
    		dialog.show(fragmentManager, "retry_license_check"); 
    	}
    }
}
