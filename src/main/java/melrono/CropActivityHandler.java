package melrono;

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;

/**
 * Performs member injection on the photo crop activity.
 */
public interface CropActivityHandler {

    /**
     * Injects all declared members into the given photo crop activity.
     *
     * @param activity the photo crop activity to inject
     */
    void inject(PhotoCropActivity activity);
}
