package api.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns the handler on which connection results are processed and the connections registered per
 * API key. A result for a key with no registered connection is dropped by its callers.
 */
public final class GoogleApiManager {
    public final Handler handler;
    public final Map<ApiKey<?>, ApiClientConnection> connectionMap = new ConcurrentHashMap<>();

    public GoogleApiManager(Looper looper) {
        this.handler = new Handler(looper);
    }

    public static Handler getHandler(GoogleApiManager manager) {
        return manager.handler;
    }

    public static Map<ApiKey<?>, ApiClientConnection> getConnectionMap(GoogleApiManager manager) {
        return manager.connectionMap;
    }
}
