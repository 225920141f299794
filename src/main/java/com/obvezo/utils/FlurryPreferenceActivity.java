/*
 * Preference-screen counterpart of FlurryActivity: it starts a Flurry session with crash capture
 * when the screen starts and ends it before the superclass stops.
 */
package com.obvezo.utils;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.flurry.android.FlurryAgent;

public abstract class FlurryPreferenceActivity extends SherlockPreferenceActivity {
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setCaptureUncaughtExceptions(true);
		FlurryAgent.onStartSession(this, this.getString(StringIds.flurry_key));
	}
	
	@Override
	protected void onStop() {
	   FlurryAgent.onEndSession(this);
	   super.onStop();
	}
}
