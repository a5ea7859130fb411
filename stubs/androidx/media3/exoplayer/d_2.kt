// Stand-in for media3's obfuscated name of the ExoPlayer implementation (not in the served
// media3-exoplayer artifact): the app's players are plain ExoPlayers.
package androidx.media3.exoplayer

typealias d_2 = ExoPlayer
