// Stand-in for media3's obfuscated FlagSet (not served under this name): a set of int flags.
package c4;

public final class s_2 {
}
