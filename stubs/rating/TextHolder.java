// Stand-in for the App-Rating library's text value: a text given directly or as a string resource.
package rating;

import android.content.Context;

/**
 * A text of the rating dialog: {@link #text} when set, else the string {@link #resId}, else "".
 */
public class TextHolder {
    public int resId;
    public String text;

    public String resolve(Context context) {
        if (text != null) {
            return text;
        }
        return resId != 0 ? context.getString(resId) : "";
    }
}
