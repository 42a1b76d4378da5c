// Stand-in for Firebase Remote Config: there is no config server, so the fetch fails and every flag keeps its default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetch and activate: always fails (no server). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("remote config: no server"));
    }

    /** The default value of a flag: false. */
    public boolean getBoolean(String key) {
        // Ignores the key; the real one returns fetched or default values.
        return false;
    }
}
