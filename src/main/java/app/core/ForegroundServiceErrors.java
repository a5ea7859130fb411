/*
 * Returns the class object of ForegroundServiceStartNotAllowedException so callers can test
 * exception types against it.
 */
package app.core;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceErrors {
   public static Class getExceptionClass() {
      return ForegroundServiceStartNotAllowedException.class;
   }
}
