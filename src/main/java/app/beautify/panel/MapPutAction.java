/*
 * A two-argument callback that records an Integer key and value in the shared map, but only when
 * the value is above zero.
 */
package app.beautify.panel;

import java.util.LinkedHashMap;

public final class MapPutAction implements kotlin.jvm.functions.Function2 {
    public final LinkedHashMap map;

    public MapPutAction(LinkedHashMap map) {
        this.map = map;
    }


    @Override
    public final Object invoke(Object a, Object b) {
        final Integer type2 = (Integer) a;
        // Throws NullPointerException for a null key before anything is stored.
        type2.getClass();
        final Integer value = (Integer) b;
        final int intValue = value;
        // A value of zero or below is dropped, so the map holds only positive counts.
        if (intValue > 0) {
            map.put(type2, value);
        }
        return kotlin.Unit.INSTANCE;
    }
}
