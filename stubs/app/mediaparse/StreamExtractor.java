// Stand-in for an obfuscated media3 stream extractor (not served): reads nothing.
package app.mediaparse;

import extractor.Extractor;

public final class StreamExtractor implements Extractor {
}
