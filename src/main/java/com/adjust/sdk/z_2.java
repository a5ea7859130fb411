/*
 * Runnable that dispatches on an action code to one of four unrelated jobs. These are tracking an
 * AdjustEvent, a WebView/String call, loading an image file into a GestureImageView, and syncing a
 * view model's count LiveData with a list state's view type. Fields b and c are cast to whatever
 * the chosen branch needs.
 */
package com.adjust.sdk;

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment;
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;
import ai.photo.enhancer.photoclear.view.GestureImageView;

import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;

import app.pairs.StringPair;

import app.photo.PhotoListState;

import upload.ImageLoadCallback;

import com.applovin.impl.l8_2;

import ai.portrait.viewmodel.EnhanceSelectViewModel;

public final class z_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public z_2(int action, Object first, Object second) {
        this.a = action;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((ActivityHandler) this.b).trackEvent((AdjustEvent) this.c);
                return;
            case 1:
                l8_2.e((WebView) this.b, (String) this.c);
                return;
            case 2:
                int mode = RestoreResultActivity.DEFAULT_MODE;
                // Only the pair's second element is used, as the path passed to setImageFromFile.
                String path = ((StringPair) this.c).getSecond();
                ImageLoadCallback callback = new ImageLoadCallback(2);
                GestureImageView gestureImageView = (GestureImageView) this.b;
                int defaultValue = GestureImageView.DEFAULT_VALUE;
                gestureImageView.setImageFromFile(path, true, callback);
                return;
            // Action 3 and every other unlisted code come here, so b must be an ImageListFragment
            // and c a PhotoListState.
            default:
                ImageListFragment imageListFragment = (ImageListFragment) this.b;
                EnhanceSelectViewModel enhanceSelectViewModel = imageListFragment.getViewModel();
                // When the fragment has no view model, the update is skipped without error.
                if (enhanceSelectViewModel != null) {
                    int viewType = ((PhotoListState) this.c).getViewType();
                    MutableLiveData<Integer> liveData = enhanceSelectViewModel.getCountData();
                    Integer num = liveData.getValue();
                    // LiveData is set only on a change, so observers are not notified with an
                    // unchanged value. For example, a current value of 3 with view type 3 returns
                    // here, while a current null or 2 becomes 3.
                    if (num != null && num.intValue() == viewType) {
                        return;
                    }
                    liveData.setValue(Integer.valueOf(viewType));
                    return;
                }
                return;
        }
    }
}
