/*
 * Groups unrelated static helpers: a lookup from haptic feedback type names to int codes, a
 * one-entry string Bundle builder that BillingLauncher uses for its extras, and a helper that
 * feeds a stream type into a builder and returns what it builds. As a ComponentProvider it
 * supplies a single DefaultComponent.
 */
package app.iap;

import android.os.Bundle;

import app.upload.PopupKeyFactory;

import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_common.zzbc;

import providers.DefaultComponent;
import registry.Component;
import registry.ComponentProvider;

public final class BundleFactory implements ComponentProvider {
    /**
     * Walks the ints returned by u_2.c(5) in order and returns the first whose name matches: code
     * 1 pairs with a null name and 2 to 5 with the four HapticFeedbackType names, so
     * HapticFeedbackType.mediumImpact matches code 3.
     */
    public static int getHapticFeedbackType(String name) {
        try {
            for (int i : androidx.datastore.preferences.protobuf.u_2.c(5)) {
                String typeName = null;
                if (i != 1) {
                    if (i == 2) {
                        typeName = "HapticFeedbackType.lightImpact";
                    } else if (i == 3) {
                        typeName = "HapticFeedbackType.mediumImpact";
                    } else if (i == 4) {
                        typeName = "HapticFeedbackType.heavyImpact";
                    } else if (i == 5) {
                        typeName = "HapticFeedbackType.selectionClick";
                    } else {
                        throw null;
                    }
                }
                if ((typeName == null && name == null) || (typeName != null && typeName.equals(name))) {
                    return i;
                }
            }
            // No match leaves the loop, and the checked NoSuchFieldException is rethrown through
            // sneakyThrow, so callers get it without a throws clause.
            throw new NoSuchFieldException(PopupKeyFactory.concat("No such HapticFeedbackType: ", name));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Bundle createSingleStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static zzbc createOptions(int streamType) {
        zzay builder = new zzay();
        builder.zza(streamType);
        return builder.zzb();
    }

    @Override
    public Component[] getComponents() {
        return new Component[] { new DefaultComponent() };
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
