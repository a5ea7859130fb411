// Stand-in for an obfuscated class of datastore's shaded protobuf (not in the served datastore
// artifacts): c(n) lists the ordinals 1..n of an int-backed enum.
package androidx.datastore.preferences.protobuf;

public final class u_2 {
    private u_2() {}

    public static int[] c(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = i + 1;
        return values;
    }
}
