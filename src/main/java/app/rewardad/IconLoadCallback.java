/*
 * Receives ImageLoader results for a native ad icon. It sets the loaded bitmap on the ad view's
 * icon ImageView, or hides that view when the image cannot be delivered.
 */
package app.rewardad;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.android.gms.ads.nativead.NativeAdView;

import image.ImageLoader;

public final class IconLoadCallback implements ImageLoader.ImageLoadCallback {
    public final NativeAdView adView;

    public IconLoadCallback(NativeAdView nativeAdView) {
        this.adView = nativeAdView;
    }

    @Override // image.ImageLoader.ImageLoadCallback
    public final void setIconBitmap(Bitmap bitmap) {
        ((ImageView) this.adView.getIconView()).setImageBitmap(bitmap);
    }

    @Override // image.ImageLoader.ImageLoadCallback
    public final void hideIcon() {
        ((ImageView) this.adView.getIconView()).setVisibility(8);
    }
}
