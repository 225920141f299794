/*
 * Preference screen built from the preferences XML. It keeps the service-name summary showing the
 * current name, falling back to the device name. Any preference change, observed only between
 * onResume and onPause, marks the result as RESULT_OK for the caller.
 */
package com.obvezo.filetransfer.shared;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.obvezo.discovery.NetworkUtils;
import com.obvezo.utils.FlurryPreferenceActivity;

public class SettingsActivity extends FlurryPreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * An empty intent is created once in onCreate and returned with every RESULT_OK.
     */
    protected Intent resultIntent;

    /*
     * (non-Javadoc)
     *
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlResources.preferences);
        setTitle(getString(StringResources.pref_title));

        // Set description as text of the preference
        Preference servicePreference = findPreference("pref_service_name");
        if (servicePreference != null) {
            // Seeds the summary with the stored name, or the device name when none is saved,
            // because the change listener only updates it later.
            servicePreference.setSummary(getPreferenceScreen().getSharedPreferences()
                    .getString("pref_service_name", NetworkUtils.getDeviceName()));
        }

        resultIntent = new Intent();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.preference.PreferenceActivity#onPause()
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
        // The listener is active only while the screen is in the foreground, paired with
        // registration in onResume.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.preference.PreferenceActivity#onResume()
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.SharedPreferences.OnSharedPreferenceChangeListener#
     * onSharedPreferenceChanged(android.content.SharedPreferences,
     * java.lang.String)
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_service_name")) {
            // Set summary to be the user-description for the selected value
            Preference serviceNamePreference = findPreference(key);
            // The device name is used as a fallback when the key has no stored value.
            serviceNamePreference.setSummary(sharedPreferences.getString(key, NetworkUtils.getDeviceName()));
        }

        // Any changed key, not only the service name, sets RESULT_OK.
        setResult(Activity.RESULT_OK, resultIntent);
    }
}
