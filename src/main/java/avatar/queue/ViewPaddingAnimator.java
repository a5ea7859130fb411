/*
 * Acts as a Kotlin Function1 that receives a view and widens its left and right padding by
 * paddingPx each. It then installs a debounced click listener on that view, which runs an
 * AvatarDoneAction built from the stored fragment, context and start time.
 */
package avatar.queue;

import android.content.Context;
import android.view.View;

import app.device.DebounceCallsKt;

import kotlin.jvm.functions.Function1;

public final class ViewPaddingAnimator implements Function1<View, kotlin.Unit> {
    public final int paddingPx;
    public final AiAvatarQueueFragment host;
    public final Context context;
    public final long startTime;

    public ViewPaddingAnimator(int paddingPx, AiAvatarQueueFragment host, Context context, long startTime) {
        this.paddingPx = paddingPx;
        this.host = host;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public final kotlin.Unit invoke(View o) {
        View it = o;
        // Padding is added to the current values, so applying this twice to one view adds 2 *
        // paddingPx on each side. For example, a left padding of 16 with paddingPx 8 becomes 24.
        it.setPadding(
                it.getPaddingLeft() + paddingPx,
                it.getPaddingTop(),
                it.getPaddingRight() + paddingPx,
                it.getPaddingBottom()
        );
        DebounceCallsKt.setDebouncedClickListener(it, 0L, new AvatarDoneAction(host, context, startTime), 3);
        return kotlin.Unit.INSTANCE;
    }
}
