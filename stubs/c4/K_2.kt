// Stand-in for the compiled (obfuscated) name of Media3's Player (not served under this name):
// its nested listener is Player.Listener itself.
package c4

interface K_2 {
    interface c_2 : androidx.media3.common.Player.Listener
}
