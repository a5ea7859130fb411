package image.avif;

import buffer.ByteReader;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PngExtractor;
import extractor.PositionHolder;

import java.io.IOException;

/**
 * Accepts only AVIF-branded input in sniff; everything else is handed to a PngExtractor set up
 * with the image/avif MIME type.
 */
public final class AvifSniffingExtractor implements Extractor {
    public final PngExtractor delegate;
    public final ByteReader scratch;

    public AvifSniffingExtractor() {
        // Scratch space for one 4-byte peek at a time, reused across checks.
        ByteReader buffer = new ByteReader(4);
        this.scratch = buffer;
        this.delegate = new PngExtractor(-1, -1, "image/avif");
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
        defaultExtractorInput.skipPeek(4, false);
        ByteReader buffer = this.scratch;
        // Reset before each peek so readInt starts at the beginning of the fresh bytes.
        buffer.reset(4);
        defaultExtractorInput.peek(buffer.data, 0, 4, false);
        if (buffer.readInt() == 1718909296) {
            // The second peek continues right after the first, so the two checks read consecutive
            // 4-byte words.
            buffer.reset(4);
            defaultExtractorInput.peek(buffer.data, 0, 4, false);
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
