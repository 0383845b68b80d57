package api.manager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result of a connection attempt that did not succeed.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(@NonNull ConnectionResult connectionResult);
}
