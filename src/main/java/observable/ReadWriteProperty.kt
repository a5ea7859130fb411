package observable

import kotlin.reflect.KProperty

/**
 * Adds setValue so a `var` can delegate; every assignment calls it with the new value.
 */
public interface ReadWriteProperty<in T, V> : ReadOnlyProperty<T, V> {
    /**
     * Сработает при попытке установить значение для данного свойства
     * @param thisRef Что-то откуда идет обращение. К какому классу принадлежит (это, или что-то внешнее)
     * @param property Какое свойство мы дергаем. По идее () => это и есть %это свойство%
     * @param value Значение нового свойства
     */
    public operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
