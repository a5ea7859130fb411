/*
 * When invoked, this deferred action launches a coroutine on the fragment's lifecycle scope using
 * the background dispatcher. The coroutine runs the fragment's photo-item continuation with the
 * captured media state, activity and flag, and the call returns at once without waiting for that
 * work.
 */
package app.adapter;

import androidx.fragment.app.FragmentActivity;

import app.coroutine.BackgroundDispatcher;
import app.functional.CoroutineLauncher;
import app.lifecycle.LifecycleScopeKt;
import app.media.model.MediaModelState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class FragmentLaunchAction implements Function0 {
    public final VideoSelectFragment fragment;
    public final MediaModelState mediaState;
    public final FragmentActivity activity;
    public final boolean flag;

    public FragmentLaunchAction(VideoSelectFragment videoSelectFragment, MediaModelState mediaModelState, FragmentActivity fragmentActivity, boolean z) {
        this.fragment = videoSelectFragment;
        this.mediaState = mediaModelState;
        this.activity = fragmentActivity;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        // Under the Kotlin default-argument convention, mask 2 marks the second parameter, the
        // start mode passed here as null, as defaulted. The continuation's own completion is null
        // because launch supplies it.
        CoroutineLauncher.launch$default(LifecycleScopeKt.getLifecycleScope(this.fragment), BackgroundDispatcher.INSTANCE, null, new VideoSelectFragment.StartPhotoItemContinuation(this.fragment, this.mediaState, this.activity, this.flag, null), 2);
        // Returns Unit because Function0 must return an object.
        return Unit.INSTANCE;
    }
}
