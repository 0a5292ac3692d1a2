/*
 * The paste button and the download button accept only text containing "tiktok.com" and go through
 * hasStoragePermission with request code 123, while a switch toggle uses 124. When the system
 * dialog returns, onRequestPermissionsResult resumes the action that code names, or points the
 * user to settings when asking again is blocked. The switch state is mirrored in the
 * "runningService" preferences through saveServiceState and restored in onResume from
 * isServiceRunning and that flag. loadInterstitialAd and maybeShowAd share an interstitial
 * countdown stored through PrefsManager. A native ad is loaded once per created view.
 */
package app.downloader.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.download.DownloadHelper;
import app.download.PrefsManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.midanix.videodownloaderfortiktok.services.Clipboard;

/**
 * Screen for entering a video link from the clipboard or the text field. It checks storage
 * permission before passing the link to MainActivity.startDownloadFromLink. Below API 28 it also toggles
 * the Clipboard service, and it paces interstitial ads.
 */
public class UrlDownloadFragment extends Fragment {


	/**
	 * Only shown and wired up below API 28; from API 28 on it is hidden and onResume never
	 * attaches its listener.
	 */
	public SwitchCompat serviceSwitch;
	/**
	 * Set only in onCreateView, and only when MyApplication.currentActivity is non-null; if it
	 * stays null, the paste button does nothing beyond hiding the keyboard and printing the caught
	 * exceptions.
	 */
	public ClipboardManager clipboardManager;
	/**
	 * Last text read from the clipboard; it is kept between clicks and left unchanged when the
	 * clipboard is empty.
	 */
	public String pastedText;
	public View rootView;
	/**
	 * Holds the last loaded interstitial and is set to null when a load fails.
	 */
	public InterstitialAd interstitialAd;
    public EditText urlInput;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m_urldownload, container, false);

        Button download = rootView.findViewById(R.id.download);
		serviceSwitch = this.rootView.findViewById(R.id.switchStartService);
		Button paste = this.rootView.findViewById(R.id.paste);
        urlInput = rootView.findViewById(R.id.editText);

		// Prefills the field only when the first clip item contains "tiktok.com"; an empty clip or
		// a non-text item, whose getText is null, throws here and is caught, leaving the field
		// empty.
		try {
			Activity activity = MyApplication.currentActivity;
			if(activity!= null) {
                clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null && clipboardManager.getPrimaryClip() != null) {
                    pastedText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    if (pastedText.contains("tiktok.com")) {
                        urlInput.setText(pastedText);
                    }
                }
            }
		}catch (Exception e){
		    e.printStackTrace();
        }
		// From API 28 on the switch is hidden and onResume skips its setup, so the clipboard
		// service cannot be toggled from this screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            serviceSwitch.setVisibility(View.GONE);
        }

		paste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DownloadHelper.hideKeyboard(v);
					// When the clipboard is empty the previous pastedText stays; if it was never
					// set, the contains call below throws and the catch ends the click silently.
					if (clipboardManager.getPrimaryClip() != null) {
						pastedText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
					}
					urlInput.setText(pastedText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (pastedText.contains("tiktok.com")) {
						// The field is then overwritten with the current clip, or with an empty
						// string when the clip is gone, and that field text is what gets
						// downloaded.
						String text = "";
						if (clipboardManager.getPrimaryClip() != null) {
							text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
						}
						urlInput.setText(text);
                        // A false result means a prompt is showing; the download then starts from
                        // onRequestPermissionsResult with code 123, using the field text at that
                        // moment.
                        if (hasStoragePermission(UrlDownloadFragment.this, 123)){
                            if(MyApplication.currentActivity instanceof  MainActivity) {
                                ((MainActivity)MyApplication.currentActivity).startDownloadFromLink(urlInput.getText().toString());
                            }
                        }
					} else {
						Toast.makeText(MyApplication.currentActivity, getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					DownloadHelper.hideKeyboard(v);
					// An empty field shows a hint instead, and the hint is skipped when there is
					// no current activity to use as context.
					if (urlInput.getText().length() == 0){
						if(MyApplication.currentActivity == null)return;
						Toast.makeText(MyApplication.currentActivity, getString(R.string.paste_url_first), Toast.LENGTH_SHORT).show();
					}else {
						// Otherwise the field text must contain "tiktok.com"; this button checks
						// the field, while the paste button checks pastedText.
						if (!urlInput.getText().toString().equalsIgnoreCase("") && urlInput.getText().toString().contains("tiktok.com") ) {
							String text = urlInput.getText().toString();
                            if (hasStoragePermission(UrlDownloadFragment.this, 123)){
                                if(MyApplication.currentActivity instanceof  MainActivity) {
                                    ((MainActivity)MyApplication.currentActivity).startDownloadFromLink(text);
                                }
                            }
						} else {
							Toast.makeText(MyApplication.currentActivity, getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
						}
					}
				}catch (Exception e){
				    e.printStackTrace();
                }
			}
		});
		// Preloads an interstitial only when the countdown is already at 0 or below; with
		// showAfterLoad false the ad waits in interstitialAd for maybeShowAd.
		loadInterstitialAd(false);

		// The loaded native ad goes to UrlNativeAdListener, and load events go to UrlAdListener.
		AdLoader  adLoader = new AdLoader.Builder(MyApplication.currentActivity, getString(R.string.admob_native))
				.forNativeAd(new UrlNativeAdListener(this))
				.withAdListener(new UrlAdListener(this))
				.withNativeAdOptions(new NativeAdOptions.Builder()
						// Methods in the NativeAdOptions.Builder class can be
						// used here to specify individual options settings.
						.build())
				.build();
		adLoader.loadAd(new AdRequest.Builder().build());
		return rootView;

	}
    /**
     * Returns true when no runtime prompt is needed: below API 23, from API 29 on, or when access
     * is already granted. Otherwise it shows a rationale dialog or a system request and returns
     * false, so callers must act again after the grant. The request goes out with requestCode,
     * which onRequestPermissionsResult reads to know what to do after the grant.
     */
    public static boolean hasStoragePermission(UrlDownloadFragment th, int requestCode) {

        // the runtime storage permission is only checked on API 23 to 28
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M && currentapiVersion < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(MyApplication.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                // The rationale is shown after an earlier denial; the dialog passes the same
                // requestCode on to PermissionDialogClickListener so the outcome resolves the same
                // way.
                if (th.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.Permission_necessary);
                    builder.setMessage(R.string.per_desc);
                    builder.setPositiveButton(android.R.string.yes, new PermissionDialogClickListener(th, requestCode));
                    builder.create().show();
                } else {
                    th.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
                return false;
            }
        }
        return true;
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 123 comes from the paste and download buttons, 124 from the service switch.
		if (requestCode == 123 || requestCode == 124) {
            // Only the first result is checked, because each request here asks for one permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 124) {
                    // Checking the switch again goes through its listener, which now starts the
                    // service.
                    serviceSwitch.setChecked(true);
                } else if(MyApplication.currentActivity instanceof  MainActivity) {
                    ((MainActivity) MyApplication.currentActivity).startDownloadFromLink(urlInput.getText().toString());
                }
            } else {
                // A cancelled request gives an empty grantResults, which leaves hasPermission at 0
                // and returns without a prompt.
                try {
                    int hasPermission = 0;
                    for (int permission : grantResults) {
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            hasPermission = 1;
                        }
                    }
                    if (hasPermission == 0) {
                        return;
                    }
                    // stays true while every denied permission may still show its rationale
                    boolean permissionsAllowed = true;
                    try {
                        for (String perms : permissions) {
                            if (MyApplication.currentActivity != null && ContextCompat.checkSelfPermission(MyApplication.currentActivity, perms) != PackageManager.PERMISSION_GRANTED) {
                                // After a denial, a false rationale means the system will not show
                                // the request again, so the app settings are the only way left.
                                permissionsAllowed = permissionsAllowed && ActivityCompat.shouldShowRequestPermissionRationale(MyApplication.currentActivity, perms);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If this check fails, permissionsAllowed is forced to true, which skips
                        // the settings prompt.
                        permissionsAllowed = true;
                    }

                    if (!permissionsAllowed) {
                        Activity activity = MyApplication.currentActivity;
                        final String message = getString(R.string.grant_storage_access_click_on_setting);
                        if (activity != null) {
                            // The settings prompt is posted to the UI thread through
                            // SettingsPromptRunnable with the message prepared above.
                            activity.runOnUiThread(new SettingsPromptRunnable(this, activity, message));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


	@Override
	public void onResume() {
		super.onResume();
		try {
            // Runs from API 23 on, including API 29 and up where hasStoragePermission never asks;
            // without write access the clipboard service is stopped and its saved state cleared.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(MyApplication.currentActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    MyApplication.currentActivity.stopService(new Intent(MyApplication.currentActivity, Clipboard.class));
                    UrlDownloadFragment.saveServiceState(MyApplication.currentActivity,false);
                }
            }
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				// The listener is detached while the switch is synced to the real service state,
				// so the sync starts or stops nothing and shows no ad.
				serviceSwitch.setOnCheckedChangeListener(null);
				serviceSwitch.setChecked(UrlDownloadFragment.isServiceRunning(Clipboard.class, MyApplication.currentActivity));

				serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						try {
							// Every toggle checks permission first; switching on starts the
							// service, saves true and counts toward an interstitial through
							// maybeShowAd.
							if (hasStoragePermission(UrlDownloadFragment.this, 124)) {
								if (b) {
                                    MyApplication.currentActivity.startService(new Intent(MyApplication.currentActivity, Clipboard.class));
                                    UrlDownloadFragment.saveServiceState(MyApplication.currentActivity,true);
                                    maybeShowAd(UrlDownloadFragment.this);
								} else {
                                    MyApplication.currentActivity.stopService(new Intent(MyApplication.currentActivity, Clipboard.class));
                                    UrlDownloadFragment.saveServiceState(MyApplication.currentActivity,false);
								}
							} else {
								// Reverts the switch when storage permission is missing, with this
								// listener detached so the revert asks for permission no second time.
								serviceSwitch.setOnCheckedChangeListener(null);
								serviceSwitch.setChecked(false);
								serviceSwitch.setOnCheckedChangeListener(this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// If the service is not running but the saved flag says it should be, checking the
				// switch with the listener attached restarts it through that listener when
				// permission allows, which saves the flag again and calls maybeShowAd.
				if (!serviceSwitch.isChecked()) {
				    boolean isServiceRunning = MyApplication.currentActivity.getSharedPreferences("runningService", Context.MODE_PRIVATE)
                            .getBoolean("isServiceRunning", false);
				    if(isServiceRunning) {
                        serviceSwitch.setChecked(true);
                    }
				}

			}

		}catch (Exception e){
		    e.printStackTrace();
        }
	}

    /**
     * Check if the desired service is running or not
     * @param serviceClass class of the service we wish to check
     * @param context activity context
     * @return true if service is running, false if not running
     */
	public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        // Compares fully qualified class names against the running services list; a null
        // ActivityManager gives false.
        ActivityManager manager = (ActivityManager)  context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the flag that onResume reads to restart the service; apply writes it asynchronously.
     */
    public static void saveServiceState(Context context , boolean isRunning){
        SharedPreferences settings = context.getSharedPreferences("runningService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isServiceRunning", isRunning);
        editor.apply();
    }

	/**
	 * Loads only while the PrefsManager countdown is 0 or below, so calls during the countdown do
	 * nothing. With showAfterLoad the ad shows as soon as it arrives, and a failure leaves
	 * interstitialAd null.
	 */
	public final void loadInterstitialAd(boolean showAfterLoad) {
	    if (PrefsManager.getInstance(MyApplication.currentActivity).getShowAds() <= 0) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(MyApplication.currentActivity, getString(R.string.interstitial_full_screen),
                    adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd =ad;
                    Log.i("SplashActivity", "onAdLoaded");
                    if(interstitialAd != null) {
                        if(showAfterLoad) {
                            interstitialAd.show(MyApplication.currentActivity);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("SplashActivity", loadAdError.getMessage());
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * Counts down by one per call and shows an ad on the call that finds 0 or less. Example
     * starting from 2: the first call stores 1, the second stores 0 and preloads, and the third
     * shows the ad (or loads and shows it) and resets to 2, so one ad per three calls.
     */
    public static void maybeShowAd(UrlDownloadFragment th) {
        int showAdAt = PrefsManager.getInstance(MyApplication.currentActivity).getShowAds();
        if (showAdAt <= 0) {
            if (th.interstitialAd != null) {
                th.interstitialAd.show(MyApplication.currentActivity);
            } else {
                // loadInterstitialAd sends no request while the countdown is above 0, so the
                // reset to 2 comes after this call.
                th.loadInterstitialAd(true);
            }
            PrefsManager.getInstance(MyApplication.currentActivity).setShowAds(2);
        }else {
            showAdAt -= 1;
            PrefsManager.getInstance(MyApplication.currentActivity).setShowAds( showAdAt);
            // Reads the stored value back; reaching 0 here preloads an ad so the next call can
            // show it at once.
            if(PrefsManager.getInstance(MyApplication.currentActivity).getShowAds() <= 0) {
                th.loadInterstitialAd(false);
            }

        }
    }

}
