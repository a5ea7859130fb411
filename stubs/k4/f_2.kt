// Stand-in for an obfuscated media player class (not served): a decoder input buffer; a holds its
// flags.
package k4

class f_2 {
    @JvmField
    var a: Int = 0
}
