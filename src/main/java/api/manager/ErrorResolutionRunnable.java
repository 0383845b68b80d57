package api.manager;

import android.app.Dialog;

import androidx.annotation.MainThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import com.google.android.gms.common.internal.Preconditions;

public final class ErrorResolutionRunnable implements Runnable {
    public final ConnectionResultHolder result;
    public final LifecycleDialogHelper manager;

    public ErrorResolutionRunnable(LifecycleDialogHelper manager, ConnectionResultHolder result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    @MainThread
    public final void run() {
        // Does nothing unless the helper is started; the result is then dropped, not queued.
        if (this.manager.started) {
            ConnectionResult connectionResult = this.result.getConnectionResult();
            // Checks run in order: own resolution, then a resolution intent from apiAvailability,
            // then SERVICE_UPDATING, else the failure is reported with the holder's error code.
            if (connectionResult.hasResolution()) {
                LifecycleCallback.getFragment(this.manager.getActivity()).startActivityForResult(GoogleApiActivity.zaa(this.manager.getActivity(), Preconditions.checkNotNull(connectionResult.getResolution()), this.result.getErrorCode(), false), 1);
            } else {
                if (this.manager.apiAvailability.getErrorResolutionIntent(this.manager.getActivity(), connectionResult.getErrorCode(), null) != null) {
                    this.manager.apiAvailability.zag(this.manager.getActivity(), LifecycleCallback.getFragment(this.manager.getActivity()), connectionResult.getErrorCode(), 2, this.manager);
                } else if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_UPDATING) {
                    // SERVICE_UPDATING: show a dialog while the services update, dismiss it when done
                    Dialog dialog = this.manager.apiAvailability.zab(this.manager.getActivity(), this.manager);
                    this.manager.apiAvailability.zac(this.manager.getActivity().getApplicationContext(), new DialogDismissCallback(this, dialog));
                } else {
                    LifecycleDialogHelper.onResolutionFailed(this.manager, connectionResult, this.result.getErrorCode());
                }
            }
        }

    }
}
