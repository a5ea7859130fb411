package app.png;

import D4.G_2;
import D4.J_2;
import D4.p_2;
import D4.q_2;
import D4.r_2;

import java.io.IOException;

/**
 * Delegates everything to a wrapped extractor set up for the PNG MIME type.
 */
public final class PngExtractorWrapper implements p_2 {
    public final J_2 extractor = new J_2(35152, 2, "image/png");

    @Override
    public final boolean i(q_2 extractorInput) throws IOException {
        return extractor.i(extractorInput);
    }

    @Override
    public final void b(r_2 extractorOutput) {
        extractor.b(extractorOutput);
    }

    @Override
    public final void a(long position, long time) {
        extractor.a(position, time);
    }

    @Override
    public final void release() {
    }

    @Override
    public final int f(q_2 extractorInput, G_2 positionHolder) throws IOException {
        return extractor.f(extractorInput, positionHolder);
    }
}
