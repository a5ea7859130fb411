/*
 * Draws two bitmaps side by side as an endlessly scrolling horizontal strip. Bitmap loading runs
 * as coroutines on the IO dispatcher, started from the constructor or, with no view, from the
 * static preload method. Attaching to a window starts a ten-second linear animator from 1 to 0
 * that repeats forever and reports to an update listener holding this view; detaching cancels it.
 * onDraw reads offset as a fraction of the left bitmap's width and copies slices of both bitmaps,
 * wrapping to x = 0 where a slice passes a bitmap's right edge.
 */
package ai.photo.enhancer.photoclear.pages.d_iap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.math.MathKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import h.OffsetUpdateListener;

import h0.PreloadBitmapsJob;
import h0.LoadBitmapsJob;


public final class IAPBackgroundView extends View {
   /**
    * Both rects are reused by every onDraw call rather than allocated per frame.
    */
   public Rect srcRect;
   public Rect dstRect;
   public Bitmap leftBitmap;
   public Bitmap rightBitmap;
   public ValueAnimator animator;
   /**
    * onDraw reads this as a fraction of the left bitmap's width; the animator's values run from 1
    * down to 0.
    */
   public float offset;
   public boolean animationStarted;
   public static Bitmap sharedBitmapFirst;
   public static Bitmap sharedBitmapSecond;

   public IAPBackgroundView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.srcRect = new Rect();
      this.dstRect = new Rect();
      // Load the background bitmaps off the main thread
      BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadBitmapsJob(context, this));
   }

   /**
    * Starts loading with only a context, so it can run before any view exists; the call returns
    * without waiting for the job.
    */
   public static final void preloadBitmaps(Context context) {
      BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PreloadBitmapsJob(context));
   }

   public final void startScrollAnimation() {
      // Each call builds a new animator and overwrites the field; the attach flag limits this to
      // one call per attachment.
      this.animator = ValueAnimator.ofFloat(1.0F, 0.0F);
      ValueAnimator current = this.animator;
      if (current != null) {
         current.setInterpolator(new LinearInterpolator());
      }

      current = this.animator;
      if (current != null) {
         current.setDuration(10000L);
      }

      current = this.animator;
      if (current != null) {
         // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so after each pass the value jumps
         // from 0 back to 1.
         current.setRepeatCount(-1);
      }

      current = this.animator;
      if (current != null) {
         current.setRepeatMode(1);
      }

      current = this.animator;
      if (current != null) {
         current.addUpdateListener(new OffsetUpdateListener(this, 3));
      }

      current = this.animator;
      if (current != null) {
         current.start();
      }

   }

   @Override
   public void onAttachedToWindow() {
      // The flag keeps a repeated attach from creating a second animator. It is cleared on
      // detach, where the animator is cancelled.
      if (!this.animationStarted) {
         this.startScrollAnimation();
         this.animationStarted = true;
      }

      super.onAttachedToWindow();
   }

   @Override
   public void onDetachedFromWindow() {
      // The animator stays null if the view was never attached.
      if (this.animator != null) {
         this.animator.cancel();
      }
      this.animationStarted = false;
      super.onDetachedFromWindow();
   }

   // Draws a horizontally scrolling strip: the left bitmap fills the left half, the right bitmap the right half,
   // wrapping around at the bitmap edge depending on the current offset.
   @Override
   public void onDraw(Canvas canvas) {
      Bitmap leftBitmap = this.leftBitmap;
      if (leftBitmap != null) {
         Bitmap rightBitmap = this.rightBitmap;
         if (rightBitmap != null) {
            // Source slices are as wide as their destinations, so bitmaps keep their horizontal
            // scale while full bitmap height is stretched to the view height.
            int srcLeft = MathKt.roundToInt((float)leftBitmap.getWidth() * this.offset);
            int srcRight = MathKt.roundToInt((float)srcLeft + (float)this.getWidth() / 2.0F);
            // This chooses among three cases. With a 400 px view and a 1000 px left bitmap, offset
            // 0.5 gives srcLeft 500 and 500 + 400 ≤ 1000, so neither half wraps.
            if (srcLeft + this.getWidth() > leftBitmap.getWidth()) {
               int firstSrcRight;
               if (srcRight > leftBitmap.getWidth()) {
                  // Left half wraps. Offset 0.9 gives srcLeft 900 and srcRight 1100: left
                  // 900..1000 goes to 0..100, left 0..100 to 100..200, and right 100..300 to
                  // 200..400.
                  firstSrcRight = leftBitmap.getWidth() - srcLeft;
                  this.srcRect.set(srcLeft, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
                  this.dstRect.set(0, 0, firstSrcRight, this.getHeight());
                  canvas.drawBitmap(leftBitmap, this.srcRect, this.dstRect, null);
                  this.srcRect.set(0, 0, this.getWidth() / 2 - firstSrcRight, leftBitmap.getHeight());
                  this.dstRect.set(firstSrcRight, 0, this.getWidth() / 2, this.getHeight());
                  canvas.drawBitmap(leftBitmap, this.srcRect, this.dstRect, null);
                  int secondSrcRight = srcRight - leftBitmap.getWidth();
                  this.srcRect.set(secondSrcRight, 0, this.getWidth() / 2 + secondSrcRight, rightBitmap.getHeight());
                  this.dstRect.set(this.getWidth() / 2, 0, this.getWidth(), this.getHeight());
                  canvas.drawBitmap(rightBitmap, this.srcRect, this.dstRect, null);
               } else {
                  this.srcRect.set(srcLeft, 0, srcRight, leftBitmap.getHeight());
                  // This destination runs one pixel past the midpoint, and the right half is drawn
                  // over it afterward.
                  this.dstRect.set(0, 0, this.getWidth() / 2 + 1, this.getHeight());
                  canvas.drawBitmap(leftBitmap, this.srcRect, this.dstRect, null);
                  // Right half wraps. Offset 0.7 with a 1000 px right bitmap: left 700..900 goes
                  // to 0..201, right 900..1000 to 200..300, then right 0..100 to 300..400.
                  firstSrcRight = rightBitmap.getWidth() - srcRight;
                  this.srcRect.set(srcRight, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
                  this.dstRect.set(this.getWidth() / 2, 0, this.getWidth() / 2 + firstSrcRight, this.getHeight());
                  canvas.drawBitmap(rightBitmap, this.srcRect, this.dstRect, null);
                  int secondSrcRight = this.getWidth() / 2 - firstSrcRight;
                  this.srcRect.set(0, 0, secondSrcRight, rightBitmap.getHeight());
                  this.dstRect.set(this.getWidth() / 2 + firstSrcRight, 0, this.getWidth(), this.getHeight());
                  canvas.drawBitmap(rightBitmap, this.srcRect, this.dstRect, null);
               }
            } else {
               // Offset 0.5: left 500..700 goes to 0..201 and right 700..900 to 200..400.
               this.srcRect.set(srcLeft, 0, srcRight, leftBitmap.getHeight());
               this.dstRect.set(0, 0, this.getWidth() / 2 + 1, this.getHeight());
               canvas.drawBitmap(leftBitmap, this.srcRect, this.dstRect, null);
               this.srcRect.set(srcRight, 0, this.getWidth() + srcLeft, rightBitmap.getHeight());
               this.dstRect.set(this.getWidth() / 2, 0, this.getWidth(), this.getHeight());
               canvas.drawBitmap(rightBitmap, this.srcRect, this.dstRect, null);
            }
         }
      }
   }
}
