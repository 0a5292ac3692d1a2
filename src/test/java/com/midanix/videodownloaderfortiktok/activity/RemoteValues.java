package com.midanix.videodownloaderfortiktok.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves Remote Config values to the app through the stand-in's JSON file, as a fetch would.
 */
final class RemoteValues {
    private RemoteValues() {
    }

    /** Fetches and activates the given key/value pairs. */
    static void fetch(String... keysAndValues) throws Exception {
        JSONObject values = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), values.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        MyApplication.remoteConfig.fetchAndActivate();
    }

    /** Back to the in-app defaults. */
    static void clear() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        MyApplication.remoteConfig.fetchAndActivate();
    }
}
