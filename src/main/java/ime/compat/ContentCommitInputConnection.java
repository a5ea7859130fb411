/*
 * Wraps an IME InputConnection so that content committed by the keyboard is offered to an
 * AppCompatEditText through ViewCompat.performReceiveContent. commitContent wraps the
 * InputContentInfo and builds a ClipData from its description and content URI. It falls back to
 * the wrapped connection when the permission request fails or the view leaves content unconsumed.
 */
package ime.compat;

import androidx.core.view.ViewCompat;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

public final class ContentCommitInputConnection extends InputConnectionWrapper {
    public final ActionCallbackAdapter host;

    public ContentCommitInputConnection(InputConnection inputConnection, ActionCallbackAdapter host) {
        super(inputConnection, false);
        this.host = host;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ContentInfoCompat contentInfoCompat = inputContentInfo == null ? null : new ContentInfoCompat(new ContentInfoCompat.PlatformContentInfo(inputContentInfo));
        ActionCallbackAdapter adapter = host;
        Bundle extras;
        // Flag 1: the IME asks for a read permission grant on the content URI
        if ((flags & 1) != 0) {
            try {
                contentInfoCompat.wrapper.platformInfo.requestPermission();
            } catch (Exception e5) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e5);
                return super.commitContent(inputContentInfo, flags, opts);
            }
            InputContentInfo inputContentInfo2 = contentInfoCompat.wrapper.platformInfo;
            // opts is copied rather than modified, and the platform info is added under the
            // androidx extra key so the receiver can read it.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        } else {
            extras = opts;
        }
        ContentInfoCompat.PlatformContentInfo platformContentInfo = contentInfoCompat.wrapper;
        ClipData clipData = new ClipData(contentInfoCompat.wrapper.platformInfo.getDescription(), new ClipData.Item(platformContentInfo.platformInfo.getContentUri()));
        androidx.core.view.ContentInfoCompat.Builder provider;
        if (Build.VERSION.SDK_INT >= 31) {
            // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, which marks the content as coming
            // from the keyboard.
            provider = new androidx.core.view.ContentInfoCompat.Builder(clipData, 2);
        } else {
            provider = new androidx.core.view.ContentInfoCompat.Builder(clipData, 2);
        }
        provider.setLinkUri(platformContentInfo.platformInfo.getLinkUri());
        provider.setExtras(extras);
        // host.action is expected to be an AppCompatEditText; any other type fails this cast.
        AppCompatEditText target = (AppCompatEditText) adapter.action;
        androidx.core.view.ContentInfoCompat prefStore = provider.build();

        // performReceiveContent returns the part no receiver consumed; null means all of it was
        // taken, so the commit is reported as handled.
        if (ViewCompat.performReceiveContent(target, prefStore) == null) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
