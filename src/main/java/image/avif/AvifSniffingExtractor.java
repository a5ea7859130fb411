/*
 * Recognises AVIF input by peeking at its first twelve bytes. Every other Extractor call is
 * forwarded to a SingleSampleExtractor set up for the image/avif MIME type. release does nothing.
 */
package image.avif;

import androidx.media3.common.util.ParsableByteArray;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.PositionHolder;

import java.io.IOException;

public final class AvifSniffingExtractor implements Extractor {
    public final SingleSampleExtractor delegate;
    /**
     * Four-byte scratch buffer, reused for each peeked word.
     */
    public final ParsableByteArray scratch;

    public AvifSniffingExtractor() {
        ParsableByteArray buffer = new ParsableByteArray(4);
        this.scratch = buffer;
        this.delegate = new SingleSampleExtractor(-1, -1, "image/avif");
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.delegate.init(output);
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return this.delegate.read(input, seekPosition);
    }

    @Override
    public final boolean sniff(ExtractorInput extractorInput) throws IOException {
        boolean z = false;
        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) extractorInput;
        // Skip the box size, then expect an 'ftyp' box with the 'avif' brand
        defaultExtractorInput.advancePeekPosition(4, false);
        ParsableByteArray buffer = this.scratch;
        // reset(4) rewinds the buffer before each peek, so readInt reads the four bytes just
        // copied.
        buffer.reset(4);
        // Peeks only advance the peek position, never the read position. The first comparison
        // covers bytes 4 to 7 and the second bytes 8 to 11.
        defaultExtractorInput.peekFully(buffer.getData(), 0, 4, false);
        if (buffer.readInt() == 1718909296) {
            buffer.reset(4);
            defaultExtractorInput.peekFully(buffer.getData(), 0, 4, false);
            if (buffer.readInt() == 1635150182) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final void release() {
    }
}
