/*
 * Describes an item-range update; callers can only create one-item ranges that carry a payload.
 */
package app.photo

data class NotifyItemRangeData private constructor(
        val positionStart: Int,
        val itemCount: Int,
        val payload: Any?
) {
    constructor(positionStart: Int, payload: Any?) : this(positionStart, 1, payload)
}
