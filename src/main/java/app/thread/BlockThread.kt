/*
 * Thread subclass whose body is the lambda passed to the constructor.
 */
package app.thread

class BlockThread(val block: () -> Unit) : Thread() {
    override fun run() {
        block()
    }
}
