// Stand-in for media3's Extractor (media3-extractor is not on the build): pulls samples out of a
// container format; this code only hands instances around.
package extractor;

public interface Extractor {
}
