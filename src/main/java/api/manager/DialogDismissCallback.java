/*
 * Closes the dialog that ErrorResolutionRunnable shows for SERVICE_UPDATING, first telling the
 * owner's helper that the error is resolved.
 */
package api.manager;

import android.app.Dialog;

public final class DialogDismissCallback extends DialogCancelCallback {
    public final Dialog dialog;
    public final ErrorResolutionRunnable owner;

    public DialogDismissCallback(ErrorResolutionRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void dismissDialog() {
        LifecycleDialogHelper.onErrorResolved(owner.helper);
        // Guarded so that a dialog that is already closed is not dismissed again.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
