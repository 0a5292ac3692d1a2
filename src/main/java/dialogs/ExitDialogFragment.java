package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.R;

import dialoglisteners.ExitDialogListener;

/**
 * Asks before leaving the app, over the loaded native ad. Exit finishes the activity, Cancel only
 * closes the dialog; the listener hears which.
 */
public class ExitDialogFragment extends DialogFragment {
    public ExitDialogListener exitDialogListener;
    /**
     * The ad to show; a dialog restored after a restart has none and hides the ad slot.
     */
    public NativeAd nativeAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit, container, false);
        TemplateView template = view.findViewById(R.id.exit_native_ad);
        if (nativeAd != null) {
            template.setNativeAd(nativeAd);
        } else {
            template.setVisibility(View.GONE);
        }
        view.findViewById(R.id.exit_button).setOnClickListener(v -> {
            FragmentActivity activity = requireActivity();
            dismiss();
            if (exitDialogListener != null) {
                exitDialogListener.onExit(true);
            }
            activity.finish();
        });
        view.findViewById(R.id.exit_cancel_button).setOnClickListener(v -> {
            dismiss();
            if (exitDialogListener != null) {
                exitDialogListener.onExit(false);
            }
        });
        return view;
    }
}
