/*
 * Runnable that passes a stored target and value to one of two static calls. Variant 0 uses
 * l1_2.a, with the value as gi. Any other variant uses l6_2.b, with the value as LevelPlay ad
 * info.
 */
package app.callbacks5;

import com.inmobi.media.gi;
import com.inmobi.media.l1_2;
import com.ironsource.l6_2;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class LifecycleTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;

    public LifecycleTask(int variant, Object target, Object value) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                l1_2.a((l1_2) this.target, (gi) this.value);
                return;
            default:
                l6_2.b((l6_2) this.target, (LevelPlayAdInfo) this.value);
                return;
        }
    }
}
