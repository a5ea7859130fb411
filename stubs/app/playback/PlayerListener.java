// Stand-in for media3's Player.Listener as this code names it (not served under this name).
package app.playback;

public interface PlayerListener {
}
