// Stand-in for an obfuscated media player interface (not served): a sample stream that reports
// readiness (a), may throw a pending error (b), reads into a buffer (c) and skips samples (d).
package v4

import k4.f_2
import l4.W_2

interface I_2 {
    fun a(): Boolean
    fun b()
    fun c(holder: W_2, buffer: f_2, i: Int): Int
    fun d(j: Long): Int
}
