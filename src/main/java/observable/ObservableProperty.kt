/*
 * Stores one value behind a delegated property and runs hooks on writes. A write is kept only when
 * beforeChange returns true, and afterChange then sees the old and new values. By default every
 * write is accepted, and afterChange does nothing.
 */
package observable

import kotlin.reflect.KProperty

public abstract class ObservableProperty<V>(initialValue: V): ReadWriteProperty<Any?, V> {

    private var value: V = initialValue

    public override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (beforeChange(property, oldValue, value)) {
            this.value = value
            // The new value is stored first, so a read inside afterChange already returns it.
            afterChange(property, oldValue, value)
        }
    }

    override fun toString(): String = "ObservableProperty(value=$value)"

    public open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
        //Функция для переопределения
    }

    public open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true
}
