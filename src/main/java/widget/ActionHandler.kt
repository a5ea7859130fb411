package widget

/**
 * Something a click hands its work on to: MultiClickListener runs [handle] on its target for any
 * kind above 3.
 */
interface ActionHandler {
    fun handle()
}
