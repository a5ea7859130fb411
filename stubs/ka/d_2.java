// Stand-in for an obfuscated Function interface of an SDK (not served).
package ka;

public interface d_2<F, T> {
    T apply(F input);
}
