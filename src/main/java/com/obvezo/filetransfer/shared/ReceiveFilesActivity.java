/*
 * Receiving screen shown while the sharing service runs. It binds to SharingManager between
 * onStart and onStop to read its state and transfer count. Between onResume and onPause it listens
 * for the service's state broadcasts, which may only come from holders of the protocol broadcast
 * permission. Both paths drive the indeterminate progress spinner, show an error dialog when
 * publishing fails, and close the screen once the service has stopped. Back is disabled, so
 * leaving depends on the terminate button stopping the server and the stop broadcast or stopped
 * state finishing the activity.
 */
package com.obvezo.filetransfer.shared;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import com.obvezo.filetransfer.dialogs.SharingDialog;
import com.obvezo.protocol.ServerState;
import com.obvezo.protocol.SharingBinder;
import com.obvezo.protocol.SharingManager;
import com.obvezo.utils.ClipboardUtils;
import com.obvezo.utils.FlurryActivity;

public class ReceiveFilesActivity extends FlurryActivity {

    private static final String TAG = ReceiveFilesActivity.class.toString();

    SharingManager sharingService;
    private boolean serviceBound;

    /**
     * Empty on purpose, so Back cannot leave while the server is running.
     */
    @Override
    public void onBackPressed() {
        // Prevent from returning to previous activity.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the progress spinner
        // cannot be shown later.
        requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(LayoutResources.activity_receive_files);
    }

    @Override
    protected void onPause() {
        unregisterServiceReceiver();
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerServiceReceiver();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindSharingService();
    }

    @Override
    protected void onStop() {
        unbindSharingService();
        super.onStop();
    }

    /**
     * Updates progress indicator according to the state of the sharing service.
     */
    final void updateProgressIndicator() {
        // Requires a bound service: callers only reach this once sharingService is non-null. When
        // the server has started, the spinner shows only while transfers are active; it always
        // shows while starting or stopping and never once stopped or failed.
        switch (sharingService.getState()) {
            case STARTED:
                setSupportProgressBarIndeterminateVisibility(
                        sharingService.getActiveTransfers() > 0);
                break;

            case STARTING:
            case STOPPING:
                setSupportProgressBarIndeterminateVisibility(true);
                break;

            case STOPPED:
            case ERROR:
                setSupportProgressBarIndeterminateVisibility(false);
                break;
        }
    }

    /**
     * Register service receiver in order to get actions from the service, and from no other app.
     */
    private void registerServiceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvezo.protocol.SERVICE_STARTED");
        filter.addAction("com.obvezo.protocol.SERVICE_ERROR");
        filter.addAction("com.obvezo.protocol.SERVICE_STOPPED");
        filter.addAction("com.obvezo.protocol.CLIPBOARD_RECEIVED");
        filter.addAction("com.obvezo.protocol.RECEIVING_STARTED");
        filter.addAction("com.obvezo.protocol.RECEIVING_STOPPED");

        // The permission argument means only senders holding that permission can deliver these
        // actions to this receiver.
        registerReceiver(serviceStateReceiver, filter, "com.obvezo.protocol.permission.BROADCAST", null);
    }

    /**
     * Unregister service receiver.
     */
    private void unregisterServiceReceiver() {
        unregisterReceiver(serviceStateReceiver);
    }

    private void bindSharingService() {
        bindService(new Intent(this, SharingManager.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        // The flag lets onStop unbind only after a bind, since unbinding an unbound connection
        // would throw.
        serviceBound = true;
    }

    private void unbindSharingService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to SharingBinder, so this relies on the service returning that
            // type from binding.
            sharingService = ((SharingBinder) service).getManager();
            updateProgressIndicator();

            // Finish immediately if service was stopped in the background.
            if (sharingService.getState() == ServerState.STOPPED) {
                finish();
            }

            // Opens the same error dialog, under the same tag, as the SERVICE_ERROR broadcast.
            if (sharingService.getState() == ServerState.ERROR) {
                // Start error dialog
                SharingDialog dialog = SharingDialog.newInstance(
                        getString(StringResources.error_bonjour_failed_to_publish),
                        getString(StringResources.alert_error));
                dialog.show(getSupportFragmentManager(), "error_bonjour_failed_to_publish");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sharingService = null;
        }
    };

    private BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each action maps to one effect: the spinner is shown for starting and receiving,
            // hidden otherwise, and stopping also finishes the screen.
            if (action.equals("com.obvezo.protocol.SERVICE_STARTED")) {
                setSupportProgressBarIndeterminateVisibility(false);
            }
            else if (action.equals("com.obvezo.protocol.SERVICE_ERROR")) {
                setSupportProgressBarIndeterminateVisibility(false);

                // Start error dialog
                SharingDialog dialog = SharingDialog.newInstance(
                        getString(StringResources.error_bonjour_failed_to_publish),
                        getString(StringResources.alert_error));
                dialog.show(getSupportFragmentManager(), "error_bonjour_failed_to_publish");
            }
            else if (action.equals("com.obvezo.protocol.SERVICE_STOPPED")) {
                setSupportProgressBarIndeterminateVisibility(false);

                // Terminate this activity after service stops.
                finish();
            }
            else if (action.equals("com.obvezo.protocol.CLIPBOARD_RECEIVED")) {
                Toast.makeText(ReceiveFilesActivity.this, StringResources.received_clipboard, Toast.LENGTH_SHORT).show();

                // The received text arrives in the "PARAMETER" extra and is written to this
                // device's clipboard.
                String clipboardText = intent
                        .getStringExtra("PARAMETER");
                ClipboardUtils.setClipboardText(ReceiveFilesActivity.this, clipboardText);
            }
            else if (action.equals("com.obvezo.protocol.RECEIVING_STARTED")) {
                setSupportProgressBarIndeterminateVisibility(true);
            }
            else if (action.equals("com.obvezo.protocol.RECEIVING_STOPPED")) {
                setSupportProgressBarIndeterminateVisibility(false);
            }
        }
    };

    /**
     * Method invoked when the user taps on "Terminate Connection" button.
     *
     * @param view - View that was tapped.
     */
    public void terminateButtonClicked(View view) {
        // sharingService is null before the connection completes or after a disconnect, and the
        // tap does nothing then. The indicator updates at once to show the stopping state; the
        // SERVICE_STOPPED broadcast later finishes the activity.
        if (sharingService != null) {
            sharingService.stopServer();
            updateProgressIndicator();
        }
    }
}
