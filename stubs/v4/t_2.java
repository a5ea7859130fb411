// Stand-in for media3's obfuscated media load data (not served under this name): what an analytics
// event about a media load carries.
package v4;

public final class t_2 {
}
