// Stand-in for media3's ExtractorsFactory (media3-extractor is not on the build).
package app.extractor;

import extractor.Extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
