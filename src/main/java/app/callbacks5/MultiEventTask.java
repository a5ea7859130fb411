/*
 * Runnable that routes a stored target and value to one of four actions chosen by variant. Three
 * of them forward to static or SDK calls, and the default one resizes the title of a video list
 * item.
 */
package app.callbacks5;

import ai.photo.enhancer.photoclear.video.a_list.VideoListAdapter;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.OnIsEnabledListener;
import com.inmobi.media.gi;
import com.inmobi.media.l1_2;
import com.ironsource.j6_2;
import com.unity3d.mediation.LevelPlayAdInfo;

import app.facetemplate.BaseHolder;

import textsize.ViewTextSizer;

public final class MultiEventTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public MultiEventTask(int variant, Object target, Object value) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                l1_2.b((l1_2) this.target, (gi) this.value);
                return;
            case 1:
                ((ActivityHandler) this.target).isEnabled((OnIsEnabledListener) this.value);
                return;
            case 2:
                j6_2.b((j6_2) this.target, (LevelPlayAdInfo) this.value);
                return;
            // The default branch treats the target as a video list view holder and the value as
            // its adapter.
            default:
                BaseHolder baseHolder = (BaseHolder) this.target;
                // Only titles that wrap onto more than one line are resized; a single-line title
                // is left unchanged.
                if (((VideoListAdapter.VideoViewHolder) baseHolder).titleText.getLineCount() > 1) {
                    VideoListAdapter videoListAdapter = (VideoListAdapter) this.value;
                    // Both sizes come from the adapter's thumbPlaceholder and textSize holders.
                    // They are read through getValue and unboxed as ints, and the last argument
                    // passed to applyTextSize is 0.
                    ViewTextSizer.applyTextSize(((VideoListAdapter.VideoViewHolder) baseHolder).titleText, ((Number) videoListAdapter.thumbPlaceholder.getValue()).intValue(), ((Number) videoListAdapter.textSize.getValue()).intValue(), 0);
                    return;
                }
                return;
        }
    }
}
