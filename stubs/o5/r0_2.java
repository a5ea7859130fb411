// Stand-in for Media3 Transformer's muxer watchdog task (obfuscated r0_2; the muxer wrapper it
// holds is private to the library): a = the muxer wrapper, whose e is the longest allowed gap
// between written samples in milliseconds and s the listener that receives the abort error.
package o5;

import androidx.media3.transformer.ExportException;

public class r0_2 {
    public final Wrapper a;

    public r0_2(Wrapper wrapper) {
        this.a = wrapper;
    }

    public static class Wrapper {
        public long e;
        public Listener s;
    }

    public interface Listener {
        void g(ExportException error);
    }
}
