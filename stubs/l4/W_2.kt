// Stand-in for an obfuscated media player class (not served): the holder a read fills with a
// format.
package l4

class W_2
