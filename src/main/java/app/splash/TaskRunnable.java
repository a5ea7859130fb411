/*
 * Runnable that dispatches on kind. Kind 0 refreshes the privacy page's scroll indicators, kind 1
 * marks the guide animation view ready, and kind 2 calls xa_2.c. Kind 3 delivers the host's
 * current value to a weakly held listener, and any other kind hands a one-pixel bitmap to an
 * upload continuation. The target must be the type that its kind casts to.
 */
package app.splash;

import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.NativeGuideAnimView;

import android.graphics.Bitmap;

import com.inmobi.media.xa_2;

import upload.UploadFileContinuation;
import weakref.WeakListenerHost;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0:
                int defaultValue = PrivacyContentActivity.DEFAULT_VALUE;
                ((PrivacyContentActivity) target).updateScrollIndicators();
                return;
            case 1:
                NativeGuideAnimView nativeGuideAnimView = (NativeGuideAnimView) target;
                nativeGuideAnimView.setReady(true);
                // The animation starts only if a start was requested earlier and none has run yet,
                // so a running animation is not restarted.
                if (!nativeGuideAnimView.getAnimationStarted() && nativeGuideAnimView.getPendingAnimation()) {
                    nativeGuideAnimView.startAnimation();
                    return;
                }
                return;
            case 2:
                xa_2.c((xa_2) target);
                return;
            case 3:
                WeakListenerHost.NotifyTask notifyTask = (WeakListenerHost.NotifyTask) target;
                WeakListenerHost.Listener listener = notifyTask.listenerRef.get();
                // If the weakly referenced listener has been collected, the notification is
                // dropped.
                if (listener != null) {
                    // The value is read when the task runs, not when it was created.
                    listener.onValue(notifyTask.outer.currentValue());
                    return;
                }
                return;
            default:
                UploadFileContinuation uploadFileContinuation = (UploadFileContinuation) target;
                // A single opaque black pixel
                uploadFileContinuation.onBitmap(Bitmap.createBitmap(new int[]{-16777216}, 1, 1, Bitmap.Config.ARGB_8888));
                return;
        }
    }
}
