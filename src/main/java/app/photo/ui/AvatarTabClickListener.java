/*
 * A one-argument callback that ignores its argument, logs a tab-click event, selects its fixed tab
 * index on the activity with the flag true, and returns Unit.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class AvatarTabClickListener implements Function1 {
    public final AvatarResultActivity activity;
    public final int tabIndex;

    public AvatarTabClickListener(AvatarResultActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = AvatarResultActivity.DEFAULT_FROM;
        AvatarResultActivity avatarResultActivity = activity;
        // The event is logged before the selection call.
        AvatarResultActivity.logEvent("a_avatar_result_tab_click");
        avatarResultActivity.selectTab(tabIndex, true);
        return Unit.INSTANCE;
    }
}
