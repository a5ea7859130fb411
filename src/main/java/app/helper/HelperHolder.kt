/*
 * A mutable, nullable reference to a HomeShowDialogHelper, which ShowGuideStep fills before
 * handing it to DimOverlayLayout.
 */
package app.helper

class HelperHolder {
    var helper: HomeShowDialogHelper? = null
}
