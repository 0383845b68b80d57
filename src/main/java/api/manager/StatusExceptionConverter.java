/*
 * Implements StatusConverter by building an exception from a Status through
 * ApiExceptionUtil.fromStatus; the exception is returned, not thrown.
 */
package api.manager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.ApiExceptionUtil;

public class StatusExceptionConverter implements StatusConverter {
    @Override
    @NonNull
    public final Exception createException(@NonNull Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
