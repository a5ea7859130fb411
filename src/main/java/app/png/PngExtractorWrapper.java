/*
 * An Extractor that forwards sniff, init, seek and read to a SingleSampleExtractor set up with the
 * "image/png" MIME type. Because of this, a PNG input is handled as a single sample. Release is
 * left empty.
 */
package app.png;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;

import java.io.IOException;

public final class PngExtractorWrapper implements Extractor {
    public final SingleSampleExtractor extractor = new SingleSampleExtractor(35152, 2, "image/png");

    @Override
    public final boolean sniff(ExtractorInput extractorInput) throws IOException {
        return extractor.sniff(extractorInput);
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        extractor.init(extractorOutput);
    }

    @Override
    public final void seek(long position, long time) {
        extractor.seek(position, time);
    }

    @Override
    public final void release() {
    }

    @Override
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        return extractor.read(extractorInput, positionHolder);
    }
}
