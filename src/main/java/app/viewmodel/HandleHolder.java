/*
 * Holds the creation extras for one view model request, together with a ready flag fixed at true.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

public final class HandleHolder {
    public final boolean ready = true;
    public CreationExtras extras;

    public HandleHolder(MutableCreationExtras extras) {
        this.extras = extras;
    }
}
