/*
 * Acts as a Kotlin Function0 with two behaviours chosen by type. Type 0 returns the integer extra
 * "ei_flo" from an IapActivity's intent. Any other type toggles the selection state of an
 * AlbumListActivity's image picker view model and returns Unit.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import ai.portrait.viewmodel.BaseSelectPhotoViewModel;

public final class IntentExtraSupplier implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final Object target;

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (type) {
            case 0:
                IapActivity.IapActivityCompanion companion = IapActivity.companion;
                // Returns 0 when the intent has no such extra.
                return Integer.valueOf(((IapActivity) target).getIntent().getIntExtra("ei_flo", 0));
            default:
                BaseSelectPhotoViewModel viewModel = ((AlbumListActivity) target).getImagePickerViewModel();
                // A null view model makes this a no-op that still returns Unit.
                if (viewModel != null) {
                    viewModel.toggleSelectState();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public IntentExtraSupplier(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
