/*
 * Wall-clock milliseconds since the Unix epoch, which can jump when the system time is changed.
 */
package time;

public final class WallClock implements Clock {
   @Override
   public final long currentTime() {
      return System.currentTimeMillis();
   }
}
