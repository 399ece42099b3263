/* Applies a typeface, once it is loaded, to its text view in the style it was asked for. */
package app.widget;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TextFontHelper {
    public final TextView textView;
    public final int style;

    public TextFontHelper(TextView textView, int style) {
        this.textView = textView;
        this.style = style;
    }

    public void applyTypeface(Typeface typeface) {
        textView.setTypeface(typeface, style);
    }
}
