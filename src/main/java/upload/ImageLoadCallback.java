package upload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Told whether a picture file was shown. Kind 2 (the restore result preview, com.adjust.sdk.z_2)
 * has nothing to do after the load: a file that fails to decode leaves the previous picture.
 */
public final class ImageLoadCallback implements Function1<Boolean, Unit> {
    public final int kind;

    public ImageLoadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Boolean loaded) {
        return Unit.INSTANCE;
    }
}
