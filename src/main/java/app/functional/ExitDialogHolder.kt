package app.functional

/** Holds the action an exit dialog runs once it is shown. */
class ExitDialogHolder(private val action: () -> Unit) {
    fun run() = action.invoke()
}
