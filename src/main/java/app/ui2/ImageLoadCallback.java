/*
 * Two-argument callback. When its first argument is true, it loads imageUrl into imageView through
 * ImageLoader, with null options and a GlideLoadListener built around the style item holder. The
 * second argument is not read.
 */
package app.ui2;

import android.widget.ImageView;

import app.util.ImageLoader;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ImageLoadCallback implements Function2 {
   public final ImageView imageView;
   public final String imageUrl;
   public final FilterResultFragment.StyleItemHolder listener;

   public ImageLoadCallback(ImageView imageView, String imageUrl, FilterResultFragment.StyleItemHolder listener) {
      super();
      this.imageView = imageView;
      this.imageUrl = imageUrl;
      this.listener = listener;
   }

   @Override
   public final Object invoke(Object loaded, Object result) {
      // Unboxing makes a null first argument throw NullPointerException; false skips the load.
      if ((Boolean) loaded) {
         GlideLoadListener handler = new GlideLoadListener(this.listener);
         ImageLoader.loadUrlWithOptions(this.imageView, this.imageUrl, null, null, null, handler);
      }
      return Unit.INSTANCE;
   }
}
