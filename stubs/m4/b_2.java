// Stand-in for media3's obfuscated AnalyticsListener (not served under this name).
package m4;

public interface b_2 {
}
