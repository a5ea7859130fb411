/*
 * Holds an InputContentInfo in a nested PlatformContentInfo. ContentCommitInputConnection reaches
 * it through wrapper.platformInfo and keeps it apart from androidx's class of the same name.
 */
package ime.compat;

import android.view.inputmethod.InputContentInfo;

public final class ContentInfoCompat {
    public final PlatformContentInfo wrapper;

    public ContentInfoCompat(PlatformContentInfo wrapper) {
        this.wrapper = wrapper;
    }

    public static final class PlatformContentInfo {
        public final InputContentInfo platformInfo;

        public PlatformContentInfo(InputContentInfo platformInfo) {
            this.platformInfo = platformInfo;
        }
    }
}
