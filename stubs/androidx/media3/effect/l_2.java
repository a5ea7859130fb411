// Stand-in for an obfuscated class in media3-effect (not in the served artifact) into which R8
// merged a string helper: a appends both parts to the builder and returns its text.
package androidx.media3.effect;

public final class l_2 {
    private l_2() {}

    public static String a(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }
}
