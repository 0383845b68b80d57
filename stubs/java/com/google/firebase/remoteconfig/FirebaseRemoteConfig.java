// Stand-in for Firebase Remote Config (Google's service, not served here). The "server" is a JSON
// file named by the system property firebase.remoteconfig.file: a flat object of key -> number or
// string. fetchAndActivate reads it on a background thread and completes its Play services Task on
// the main looper: true when the activated values changed, false when they were already active;
// it fails when the property is unset or the file cannot be read or parsed. getLong/getString read
// the activated values (0 / "" when absent).
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        String file = System.getProperty(FILE_PROPERTY);
        Thread fetch = new Thread(() -> {
            Map<String, String> fetched = null;
            Exception failure = null;
            try {
                fetched = read(file);
            } catch (Exception e) {
                failure = e;
            }
            Map<String, String> values = fetched;
            Exception error = failure;
            mainHandler.post(() -> {
                if (error != null) {
                    source.setException(error);
                    return;
                }
                boolean changed = !values.equals(activated);
                activated.clear();
                activated.putAll(values);
                source.setResult(changed);
            });
        }, "remote-config-fetch");
        fetch.setDaemon(true);
        fetch.start();
        return source.getTask();
    }

    public long getLong(String key) {
        String value = activated.get(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> read(String file) throws Exception {
        if (file == null || file.isEmpty()) {
            throw new IOException("no remote config: the system property " + FILE_PROPERTY + " is not set");
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value != JSONObject.NULL) {
                values.put(key, String.valueOf(value));
            }
        }
        return values;
    }
}
