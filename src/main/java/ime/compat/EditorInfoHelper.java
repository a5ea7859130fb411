/*
 * Stores surrounding-text data in an EditorInfo: one method writes androidx's extras keys, and the
 * nested one calls the platform's setInitialSurroundingSubText.
 */
package ime.compat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoHelper {
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence sourceText, int targetWindowSize, int contextWindowSizeLeft) {
        // extras may be null on a fresh EditorInfo, so a Bundle is created before the puts.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // The text is copied into a SpannableStringBuilder, which keeps its spans; a null text is
        // stored as null.
        SpannableStringBuilder spannableStringBuilder = sourceText != null ? new SpannableStringBuilder(sourceText) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        // The third argument is written as the selection head and the fourth as the selection end.
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", targetWindowSize);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", contextWindowSizeLeft);
    }

    public static final class SurroundingSubTextApi {
        public static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence subText) {
            // Offset 0 declares that subText begins at the start of the editor's text.
            editorInfo.setInitialSurroundingSubText(subText, 0);
        }
    }
}
