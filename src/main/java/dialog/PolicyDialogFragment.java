package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

/**
 * Shows one legal document full screen. The key names its Remote Config value: a link is opened
 * in the page view, any other text is shown as HTML, and an empty value shows that the document
 * is not available. Close dismisses the dialog.
 */
public class PolicyDialogFragment extends DialogFragment {
    public static PolicyDialogFragment newInstance(String key) {
        PolicyDialogFragment fragment = new PolicyDialogFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_policy, container, false);
        String document = MyApplication.remoteConfig.getString(requireArguments().getString("key"));
        WebView webView = view.findViewById(R.id.policyWebView);
        if (document.startsWith("http://") || document.startsWith("https://")) {
            webView.loadUrl(document);
        } else if (!document.isEmpty()) {
            webView.loadDataWithBaseURL(null, document, "text/html", "utf-8", null);
        } else {
            webView.setVisibility(View.GONE);
            view.findViewById(R.id.policyUnavailable).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.policyClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
