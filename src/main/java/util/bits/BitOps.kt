/*
 * Byte bit helpers where idx 0 is the lowest bit; setBit and clearBit return a new byte.
 */
package util.bits

import enums.EnumEntryList

object BitOps {
    @JvmStatic
    fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntryList<E> = EnumEntryList(entries)

    @JvmStatic
    fun testBit(b: Byte, idx: Int): Boolean = (b.toLong() and (1L shl idx)) != 0L

    @JvmStatic
    fun setBit(b: Byte, idx: Int): Byte = (b.toInt() or (1 shl idx)).toByte()

    @JvmStatic
    fun clearBit(b: Byte, idx: Int): Byte = (b.toInt() and (1 shl idx).inv()).toByte()
}
