/*
 * Milliseconds since boot, counting deep sleep, from SystemClock; changes to the wall clock do not
 * affect it.
 */
package time;

import android.os.SystemClock;

public final class ElapsedRealtimeClock implements Clock {
   @Override
   public final long currentTime() {
      return SystemClock.elapsedRealtime();
   }
}
