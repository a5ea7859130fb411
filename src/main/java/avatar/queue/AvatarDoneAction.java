/*
 * Acts as a Kotlin Function1 that ignores its argument. It logs an avatar-done event, starts
 * AvatarResultActivity with the task's start time and the value 1, and tells the queue fragment
 * that this task was viewed.
 */
package avatar.queue;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class AvatarDoneAction implements Function1 {
    public final AiAvatarQueueFragment host;
    public final Context context;
    public final long startTime;

    public AvatarDoneAction(AiAvatarQueueFragment host, Context context, long startTime) {
        this.host = host;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public final Object invoke(Object o) {
        AiAvatarQueueFragment.Companion.logEvent("a_avatar_done_check");
        AvatarResultActivity.Companion.start(context, startTime, 1);
        // The same start time goes to both the result screen and onTaskViewed, which ties both
        // calls to one task.
        host.onTaskViewed(startTime);
        return kotlin.Unit.INSTANCE;
    }
}
