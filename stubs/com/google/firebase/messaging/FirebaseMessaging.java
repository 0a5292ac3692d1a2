// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the app's registration token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out this installation's registration token. The stand-in has no server: the token is a
 * random id made once per process.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A task already completed with the token; its listeners run on the main thread. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
