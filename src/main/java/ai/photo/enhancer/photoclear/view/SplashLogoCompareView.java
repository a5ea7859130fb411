/*
 * A before/after comparison view with a vertical divider. Once laid out, it crops a centered
 * square from a blurry and a clear logo image. setBitmap(f) then draws the left fraction f of the
 * blurry square and the rest of the clear square into a view-sized bitmap. It shows that bitmap in
 * the image view and moves the divider to the split. updateProgress shows the divider and redraws
 * at a new fraction.
 */
package ai.photo.enhancer.photoclear.view;

import ai.photo.enhancer.photoclear.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SplashLogoCompareView extends ConstraintLayout {
    public AppCompatImageView imageView;
    public View dividerView;
    public Bitmap composedBitmap;
    public Bitmap blurryBitmap;
    public Bitmap clearBitmap;
    public Canvas canvas;

    public SplashLogoCompareView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_splash_logo_compare_view, this, true);
        this.imageView = (AppCompatImageView) inflate.findViewById(R.id.iv_pic);
        this.dividerView = inflate.findViewById(R.id.view_line);
    }

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Posted so the work runs after layout, when getWidth and getHeight are set, which
        // setBitmap requires.
        post(() -> {
            // Crop the centered square of each logo image
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.pic_splash_logo_blurry);
            float height = 1.0f * decodeResource.getHeight();
            float width = ((float) decodeResource.getWidth()) - height;
            // Cuts a height-by-height square centered horizontally: a 1200x800 image gives excess
            // 400, x offset 200, width 800.
            this.blurryBitmap = Bitmap.createBitmap(decodeResource, (int) (width / 2.0f), 0, Math.round(((float) decodeResource.getWidth()) - width), decodeResource.getHeight());
            Bitmap decodeResource2 = BitmapFactory.decodeResource(getResources(), R.drawable.pic_splash_logo_clear);
            float height2 = 1.0f * decodeResource2.getHeight();
            float width2 = ((float) decodeResource2.getWidth()) - height2;
            this.clearBitmap = Bitmap.createBitmap(decodeResource2, (int) (width2 / 2.0f), 0, Math.round(((float) decodeResource2.getWidth()) - width2), decodeResource2.getHeight());
            // A fraction of 1.0 shows the whole blurry square and leaves the clear part empty.
            setBitmap(1.0f);
        });
    }

    private void setBitmap(float f) {
        // Does nothing until both squares are decoded and the view has a size.
        if (this.blurryBitmap == null || this.clearBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The composed bitmap and its canvas are created once and reused, so each call redraws
        // over the same pixels.
        if (this.composedBitmap == null) {
            Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.composedBitmap = createBitmap;
        }
        if (this.canvas == null) {
            Bitmap bitmap = this.composedBitmap;
            this.canvas = new Canvas(bitmap);
        }
        Canvas canvas = this.canvas;
        Bitmap bitmap2 = this.blurryBitmap;
        // For f = 0.25, an 800-pixel source and a 400-pixel view: blurry source 0..200 fills view
        // 0..100, and clear source 200..800 fills view 100..400.
        canvas.drawBitmap(bitmap2,
                new Rect(0, 0, (int) (f * ((float) bitmap2.getWidth())), bitmap2.getHeight()),
                new Rect(0, 0, (int) (f * ((float) getWidth())), getHeight()), null);
        Canvas canvas2 = this.canvas;
        Bitmap bitmap3 = this.clearBitmap;
        canvas2.drawBitmap(bitmap3,
                new Rect((int) (f * ((float) bitmap3.getWidth())), 0, bitmap3.getWidth(), bitmap3.getHeight()),
                new Rect((int) (f * ((float) getWidth())), 0, getWidth(), getHeight()), null);
        AppCompatImageView appCompatImageView = this.imageView;
        if (appCompatImageView != null) {
            appCompatImageView.setImageBitmap(this.composedBitmap);
        }
        View view = this.dividerView;
        if (view != null) {
            // Centers the divider on the split: at x = 100 with a 4-pixel divider, left = 98 and
            // right = 102.
            int width = (int) (f * ((float) getWidth()) - (view.getWidth() / 2));
            int width2 = view.getWidth() + width;
            view.setLeft(width);
            view.setRight(width2);
        }
    }

    public final void updateProgress(float f) {
        View view;
        View view2 = this.dividerView;
        // A visibility of 0 means VISIBLE, so the divider is only made visible when it is not
        // already.
        if (!(view2 != null && view2.getVisibility() == 0) && (view = this.dividerView) != null) {
            view.setVisibility(View.VISIBLE);
        }
        setBitmap(f);
    }
}
