package api.manager;

import com.google.android.gms.common.api.internal.zabw;

/**
 * Callback that GoogleApiAvailability runs once Google Play services have been updated; it ends
 * the dialog shown meanwhile.
 */
public abstract class DialogCancelCallback extends zabw {
    public abstract void dismissDialog();

    @Override
    public final void zaa() {
        dismissDialog();
    }
}
