package observable

import kotlin.reflect.KProperty

/**
 * Read half of a property delegate; with `by`, every read of the property calls getValue.
 */
public interface ReadOnlyProperty<in T, out V> {
    /**
     * Сработает при попытке получить значения данного свойства
     * @param thisRef Что-то откуда идет обращение. К какому классу принадлежит (это, или что-то внешнее)
     * @param property Какое свойство мы дергаем. По идее () => это и есть %это свойство%
     */
    public operator fun getValue(thisRef: T, property: KProperty<*>): V
}
