// Stand-in for androidx.lifecycle's DispatchQueue under its obfuscated name (not in the served
// artifacts): d = the queue of pending runnables, a = drain it.
package androidx.lifecycle

import java.util.ArrayDeque
import java.util.Queue

class f_2 {
    @JvmField val d: Queue<Runnable> = ArrayDeque()

    fun a() {
        while (true) (d.poll() ?: return).run()
    }
}
