/*
 * Derives a short name from full, relative to base. A decoded separator appended to base is
 * removed as a prefix, a decoded pattern is replaced throughout, and a decoded default takes the
 * place of an empty result.
 */
package app.core;

import android.text.TextUtils;

import app.request.StringDecoder;

public final class PrefixStripper {
   // Returns base when full is empty or anything fails.
   public static String stripPrefix(String base, String full) {
      try {
         if (TextUtils.isEmpty(full)) {
            return base;
         } else {
            String prefix = base + StringDecoder.decode("Og==", "kHlRZl8n");
            // The prefix is removed only when full starts with base plus the separator; otherwise
            // full is kept whole.
            String strippedFull = full.startsWith(prefix) ? full.substring(prefix.length()) : full;
            String result = strippedFull.replaceAll(StringDecoder.decode("CF4HLSthXnpaLVBfYi1d", "oOt1i5AT"), StringDecoder.decode("Xw==", "ruiHPbJO"));
            return result.isEmpty() ? StringDecoder.decode("IGUlbx9kEnJ5", "WZmOaGVu") : result;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         return base;
      }
   }
}
