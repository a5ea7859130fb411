// Stand-in for media3-ui's obfuscated internal controls helper (not in the served artifacts) whose s()
// is posted as a deferred step; nothing here builds one, so it holds no state.
package androidx.media3.ui;

public class c_2 {
    public void s() {
    }
}
