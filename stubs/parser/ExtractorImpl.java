// Stand-in for an obfuscated media3 extractor (not served): reads nothing.
package parser;

import extractor.Extractor;

public final class ExtractorImpl implements Extractor {
}
