/*
 * Source of the current time as a long, so callers can pick which clock to use.
 */
package time;

public interface Clock {
   long currentTime();
}
