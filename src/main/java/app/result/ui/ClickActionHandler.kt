package app.result.ui

/** Click action picked by kind; kind 0 is "keep editing" in ExitDialog, which only closes the dialog. */
class ClickActionHandler(val owner: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> (owner as ExitDialog).dismiss()
        }
        return Unit
    }
}
