/*
 * Registers the given BackCallback at priority 0, which is
 * OnBackInvokedDispatcher.PRIORITY_DEFAULT.
 */
package window;

import android.window.OnBackInvokedDispatcher;

public final class BackCallbackRegistrar {
    public static void registerCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallback backCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backCallback);
    }
}
