/*
 * Wraps an optional CropData; clone() is shallow and shares the same mask.
 */
package editor.step

import app.crop.gesture.CropData

class CloneableMask(val mask: CropData?): Cloneable {

    override fun clone(): Any {
        return super.clone()
    }
}
