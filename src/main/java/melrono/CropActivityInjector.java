package melrono;

import ai.photo.enhancer.photoclear.newprogress.b_crop.Hilt_PhotoCropActivity;
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;

import androidx.activity.ComponentActivity;

import app.activity.listeners.ActivityListener;

/**
 * Injects the members of the photo crop activity once, when the activity
 * becomes available.
 */
public final class CropActivityInjector implements ActivityListener {

    /** The activity to inject. */
    public final Hilt_PhotoCropActivity activity;

    /**
     * Constructs a new instance holding a reference to the activity.
     *
     * @param activity the host activity instance
     */
    public CropActivityInjector(Hilt_PhotoCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Injects the activity through its generated component unless already done.
     *
     * @param owner the available activity
     */
    @Override
    public void onActivityAvailable(ComponentActivity owner) {
        Hilt_PhotoCropActivity target = this.activity;
        // The flag is set before injecting, so a repeated availability callback never injects a
        // second time.
        if (!target.injected) {
            // If the component cast or the injection throws, the flag stays set and injection is
            // not retried.
            target.injected = true;
            ((CropActivityHandler) target.generatedComponent()).inject((PhotoCropActivity) target);
        }
    }
}
