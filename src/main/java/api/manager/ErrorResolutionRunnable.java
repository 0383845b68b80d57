/*
 * Resolves one failed connection result through the helper's activity on the main thread, and does
 * nothing unless the helper is started. Each run takes exactly one path. It starts the result's
 * own resolution with request code 1, calls apiAvailability.zag with argument 2, shows a dialog
 * for SERVICE_UPDATING, or reports the failure to the helper.
 */
package api.manager;

import android.app.Dialog;

import androidx.annotation.MainThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import com.google.android.gms.common.internal.Preconditions;

public final class ErrorResolutionRunnable implements Runnable {
    /**
     * Holds the error code that is forwarded apart from the ConnectionResult's own code.
     */
    public final ConnectionResultHolder result;
    public final LifecycleDialogHelper helper;

    public ErrorResolutionRunnable(LifecycleDialogHelper helper, ConnectionResultHolder result) {
        this.helper = helper;
        this.result = result;
    }

    @Override
    @MainThread
    public final void run() {
        // When the helper is not started, the result is dropped rather than retried.
        if (this.helper.started) {
            ConnectionResult connectionResult = this.result.getConnectionResult();
            // Checks run in order: own resolution, then a resolution intent from apiAvailability,
            // then SERVICE_UPDATING, else the failure is reported with the holder's error code.
            if (connectionResult.hasResolution()) {
                // The holder's error code, not the result's, goes into the intent built by
                // GoogleApiActivity.zaa. The outcome returns to the fragment with request code 1.
                LifecycleCallback.getFragment(this.helper.getActivity()).startActivityForResult(GoogleApiActivity.zaa(this.helper.getActivity(), Preconditions.checkNotNull(connectionResult.getResolution()), this.result.getErrorCode(), false), 1);
            } else {
                // Only the presence of an intent is tested; that intent is discarded, and zag
                // receives the result's own error code.
                if (this.helper.apiAvailability.getErrorResolutionIntent(this.helper.getActivity(), connectionResult.getErrorCode(), null) != null) {
                    this.helper.apiAvailability.zag(this.helper.getActivity(), LifecycleCallback.getFragment(this.helper.getActivity()), connectionResult.getErrorCode(), 2, this.helper);
                } else if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_UPDATING) {
                    // SERVICE_UPDATING: show a dialog while the services update, dismiss it when done
                    Dialog dialog = this.helper.apiAvailability.zab(this.helper.getActivity(), this.helper);
                    this.helper.apiAvailability.zac(this.helper.getActivity().getApplicationContext(), new DialogDismissCallback(this, dialog));
                } else {
                    // Last resort when no path applies; the helper receives both the result and
                    // the holder's code.
                    LifecycleDialogHelper.onResolutionFailed(this.helper, connectionResult, this.result.getErrorCode());
                }
            }
        }

    }
}
