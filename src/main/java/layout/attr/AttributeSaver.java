/*
 * Forwards a CoordinatorLayout's styleable attribute data to the platform's
 * saveAttributeDataForStyleable, keeping the default style arguments fixed for every caller.
 */
package layout.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class AttributeSaver {

    public static void saveAttributes(CoordinatorLayout layout,
                                      Context context,
                                      int[] attrs,
                                      AttributeSet attributeSet,
                                      TypedArray typedArray) {
        // The numeric default style attribute is passed through unchanged, and the default style
        // resource is 0, meaning none.
        layout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 2130969015, 0);
    }
}
