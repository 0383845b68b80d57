/*
 * Callback contract for a connection that is established, with an optional Bundle, or suspended
 * with a cause code.
 */
package api.manager;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ConnectionCallbacks {
    void onConnected(@Nullable Bundle bundle);

    void onConnectionSuspended(int cause);
}
