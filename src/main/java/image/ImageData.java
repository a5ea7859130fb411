package image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.android.gms.common.internal.Preconditions;

import frame.ImageFrame;

import java.nio.ByteBuffer;

/**
 * Represents an image to be processed. An image can be created from (1) a byte buffer or (2) an
 * android.graphics.Bitmap object.
 */
public final class ImageData implements ImageFrame {

  /**
   * Dimensions are fixed at construction; for the bitmap constructor they are read from the bitmap
   * itself.
   */
  public final int width;
  public final int height;

  /**
   * Set to -1 for a bitmap-backed image and to ImageFormat.NV21 for a buffer-backed one.
   */
  public final int format;

  // Only one of the members is set, depending on the constructor used.
  public volatile ByteBuffer buffer;
  /**
   * Volatile, so a thread that sees a new buffer or bitmap assigned sees the new reference.
   */
  public volatile Bitmap bitmap;

  /**
   * Creates an ImageData object from an {@link Bitmap} object directly.
   *
   * @param bitmap the bitmap to be used directly.
   */
  public ImageData(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    this.format = -1;
  }

  /**
   * Creates an ImageData object from a byte buffer in NV21 format.
   *
   * @param buffer the byte buffer of the image.
   * @param width the width of the image.
   * @param height the height of the image.
   */
  public ImageData(ByteBuffer buffer, int width, int height) {
    // Rejects a null buffer before any size check reads its limit.
    Preconditions.checkNotNull(buffer);
    this.buffer = buffer;
    // The check only requires more bytes than width*height; for 4x2 a limit of 9 passes even
    // though NV21 needs 12.
    Preconditions.checkArgument(
        buffer.limit() > width * height,
        "Image dimension, ByteBuffer size and format don't match. Please check if the ByteBuffer is in the decalred format.");
    // Rewinding resets the position to 0 so readers start at the first byte, whatever the caller
    // had consumed.
    buffer.rewind();
    this.width = width;
    this.height = height;
    this.format = ImageFormat.NV21;
  }

}
