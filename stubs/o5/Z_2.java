// Stand-in for Media3 Transformer's ExportException factory (obfuscated Z_2; the muxer factory
// of the library is not public): d builds the export error with the given error code.
package o5;

import androidx.media3.transformer.ExportException;

public class Z_2 {
    public static ExportException d(Throwable cause, int errorCode) {
        return ExportException.createForAssetLoader(cause, errorCode);
    }
}
