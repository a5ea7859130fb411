package ref

/** Whether the debug result page's show-result button is held down. */
class PressState {
    @JvmField
    var pressed: Boolean = false
}
