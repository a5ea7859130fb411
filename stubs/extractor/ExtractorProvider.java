// Stand-in for an obfuscated media3 extractors factory (not served under this name).
package extractor;

public interface ExtractorProvider {
    Extractor[] getExtractors();
}
