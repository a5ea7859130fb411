package melrono;

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity;
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;

import app.functional.CoroutineLauncher;
import app.model.StencilModel;
import app.process2.RewardVideoDialog;

import textutil.TextKeys;

/**
 * A click listener that delegates to different handlers based on
 * a type discriminator.
 *
 * <ul>
 *   <li>Type 0: launches the crop activity's click coroutine.</li>
 *   <li>Any other type: opens the in-app purchase screen for the process activity.</li>
 * </ul>
 */
public final class ClickDispatcher implements View.OnClickListener {

    /** The action type: {@code 0} for the crop action, anything else for the purchase screen. */
    public final int type;

    /**
     * The target object to operate on. For type 0 it's the photo crop activity,
     * otherwise the reward video dialog.
     */
    public final Object target;

    /**
     * Constructs a new instance with the specified action type and target.
     *
     * @param type   the action type discriminator
     * @param target the object to operate on
     */
    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0 -> {
                // The local value is unused; target must be a PhotoCropActivity here, or the cast
                // throws.
                int value = PhotoCropActivity.INITIAL_VALUE;
                PhotoCropActivity pca = (PhotoCropActivity) target;
                // The click work runs in a coroutine, so this handler returns immediately.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(pca), null, null, new PhotoCropActivity.CropClickCoroutine(pca, null), 3);
            }
            default -> {
            // Any non-zero type requires target to be a RewardVideoDialog, or the cast throws.
            NewProcessActivity activity = ((RewardVideoDialog) target).getListener().getActivity();
            String identifier = null;

            int processingId = activity.getProcessType();

            // Only these two process ids supply an identifier: a stencil cache key or a prompt
            // key. Any other id passes null.
            if (processingId == 1123341) {
                StencilModel selectedStencil = activity.getPortraitStyle();
                identifier = selectedStencil != null ? selectedStencil.getCacheKey() : null;
            } else if (processingId == 11431230) {
                // A null prompt value yields a null identifier instead of being converted.
                String selectedPromptId = activity.selectedPrompt.getValue();
                identifier = selectedPromptId != null ? TextKeys.toKey(selectedPromptId) : null;
            }

            // Open IapActivity with the process id and the stencil or prompt identifier
            IapActivity.launch(activity, 3, 310, 3, processingId, identifier, 64);
        }
        }
    }
}
