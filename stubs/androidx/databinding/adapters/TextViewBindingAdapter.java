/* Stand-in for data binding's adapters (androidx.databinding:databinding-adapters, not served here). */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text only when it differs from the shown one. */
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(text, view.getText())) view.setText(text);
    }
}
