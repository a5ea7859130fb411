package app.viewmodel;

import extras.ExtrasHolder;
import extras.MutableExtras;

/**
 * Wraps creation extras for a view model; ready is always true.
 */
public final class HandleHolder {
    public final boolean ready = true;
    public ExtrasHolder extras;

    public HandleHolder(MutableExtras extras) {
        this.extras = extras;
    }
}
