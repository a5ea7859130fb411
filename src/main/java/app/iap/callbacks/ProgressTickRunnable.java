/*
 * Runs one of four deferred tasks chosen by type. Type 0 advances an IapActivity's number ticker
 * by a random step, shows the new value and restarts the ticker, so each run leads to the next
 * tick. Type 1 passes the target to a static method and type 2 commits SharedPreferences edits
 * synchronously. Every other type writes the app's profile for the Context target.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.scrollnumlib.TickerView;

import com.applovin.impl.j2_2;

import java.util.concurrent.Executor;

import java.text.Format;

import log.LogUtil;

public final class ProgressTickRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            IapActivity.IapActivityCompanion companion = IapActivity.companion;
            kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(3, 10);
            // IntRange(3, 10) includes both ends, so each tick adds 3 to 10. For example, a value
            // of 100 with a step of 7 becomes 107.
            int step = kotlin.random.RandomKt.nextInt(kotlin.random.Random.Default, range);
            IapActivity activity = (IapActivity) this.target;
            activity.tickerValue += step;
            try {
                TickerView tickerView = activity.getTickerView();
                if (tickerView != null) {
                    Format format = activity.numberFormat;
                    // Without a number format the ticker text is set to null.
                    tickerView.setText(format != null ? format.format(Integer.valueOf(activity.tickerValue)) : null);
                }
            } catch (Exception e) {
                // A display failure is only logged, so the restart below still happens and the
                // ticker keeps going.
                LogUtil.logError("iadsna", e);
            }
            activity.restartTicker();
        } else if (i == 1) {
            j2_2.c((com.applovin.impl.sdk.k_2) this.target);
        } else if (i != 2) {
            // Runnable::run executes each task at once on the calling thread.
            Executor executor = Runnable::run;
            // Writes the app's baseline profile, reporting no diagnostics.
            executor.execute(() -> androidx.profileinstaller.ProfileInstaller.writeProfile((Context) this.target));
        } else {
            ((SharedPreferences.Editor) this.target).commit();
        }
    }

    public ProgressTickRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
