package app.work

/**
 * Something that refreshes itself on request once switched on (DeferredAction3's last kind
 * enables it, then asks for the update).
 */
interface UpdateController {
    var enabled: Boolean

    fun update()
}
