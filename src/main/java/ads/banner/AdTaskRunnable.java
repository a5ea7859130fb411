package ads.banner;

import com.applovin.impl.i4_2;
import com.ironsource.xb_2;
import com.unity3d.ironsourceads.banner.BannerAdLoader;

/**
 * Runnable that dispatches on kind so one class can carry either of two deferred calls; target
 * must be of the type the chosen branch casts to, or run throws ClassCastException.
 */
public final class AdTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public AdTaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // kind 0 hands the target to the banner loader, any other kind to the AppLovin task
        switch (i) {
            case 0:
                BannerAdLoader.b((xb_2) obj);
                return;
            default:
                i4_2.l((i4_2) obj);
                return;
        }
    }
}
