/*
 * Shows a bottom sheet for one VideoInfo: a preview with its duration, a title and description,
 * and one row for each non-empty media URL, where each row reports the pick to a listener. The
 * fragment calls onAttach to store the host, onCreate to apply the style, onCreateView to fill the
 * views and start worker threads, and onViewCreated to hook a layout listener that expands the
 * sheet. The nested Runnable loaders run off the main thread, write sizes and the duration into
 * public fields of the fragment, and post label updates through the host's runOnUiThread. Click
 * handlers read those same fields later, so a pick made before a loader finishes passes the
 * field's starting value.
 */
package quality;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.download.DownloadHelper;
import app.download.VideoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.activity.VideoPlayerActivityNew;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import listener.QualityListener;

/**
 * Bottom sheet listing the download choices for one VideoInfo. The caller sets videoInfo and
 * listener before showing it, and every choice is handed to listener. A null videoInfo dismisses
 * the sheet straight away.
 */
public class QualityBottomSheet extends BottomSheetDialogFragment {
    /**
     * Called from each download row's click handler and from the setup fallback in onCreateView.
     */
    public QualityListener listener;
    public VideoInfo videoInfo = null;
    /**
     * Host stored in onAttach; every worker thread casts it to AppCompatActivity to reach
     * runOnUiThread, and Glide and getThumbnailSize also take it.
     */
    public Context context;
    /**
     * Written by ZeroHdSizeLoader as megabytes in Float.toString form, for example 0.48828125 for
     * 512000 bytes; it stays null until that loader runs, and the urlSdNwm row passes it on.
     */
    public String size0Text;
    /**
     * Written the same way by FirstHdSizeLoader for urlNwm; null until then.
     */
    public String size1Text;
    /**
     * Written by MediumSizeLoader for urlWm; the urlWm row and the setup fallback both pass it.
     */
    public String size2Text;
    /**
     * Set by the caller; onCreateView closes it once the sheet's views are built.
     */
    public AlertDialog alertDialog;
    /**
     * URL used for the frame preview and the Watch row, chosen in onCreateView; it stays empty
     * when videoInfo is null.
     */
    public String fileName = "";
    /**
     * Video length in milliseconds, set by a worker thread (extractFrame or the cover-branch
     * thread) and read both for the label and on each row click; it is 0 until one of them
     * succeeds.
     */
    public long duration = 0L;
    /**
     * Unlike the other size texts this starts as "0", so the audio row passes "0" if its lookup
     * never completes.
     */
    public String sizeAudioText = "0";

    /** Takes a frame and the duration from the video itself when there is no thumbnail URL. */
    public static final class FrameLoader implements Runnable {

        private final QualityBottomSheet fragment;
        private final ImageView imageView;
        private final RelativeLayout header;
        private final ProgressBar progressBar;
        private final TextView txtDuration;
        private final RelativeLayout rlImageView;

        public FrameLoader(QualityBottomSheet fragment, ImageView imageView, RelativeLayout header,
                           ProgressBar progressBar, TextView txtDuration, RelativeLayout rlImageView) {
            this.fragment = fragment;
            this.imageView = imageView;
            this.header = header;
            this.progressBar = progressBar;
            this.txtDuration = txtDuration;
            this.rlImageView = rlImageView;
        }

