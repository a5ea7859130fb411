/*
 * Casts both arguments to String and orders them by StringChecks.compare, so an element that is
 * not a String causes a ClassCastException.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.Comparator;

final class KeyComparator implements Comparator
{
    public KeyComparator()
    {
    }

    @Override
    public final int compare(Object first, Object second)
    {
        return StringChecks.compare((String) first, (String) second);
    }
}
