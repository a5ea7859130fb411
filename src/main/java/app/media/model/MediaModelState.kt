/*
 * Mutable list entry that pairs a MediaModel with its position and mark flag. Equality and hashing
 * use all three fields, so changing one while the entry sits in a hash-based set or map changes
 * its hash.
 */
package app.media.model

import boolhash.BooleanHashHelper

class MediaModelState(
    /**
     * Position of the item in the list.
     */
    @JvmField var position: Int,
    /**
     * Whether the item is marked.
     */
    @JvmField var isMark: Boolean,
    /**
     * The wrapped media item.
     */
    @JvmField var model: MediaModel,
) {
    override fun hashCode(): Int {
        // A constant false is mixed in after position and before isMark.
        val b1 = BooleanHashHelper.withBoolean(position.hashCode() * 31, 31, false)
        return model.hashCode() + BooleanHashHelper.withBoolean(b1, 31, isMark)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaModelState) {
            return false
        }
        val that = other as MediaModelState
        if (position != that.position) {
            return false
        }
        if (isMark != that.isMark) {
            return false
        }
        if (model != that.model) {
            return false
        }
        return true
    }

    override fun toString(): String {
        // isSelected is printed as a fixed false; no field holds it.
        return "MediaModelState(position=$position, isSelected=false, isMark=$isMark, model=$model)"
    }
}