        @Override
        public void run() {
            // Runs on a worker thread: extractFrame blocks on the media source and also sets
            // fragment.duration, so the UI task posted below reads the duration only after it is
            // filled in.
            try {
                final Bitmap image = this.fragment.extractFrame(this.fragment.fileName);
                if (image != null) {
                    ((AppCompatActivity) this.fragment.context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Index 0 is applied as the height and index 1 as the width, the same
                            // as in the cover branch of onCreateView.
                            int[] ff = DownloadHelper.getThumbnailSize(fragment.context);
                            rlImageView.getLayoutParams().height = ff[0];
                            rlImageView.getLayoutParams().width = ff[1];
                            imageView.setImageBitmap(image);
                            // Formats milliseconds as minutes:seconds without wrapping at an hour:
                            // 125000 ms gives 2 minutes and 125-120=5 seconds, shown as " 02:05 ",
                            // and 3725000 ms gives " 62:05 ".
                            txtDuration.setText(" " + String.format(Locale.US, "%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(fragment.duration)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(fragment.duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(fragment.duration)))}) + " ");
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ((AppCompatActivity) this.fragment.context).runOnUiThread(new Runnable() {
                        public void run() {
                            // No frame could be read, so the whole preview header is hidden.
                            header.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Throwable e) {
                // Catches Throwable because extractFrame declares it; the failure only reaches the
                // log and no UI task is posted.
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the byte length of one download URL and shows it on its label. The loaders for
     * urlNwm, urlWm and musicUrl work the same way.
     */
    public static final class ZeroHdSizeLoader implements Runnable {

        private final QualityBottomSheet fragment;
        private final TextView size0;

        public ZeroHdSizeLoader(QualityBottomSheet fragment, TextView size0) {
            this.fragment = fragment;
            this.size0 = size0;
        }

        @Override
        public void run() {
            try {
                // Connecting fetches the response headers; getContentLength then reports the
                // length header as an int, or -1 when the server sends none.
                URLConnection connection = new URL(this.fragment.videoInfo.urlSdNwm).openConnection();
                connection.connect();
                // Bytes to kilobytes here and to megabytes in f below, both with 1024 as the
                // divisor.
                float file_size = ((float) connection.getContentLength()) / 1024.0f;
                float f = file_size / 1024.0f;
                // Always stored in megabytes, whatever unit the label ends up using.
                this.fragment.size0Text = Float.toString(f);
                String str = "%sKB";
                // Switches to MB only above 1024 KB: 5242880 bytes is 5120 KB and shows "5.00MB",
                // 512000 bytes is 500 KB and shows "500.00KB", and exactly 1048576 bytes stays
                // "1024.00KB".
                if (file_size > 1024.0f) {
                    str = "%sMB";
                    file_size = f;
                }
                Log.i("FacebookExtractor", "file_size = " + f);
                final float size = file_size;
                final String format = str;
                ((AppCompatActivity) this.fragment.context).runOnUiThread(new Runnable() {
                    public void run() {
                        // A missing length (-1 bytes is about -0.001 KB) or a zero length hides
                        // the label; INVISIBLE keeps its space in the layout, unlike GONE.
                        if (size > 0.0f) {
                            size0.setVisibility(View.VISIBLE);
                            // The inner format fixes two decimals with a dot through Locale.US;
                            // the outer one only appends the unit.
                            size0.setText(String.format(format, new Object[]{String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(size)})}));
                            return;
                        }
                        size0.setVisibility(View.INVISIBLE);
                    }
                });
                // Any IOException from the URL, connect or this stream is only logged; if it is
                // thrown before runOnUiThread, the label is not touched.
                connection.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as ZeroHdSizeLoader, applied to urlNwm; its size1Text is what the llFirstHD click
     * passes on.
     */
    public static final class FirstHdSizeLoader implements Runnable {

        private final QualityBottomSheet fragment;
        private final TextView size1;

        public FirstHdSizeLoader(QualityBottomSheet fragment, TextView size1) {
            this.fragment = fragment;
            this.size1 = size1;
        }

        @Override
        public void run() {
            try {
                URLConnection connection = new URL(this.fragment.videoInfo.urlNwm).openConnection();
                connection.connect();
                float file_size = ((float) connection.getContentLength()) / 1024.0f;
                float f = file_size / 1024.0f;
                this.fragment.size1Text = Float.toString(f);
                String str = "%sKB";
                if (file_size > 1024.0f) {
                    str = "%sMB";
                    file_size = f;
                }
                Log.i("FacebookExtractor", "file_size = " + f);
                final float size = file_size;
                final String format = str;
                ((AppCompatActivity) this.fragment.context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (size > 0.0f) {
                            size1.setVisibility(View.VISIBLE);
                            size1.setText(String.format(format, new Object[]{String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(size)})}));
                            return;
                        }
                        size1.setVisibility(View.INVISIBLE);
                    }
                });
                connection.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps for urlWm; its size2Text is also what the setup fallback in onCreateView hands to
     * the listener.
     */
    public static final class MediumSizeLoader implements Runnable {

        private final QualityBottomSheet fragment;
        private final TextView size2;

        public MediumSizeLoader(QualityBottomSheet fragment, TextView size2) {
            this.fragment = fragment;
            this.size2 = size2;
        }

        public void run() {
            try {
                URLConnection connection = new URL(this.fragment.videoInfo.urlWm).openConnection();
                connection.connect();
                float file_size = ((float) connection.getContentLength()) / 1024.0f;
                float f = file_size / 1024.0f;
                this.fragment.size2Text = Float.toString(f);
                String str = "%sKB";
                if (file_size > 1024.0f) {
                    str = "%sMB";
                    file_size = f;
                }
                Log.i("FacebookExtractor", "file_size = " + f);
                final float size = file_size;
                final String format = str;
                ((AppCompatActivity) this.fragment.context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (size > 0.0f) {
                            size2.setVisibility(View.VISIBLE);
                            size2.setText(String.format(format, new Object[]{String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(size)})}));
                            return;
                        }
                        size2.setVisibility(View.INVISIBLE);
                    }
                });
                connection.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps for musicUrl; it overwrites sizeAudioText's starting "0" only when the lookup
     * gets past connect.
     */
    public static final class AudioSizeLoader implements Runnable {

        private final QualityBottomSheet fragment;
        private final TextView sizeAudio;

        public AudioSizeLoader(QualityBottomSheet fragment, TextView sizeAudio) {
            this.fragment = fragment;
            this.sizeAudio = sizeAudio;
        }

        public void run() {
            try {
                URLConnection connection = new URL(this.fragment.videoInfo.musicUrl).openConnection();
                connection.connect();
                float file_size = ((float) connection.getContentLength()) / 1024.0f;
                float f = file_size / 1024.0f;
                this.fragment.sizeAudioText = Float.toString(f);
                String str = "%sKB";
                if (file_size > 1024.0f) {
                    str = "%sMB";
                    file_size = f;
                }
                Log.i("FacebookExtractor", "file_size = " + f);
                final float size = file_size;
                final String format = str;
                ((AppCompatActivity) this.fragment.context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (size > 0.0f) {
                            sizeAudio.setVisibility(View.VISIBLE);
                            sizeAudio.setText(String.format(format, new Object[]{String.format(Locale.US, "%.2f", new Object[]{Float.valueOf(size)})}));
                            return;
                        }
                        sizeAudio.setVisibility(View.INVISIBLE);
                    }
                });
                connection.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered in onViewCreated and not removed, so on every global layout of the sheet's view
     * it looks up the dialog's design_bottom_sheet container again and forces it open.
     */
    public static final class ExpandOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final QualityBottomSheet fragment;

        public ExpandOnLayoutListener(QualityBottomSheet fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGlobalLayout() {
            FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) this.fragment.getDialog()).findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior b = BottomSheetBehavior.from(bottomSheet);
            // State 3 is BottomSheetBehavior's expanded state, so the sheet opens fully and
            // doesn't stop at a partial height.
            b.setState(3);
            // A peek height of 0 makes the collapsed state zero pixels tall.
            b.setPeekHeight(0);
        }
    }

    /**
     * Builds the sheet from videoInfo: picks fileName, starts the preview work, shows a row and
     * starts a size thread for each non-empty URL, wires the clicks, and then closes alertDialog.
     * Every thread started here writes back into this fragment's fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Color value 0 is fully transparent ARGB, so the dialog window itself draws no background
        // behind the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.m_quality_bottom_sheet, root, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        final RelativeLayout header = view.findViewById(R.id.header);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final TextView txtDuration = (TextView) view.findViewById(R.id.file_duration);
        TextView txtTitle = (TextView) view.findViewById(R.id.file_name_text);
        TextView txtDescription = (TextView) view.findViewById(R.id.desc);
        final RelativeLayout rlImageView = (RelativeLayout) view.findViewById(R.id.rlImageView);
        RelativeLayout llCancel = (RelativeLayout) view.findViewById(R.id.llCancel);
        RelativeLayout llZeroHD = (RelativeLayout) view.findViewById(R.id.llZeroHD);
        RelativeLayout llFirstHD = (RelativeLayout) view.findViewById(R.id.llFirstHD);
        RelativeLayout llMedium = (RelativeLayout) view.findViewById(R.id.llMedium);
        RelativeLayout llAudio = (RelativeLayout) view.findViewById(R.id.llAudio);
        RelativeLayout llWatch = (RelativeLayout) view.findViewById(R.id.llWatch);
        final TextView size0 = (TextView) view.findViewById(R.id.size0);
        final TextView size1 = (TextView) view.findViewById(R.id.size1);
        final TextView size2 = (TextView) view.findViewById(R.id.size2);
        final TextView sizeAudio = (TextView) view.findViewById(R.id.sizeAudio);
        // Cancel only dismisses the sheet and never calls the listener.
        llCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QualityBottomSheet.this.dismiss();
            }
        });
        if (this.videoInfo != null) {
            txtTitle.setText(this.videoInfo.postTitle);
            txtDescription.setText(this.videoInfo.desc);
            // Preferred source for preview, frame and playback: urlNwm, then urlWm.
            if (this.videoInfo.urlNwm == null) {
                if (this.videoInfo.urlWm == null) {
                    this.fileName = this.videoInfo.urlWm;
                } else {
                    this.fileName = this.videoInfo.urlWm;
                }
            } else {
                this.fileName = this.videoInfo.urlNwm;
            }
            // With a cover URL, Glide loads the preview and a separate thread reads only the
            // duration; without one, FrameLoader takes both from the video.
            if (!(this.videoInfo.videoCoverSrc == null || this.videoInfo.videoCoverSrc.equalsIgnoreCase(""))) {
                // The box is sized before loading so that the request below can ask Glide for a
                // bitmap of exactly that size.
                int[] ff = DownloadHelper.getThumbnailSize(this.context);
                rlImageView.getLayoutParams().height = ff[0];
                rlImageView.getLayoutParams().width = ff[1];
                // override takes width then height, so ff[1] comes first here; centerCrop fills
                // the box and crops the overflow.
                RequestBuilder requestBuilder = Glide.with(this.context).asBitmap().load(this.videoInfo.videoCoverSrc).apply(new RequestOptions().override(ff[1], ff[0]).centerCrop());
                // The callbacks run later on the main thread, after Glide finishes, and touch the
                // views captured from this method.
                requestBuilder.into(new CustomTarget() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        try {
                            // A failed load leaves no image, fills the preview with the primary
                            // color and hides the spinner.
                            imageView.setBackgroundColor(QualityBottomSheet.this.context.getResources().getColor(R.color.colorPrimary));
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Object obj, Transition transition) {
                        // The target is raw, so the result arrives as Object; asBitmap on the
                        // request makes the cast hold.
                        Bitmap resource = (Bitmap) obj;
                        try {
                            imageView.setBackgroundColor(QualityBottomSheet.this.context.getResources().getColor(R.color.colorTransparent));
                            Resources resources = QualityBottomSheet.this.context.getResources();
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource);
                            // The radius is in pixels of the drawable, not in dp.
                            roundedBitmapDrawable.setCornerRadius(12.0f);
                            imageView.setImageDrawable(roundedBitmapDrawable);
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If building the rounded drawable fails, the plain bitmap is shown
                            // instead.
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
                // This branch reads the duration from urlWm, not fileName. If that is null
                // or unreadable, duration stays 0 and the label shows "00:00".
                new Thread(new Runnable() {
                    public void run() {
                        MediaMetadataRetriever m = null;
                        try {
                            try {
                                m = new MediaMetadataRetriever();
                                m.setDataSource(videoInfo.urlWm, new HashMap<>());
                                // The metadata value is parsed as milliseconds; a null value makes
                                // parseLong throw, which is logged and leaves duration unchanged.
                                duration = Long.parseLong(m.extractMetadata(9));
                                m.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (m != null) {
                                    m.release();
                                }
                            }
                            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                                                      public void run() {
                                                          txtDuration.setText(" " + String.format(Locale.US, "%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))}) + " ");
                                                          progressBar.setVisibility(View.GONE);
                                                      }
                                                  }
                            );
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // No cover URL: the frame thread fills the image, the duration and the preview box
                // size.
                new Thread(new FrameLoader(this, imageView, header, progressBar, txtDuration, rlImageView)).start();
            }
            // If setting up the quality options fails, start the default download right away
            try {
                try {
                    // The row is shown and its size thread started only for a non-null, non-empty
                    // URL; each of the following blocks has its own catch, so one failing block
                    // doesn't stop the others.
                    if (!(this.videoInfo == null || this.videoInfo.urlSdNwm == null || this.videoInfo.urlSdNwm.equalsIgnoreCase(""))) {
                        llZeroHD.setVisibility(View.VISIBLE);
                        new Thread(new ZeroHdSizeLoader(this, size0)).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!(this.videoInfo == null || this.videoInfo.urlNwm == null || this.videoInfo.urlNwm.equalsIgnoreCase(""))) {
                        llFirstHD.setVisibility(View.VISIBLE);
                        new Thread(new FirstHdSizeLoader(this, size1)).start();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                try {
                    // Only the value "false" (any case) hides the original-quality row. Any other
                    // value, including empty, shows it. The row is shown even without urlWm,
                    // and then no size lookup starts.
                    if (MyApplication.remoteConfig.getString("show_download_original_video").equalsIgnoreCase("false")) {
                        llMedium.setVisibility(View.GONE);
                    } else {
                        llMedium.setVisibility(View.VISIBLE);
                        if (!(this.videoInfo == null || this.videoInfo.urlWm == null || this.videoInfo.urlWm.equalsIgnoreCase(""))) {
                            new Thread(new MediumSizeLoader(this, size2)).start();
                        }
                    }
                } catch (Exception eeee) {
                    eeee.printStackTrace();
                }
                try {
                    // Same rule for the audio row, keyed on musicUrl.
                    if (!(this.videoInfo == null || this.videoInfo.musicUrl == null || this.videoInfo.musicUrl.equalsIgnoreCase(""))) {
                        llAudio.setVisibility(View.VISIBLE);
                        new Thread(new AudioSizeLoader(this, sizeAudio)).start();
                    }
                } catch (Exception eee) {
                    eee.printStackTrace();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
                this.listener.onQualitySelected(0, this.fileName, this.size2Text, this.duration, false);
                dismiss();
            }

            // Passes 0 as the first argument and false as the last; the size text is whatever
            // ZeroHdSizeLoader stored by click time, so null if it hasn't finished.
            llZeroHD.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (videoInfo != null) {
                        String url = videoInfo.urlSdNwm;
                        if (url != null) {
                            listener.onQualitySelected(0, url, size0Text, duration, false);
                        }
                    }
                    // The sheet closes on every click, even when the URL was null and nothing was
                    // reported.
                    QualityBottomSheet.this.dismiss();
                }


            });
            llFirstHD.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (videoInfo != null) {
                        String url = videoInfo.urlNwm;
                        if (url != null) {
                            // Same call shape as the urlSdNwm row, but with urlNwm and size1Text.
                            listener.onQualitySelected(0, url, size1Text, duration, false);
                        }
                    }
                    QualityBottomSheet.this.dismiss();
                }


            });
            llMedium.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (videoInfo != null) {
                        String url = videoInfo.urlWm;
                        if (url != null) {
                            // urlWm goes out with 1 as the first argument, unlike the two rows
                            // above.
                            listener.onQualitySelected(1, url, size2Text, duration, false);
                        }
                    }
                    QualityBottomSheet.this.dismiss();
                }
            });
            llAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (videoInfo != null) {
                        String url = videoInfo.musicUrl;
                        if (url != null) {
                            // The only call that passes true as the last argument; it also passes
                            // 1 as the first argument, like the urlWm row.
                            listener.onQualitySelected(1, url, sizeAudioText, duration, true);
                        }
                    }
                    QualityBottomSheet.this.dismiss();
                }
            });
            // The Watch row appears only when fileName is non-empty.
            if (!(this.videoInfo == null || this.fileName == null || this.fileName.equalsIgnoreCase(""))) {
                llWatch.setVisibility(View.VISIBLE);
            }
            llWatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (QualityBottomSheet.this.fileName != null && !QualityBottomSheet.this.fileName.equalsIgnoreCase("")) {
                            // Hands the URL to the player under the extra key "videofilename"; if
                            // starting the activity fails, the error is logged and the sheet still
                            // closes.
                            startActivity(new Intent(QualityBottomSheet.this.getActivity(), VideoPlayerActivityNew.class).putExtra("videofilename", QualityBottomSheet.this.fileName));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    QualityBottomSheet.this.dismiss();
                }
            });
        } else {
            dismiss();
        }
        try {
            // The dialog is closed only when the host is a MainActivity that is not destroyed and
            // the dialog exists and is showing; any exception is logged so the view is still
            // returned.
            if (this.context instanceof MainActivity) {
                if (!((MainActivity) this.context).isDestroyed()) {
                    if (this.alertDialog != null) {
                        if (this.alertDialog.isShowing()) {
                            this.alertDialog.dismiss();
                        }
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return view;
    }

    /**
     * Reads one frame near the start and the length of the media at path, and stores the length in
     * duration as a side effect. It returns null when the source can't be opened; if the frame is
     * read but the length can't be parsed, it still returns the frame and leaves duration as it
     * was. It blocks on I/O, so FrameLoader calls it off the main thread.
     */
    public Bitmap extractFrame(String path) throws Throwable {
        MediaMetadataRetriever retriever = null;
        Bitmap frame = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path, new HashMap<>());
            // The time is in microseconds, so 2 asks for the frame nearest the very start, using
            // the retriever's default seek option.
            frame = retriever.getFrameAtTime(2L);
            this.duration = Long.parseLong(retriever.extractMetadata(9));
            retriever.release();
            return frame;
        } catch (Exception e) {
            e.printStackTrace();
            return frame;
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added once the view exists so that the first layout pass can expand the sheet.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandOnLayoutListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, where every use of context begins.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment's normal style; the theme sets the sheet's look.
        setStyle(0, R.style.CustomBottomSheetDialogTheme);
    }
}
