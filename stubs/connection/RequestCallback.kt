// Stand-in for Firebase Realtime Database's connection request callback (compiled name; not served).
package connection

interface RequestCallback {
    fun onResult(s: String?, s1: String?)
}
