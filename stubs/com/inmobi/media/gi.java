// Stand-in for an obfuscated internal class of the InMobi SDK (not served): a view; its members do nothing.
package com.inmobi.media;

import android.content.Context;
import android.view.View;

public class gi extends View {
    public gi(Context context) { super(context); }

    public static Object a(Object... args) { return null; }
    public static Object b(Object... args) { return null; }
    public static Object c(Object... args) { return null; }
    public static Object d(Object... args) { return null; }
    public static Object A(Object... args) { return null; }
}
