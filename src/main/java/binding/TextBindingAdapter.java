/*
 * Static helper that sets a text view's text only when the new value differs from what it already
 * shows, so unchanged values cause no setText call.
 */
package binding;

import android.text.Spanned;
import android.widget.TextView;

public class TextBindingAdapter {

    /**
     * Null matches only null; otherwise equal lengths and identical chars at every index count as
     * no difference, so spans play no part here.
     */
    private static boolean differs(CharSequence left, CharSequence right) {
        if ((left == null) != (right == null)) {
            return true;
        }
        if (left == null) {
            return false;
        }
        int length = left.length();
        if (length != right.length()) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (left.charAt(i) != right.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        // The same reference, or null over existing empty text, counts as unchanged; for example,
        // null onto "" returns early.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (!differs(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
