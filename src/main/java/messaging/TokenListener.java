/*
 * Handles the finished registration-token request: a failed task logs a warning with its
 * exception, and a successful one logs the token at debug level.
 */
package messaging;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.midanix.videodownloaderfortiktok.activity.SplashActivity;

/**
 * Receives the messaging registration token the splash screen asks for. The token is only
 * logged.
 */
public class TokenListener implements OnCompleteListener<String> {
    public final SplashActivity activity;

    public TokenListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Returns early because getResult throws on a task that did not succeed.
        if (!task.isSuccessful()) {
            Log.w("SplashScreen", "Fetching FCM registration token failed", task.getException());
            return;
        }
        Log.d("SplashScreen", "FCM registration token: " + task.getResult());
    }
}
