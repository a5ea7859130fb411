/*
 * Sorts selected wrappers before unselected ones by comparing the negated flags, since false
 * orders before true; elements of other types throw ClassCastException.
 */
package app.avatar

import face.AvatarSelectStyleModelWrapper

class BooleanFirstComparator<T>() : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        return compareValues(
            !(a as AvatarSelectStyleModelWrapper).selected,
            !(b as AvatarSelectStyleModelWrapper).selected
        )
    }
}
