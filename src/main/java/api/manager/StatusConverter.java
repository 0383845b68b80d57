package api.manager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed status into the exception handed to the caller.
 */
public interface StatusConverter {
    @NonNull
    Exception createException(@NonNull Status status);
}
