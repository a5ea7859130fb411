/*
 * Supplies, as a no-argument function, the avatar process activity's boolean intent extra
 * "bkb_ifd", returning false when the intent lacks that extra.
 */
package app.avatar2;

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity;

import kotlin.jvm.functions.Function0;

public final class AvatarBkbFlagProvider implements Function0 {
    public final AvatarProcessActivity activity;

    public AvatarBkbFlagProvider(AvatarProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Reading the static field makes sure the activity class is initialized.
        int defaultFrom = AvatarProcessActivity.DEFAULT_FROM;
        return activity.getIntent().getBooleanExtra("bkb_ifd", false);
    }
}
