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
            // then code 18, else the failure is reported with the holder's error code.
            if (connectionResult.hasResolution()) {
                LifecycleCallback callback = this.manager;
                LifecycleCallback.getFragment(callback.getActivity()).startActivityForResult(GoogleApiActivity.zaa(callback.getActivity(), Preconditions.checkNotNull(connectionResult.getResolution()), this.result.getErrorCode(), false), 1);
            } else {
                LifecycleDialogHelper helper = this.manager;
                if (helper.apiAvailability.getErrorResolutionIntent(helper.getActivity(), connectionResult.getErrorCode(), null) != null) {
                    helper = this.manager;
                    helper.apiAvailability.zag(helper.getActivity(), LifecycleCallback.getFragment(this.manager.getActivity()), connectionResult.getErrorCode(), 2, this.manager);
                } else if (connectionResult.getErrorCode() == 18) {
                    // Error code 18: show a dialog while the services update, dismiss it when done
                    Dialog dialog = helper.apiAvailability.zab(helper.getActivity(), this.manager);
                    helper = this.manager;
                    helper.apiAvailability.zac(helper.getActivity().getApplicationContext(), new DialogDismissCallback(this, dialog));
                } else {
                    LifecycleDialogHelper.onResolutionFailed(this.manager, connectionResult, this.result.getErrorCode());
                }
            }
        }

    }
}
