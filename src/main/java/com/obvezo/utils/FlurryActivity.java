/*
 * Base activity that starts a Flurry session with uncaught-exception capture in onStart() and ends
 * it in onStop(), so each visible period of a subclass is one session.
 */
package com.obvezo.utils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.flurry.android.FlurryAgent;

public abstract class FlurryActivity extends SherlockFragmentActivity {
	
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
