/*
 * Returns the first instance seen of each distinct string, keeping it in a static map that is
 * never cleared, so later equal strings give back that same object.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

public final class StringInterner
{
  private static Map<String, String> cache = new HashMap<>();
  
  public static String intern(String value)
  {
    String cached = cache.get(value);
    String result = cached;
    if (cached == null)
    {
      cache.put(value, value);
      result = value;
    }
    return result;
  }
}
