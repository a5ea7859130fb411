/*
 * Producer whose invoke always returns Kotlin's shared Unit singleton, carrying no value.
 */
package app.actions2;

import functions.Producer;

import kotlin.Unit;

public final class UnitSupplier implements Producer {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
