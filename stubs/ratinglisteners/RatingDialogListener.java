// Stand-in for the App-Rating library's RatingDialogListener: the rating dialog's button events.
package ratinglisteners;

/**
 * Implemented by the activity that shows the rating dialog.
 */
public interface RatingDialogListener {
    /** Submit below the threshold: the stars and the comment typed (empty when none). */
    void onPositiveButtonClickedWithComment(int rate, String comment);

    /** Submit at or above the threshold. */
    void onPositiveButtonClickedWithoutComment(int rate);

    /** The negative (Cancel) button. */
    void onNegativeButtonClicked();

    /** The neutral (Later) button. */
    void onNeutralButtonClicked();
}
