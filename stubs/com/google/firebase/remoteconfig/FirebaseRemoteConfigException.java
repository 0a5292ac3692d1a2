// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException.
package com.google.firebase.remoteconfig;

/**
 * A failed Remote Config operation.
 */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
