/*
 * Runs one of three deferred tasks chosen by type. Type 0 ends an IapActivity with a result code
 * that depends on its page code, and 1 passes the target to a static la_2 method. Every other type
 * reloads photos in an AlbumListActivity's image picker view model when that model exists.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import ai.portrait.viewmodel.ImagePickerViewModel;

import app.helper.MainActivityLauncher;

import com.inmobi.media.la_2;

public final class ResultDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            IapActivity.IapActivityCompanion companion = IapActivity.companion;
            // Page code 9 sets result 210 and launches the entrance activity through
            // MainActivityLauncher instead of finishing. Any other page code sets result 200 and
            // finishes.
            if (((IapActivity) this.target).getPageCode() == 9) {
                ((IapActivity) this.target).setResult(210);
                MainActivityLauncher.launchEntrance((IapActivity) this.target, null, null, 10);
            } else {
                ((IapActivity) this.target).setResult(200);
                ((IapActivity) this.target).finish();
            }
        } else if (i != 1) {
            ImagePickerViewModel viewModel = ((AlbumListActivity) this.target).getImagePickerViewModel();
            if (viewModel != null) {
                viewModel.reloadPhotos();
            }
        } else {
            la_2.c((la_2) this.target);
        }
    }

    public ResultDispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
