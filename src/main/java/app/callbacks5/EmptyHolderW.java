/*
 * Final class with no fields or methods; instances carry no state.
 */
package app.callbacks5;

public final class EmptyHolderW {
}
