/*
 * Function1 that maps a WeakReference argument through Rf_2.a; any other argument type throws
 * ClassCastException.
 */
package app.callbacks5;

import com.inmobi.media.Rf_2;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class WeakReferenceMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Rf_2.a((WeakReference) obj);
    }
}
