package app.multitask

/**
 * The server mode a multi-task run asks for, part of its TaskKey. The processing screens start
 * every run in the one mode there is.
 */
object Placement {
    override fun toString(): String = "Placement"
}
