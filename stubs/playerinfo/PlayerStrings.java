// Stand-in for a media3 string-constants holder under the name the decompiled code gives it (not in
// the served media3-exoplayer artifact); the code only reads INFO to touch the class, its value is
// unknown here.
package playerinfo;

public final class PlayerStrings {
    public static String INFO;

    private PlayerStrings() {}
}
