/*
 * Function1 that maps a Map.Entry argument through Ue_2.a; any other argument type throws
 * ClassCastException.
 */
package app.callbacks5;

import com.inmobi.media.Ue_2;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class EntryKeyMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Ue_2.a((Map.Entry) obj);
    }
}
