// Stand-in for kotlin.Unit under the name R8 gave it (not in any served artifact): the single
// value that a function returns when it has nothing to return.
package mf;

public final class x_2 {
    public static final x_2 a = new x_2();

    private x_2() {}

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
