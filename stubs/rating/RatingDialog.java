// Stand-in for the App-Rating library's rating dialog: stars, a title, a description, an optional
// comment, and Submit, Cancel and Later buttons reported to the host activity.
package rating;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ratinglisteners.RatingDialogListener;

/**
 * The dialog the {@link Builder} creates. Submit reports the stars to the activity (a
 * {@link RatingDialogListener}): at or above the threshold without a comment, below it with the
 * comment typed. Cancel and Later report their buttons. Every button closes the dialog.
 */
public class RatingDialog {
    private final Activity activity;
    private final Builder.Data data;
    private AlertDialog dialog;
    private RatingBar ratingBar;
    private EditText commentInput;

    RatingDialog(Activity activity, Builder.Data data) {
        this.activity = activity;
        this.data = data;
    }

    /** Builds the dialog's views with the data's texts and colours, and shows it. */
    public void show() {
        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);
        TextView title = text(data.title.resolve(activity), data.titleTextColor, 20);
        content.addView(title);
        TextView description = text(data.descriptionText.resolve(activity), data.descriptionTextColor, 14);
        content.addView(description);
        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(data.numberOfStars);
        ratingBar.setMax(data.numberOfStars);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(data.defaultRating);
        if (data.starColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(data.starColor)));
        }
        LinearLayout.LayoutParams starsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        starsParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(ratingBar, starsParams);
        final TextView note = text(noteText(data.defaultRating), data.noteDescriptionTextColor, 14);
        content.addView(note);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> note.setText(noteText((int) rating)));
        commentInput = new EditText(activity);
        commentInput.setHint(data.hintText.resolve(activity));
        if (data.hintTextColor != 0) {
            commentInput.setHintTextColor(color(data.hintTextColor));
        }
        if (data.commentTextColor != 0) {
            commentInput.setTextColor(color(data.commentTextColor));
        }
        if (data.commentBackgroundColor != 0) {
            commentInput.setBackgroundColor(color(data.commentBackgroundColor));
        }
        commentInput.setVisibility(data.commentInputEnabled ? View.VISIBLE : View.GONE);
        content.addView(commentInput);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(data.positiveButtonText.resolve(activity), (d, which) -> submit())
                .setNegativeButton(data.negativeButtonText.resolve(activity), (d, which) -> listener().onNegativeButtonClicked());
        String neutral = data.neutralButtonText.resolve(activity);
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, (d, which) -> listener().onNeutralButtonClicked());
        }
        dialog = builder.create();
        if (data.cancelable != null) {
            dialog.setCancelable(data.cancelable);
        }
        if (data.canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        }
        if (dialog.getWindow() != null) {
            if (data.dialogBackgroundColor != 0) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color(data.dialogBackgroundColor)));
            }
            if (data.windowAnimation != 0) {
                dialog.getWindow().setWindowAnimations(data.windowAnimation);
            }
        }
        dialog.show();
    }

    private void submit() {
        int rate = (int) ratingBar.getRating();
        if (rate >= data.threshold) {
            listener().onPositiveButtonClickedWithoutComment(rate);
        } else {
            listener().onPositiveButtonClickedWithComment(rate, commentInput.getText().toString());
        }
    }

    private RatingDialogListener listener() {
        return (RatingDialogListener) activity;
    }

    private String noteText(int rate) {
        return rate + " / " + data.numberOfStars;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    private TextView text(String value, int colorRes, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        if (colorRes != 0) {
            view.setTextColor(color(colorRes));
        }
        return view;
    }

    /** Collects the dialog's settings in {@link Data}; colours are colour resource ids. */
    public static class Builder {
        public final Data data = new Data();

        public Builder setNumberOfStars(int numberOfStars) {
            data.numberOfStars = numberOfStars;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            data.defaultRating = defaultRating;
            return this;
        }

        /** Ratings at or above the threshold go to the store; below it they ask for a comment. */
        public Builder setRatingThreshold(int threshold) {
            data.threshold = threshold;
            return this;
        }

        public Builder setTitle(String title) {
            data.title.text = title;
            return this;
        }

        /** The dialog for the activity, which must implement {@link RatingDialogListener}. */
        public RatingDialog create(Activity activity) {
            return new RatingDialog(activity, data);
        }

        /** The dialog's settings. */
        public static class Data {
            public int numberOfStars = 5;
            public int defaultRating = 3;
            public int threshold = 3;
            public final TextHolder title = new TextHolder();
            public final TextHolder descriptionText = new TextHolder();
            public final TextHolder hintText = new TextHolder();
            public final TextHolder positiveButtonText = new TextHolder();
            public final TextHolder negativeButtonText = new TextHolder();
            public final TextHolder neutralButtonText = new TextHolder();
            public boolean commentInputEnabled = true;
            public int starColor;
            public int noteDescriptionTextColor;
            public int titleTextColor;
            public int descriptionTextColor;
            public int hintTextColor;
            public int commentTextColor;
            public int commentBackgroundColor;
            public int dialogBackgroundColor;
            public int windowAnimation;
            public Boolean cancelable;
            public Boolean canceledOnTouchOutside;
        }
    }
}
