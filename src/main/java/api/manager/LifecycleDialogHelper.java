package api.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Resolves a failed connection result through the activity it is attached to: the result's own
 * resolution, Google Play services' error dialog, or the wait for a services update. Resolutions
 * run only while the activity is started. Subclasses act on the outcome.
 */
public abstract class LifecycleDialogHelper extends LifecycleCallback implements DialogInterface.OnCancelListener {
    public volatile boolean started;
    public final GoogleApiAvailability apiAvailability;
    // The result being resolved, until it is resolved or has failed.
    public final AtomicReference<ConnectionResultHolder> pendingResult = new AtomicReference<>(null);
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LifecycleDialogHelper(LifecycleFragment fragment, GoogleApiAvailability apiAvailability) {
        super(fragment);
        this.apiAvailability = apiAvailability;
        // Registered with the fragment so that the activity's start, stop and results reach it.
        fragment.addCallback(getClass().getName(), this);
    }

    // Starts resolving the result on the main thread.
    public final void resolve(ConnectionResult connectionResult, int errorCode) {
        ConnectionResultHolder holder = new ConnectionResultHolder(connectionResult, errorCode);
        this.pendingResult.set(holder);
        this.handler.post(new ErrorResolutionRunnable(this, holder));
    }

    // Called once the result is resolved.
    protected abstract void errorResolved();

    // Called when the result could not be resolved.
    protected abstract void resolutionFailed(ConnectionResult connectionResult, int errorCode);

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
    }

    /**
     * The resolution activity (request 1) or the error dialog's activity (request 2) came back:
     * RESULT_OK resolves the pending result, anything else fails it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ConnectionResultHolder holder = this.pendingResult.get();
        if (holder == null || (requestCode != 1 && requestCode != 2)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            onErrorResolved(this);
        } else {
            onResolutionFailed(this, holder.getConnectionResult(), holder.getErrorCode());
        }
    }

    // The error dialog was cancelled: the pending result fails as cancelled.
    @Override
    public void onCancel(DialogInterface dialog) {
        ConnectionResultHolder holder = this.pendingResult.get();
        if (holder != null) {
            onResolutionFailed(this, new ConnectionResult(ConnectionResult.CANCELED, null), holder.getErrorCode());
        }
    }

    public static void onErrorResolved(LifecycleDialogHelper helper) {
        helper.pendingResult.set(null);
        helper.errorResolved();
    }

    public static void onResolutionFailed(LifecycleDialogHelper helper, ConnectionResult connectionResult, int errorCode) {
        helper.pendingResult.set(null);
        helper.resolutionFailed(connectionResult, errorCode);
    }
}
