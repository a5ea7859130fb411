/*
 * Declares binding values to statement parameters by index, and clearing those bindings. Because
 * it extends Closeable, an instance can be released with use.
 */
package data.sqlite

import java.io.Closeable

interface ParamBinder : Closeable {
    fun bindString(index: Int, value: String)
    fun bindDouble(index: Int, value: Double)
    fun bindLong(index: Int, value: Long)
    fun bindBlob(index: Int, value: ByteArray)
    fun bindNull(index: Int)
    fun clearBindings()
}
