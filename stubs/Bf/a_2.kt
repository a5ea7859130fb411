// Stand-in for an obfuscated no-argument function type that R8 renamed (not in any served
// artifact): it is Kotlin's Function0 under another name.
package Bf

interface a_2 : Function0<Any?>
