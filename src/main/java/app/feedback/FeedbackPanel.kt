/*
 * Adapter for the attached photo paths, with an optional add cell after the last photo. Binding a
 * photo decodes a downsampled thumbnail of at most about 200 pixels per side and rotates it by its
 * EXIF orientation. Binding the add cell swaps the visible views instead. Each holder's add button
 * gets an AddPhotoClickListener and its delete button a FeedbackDeleteListener. The add listener
 * reads and writes state on the shared activity (photoPaths, textEdited).
 */
package app.feedback

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import ai.photo.enhancer.photoclear.pages.feedback.view.RoundRecImageView
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.misc.LayoutInflaterUtils
import java.io.IOException

class FeedbackPanel(val images: ArrayList<String>, val activity: BaseFeedbackActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, one extra add cell follows the photos.
     */
    var showAddButton = true

    /**
     * For example, three photos with the button give 4 cells: positions 0 to 2 are photos and 3 is
     * the add cell.
     */
    override fun getItemCount(): Int =
        if (showAddButton) images.size + 1 else images.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ImageViewHolder
        // The position just past the last photo is the add cell, and it exists only while
        // showAddButton is true.
        if (position == images.size) {
            // An add cell at position 0 means there are no photos yet, so it uses a different icon
            // from the one shown after existing photos.
            if (position > 0) {
                itemHolder.addButton.setImageResource(2131231172)
            } else {
                itemHolder.addButton.setImageResource(2131231173)
            }
            itemHolder.addButton.visibility = View.VISIBLE
            itemHolder.photo.visibility = View.GONE
            itemHolder.deleteButton.visibility = View.GONE
        } else {
            val photo = itemHolder.photo
            val filePath = images[position]
            val IMG_MAX_W_H = 200
            try {
                val options = BitmapFactory.Options()
                // The first decode reads only the image dimensions, without pixels, to choose a
                // sample size.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)
                options.inJustDecodeBounds = false
                var scale = 1
                // scale is the larger of width/200 and height/200 in integer division. A 4000x3000
                // image gives 20 and 15, so 20. Images no larger than 200 on either side keep 1.
                if (options.outWidth > IMG_MAX_W_H) scale = options.outWidth / IMG_MAX_W_H
                if (options.outHeight > IMG_MAX_W_H && options.outHeight / IMG_MAX_W_H > scale) {
                    scale = options.outHeight / IMG_MAX_W_H
                }
                options.inSampleSize = scale
                var bitmap = BitmapFactory.decodeFile(filePath, options)
                // A null decode result skips setting the image entirely.
                if (bitmap != null) {
                    var angle = 0
                    // A failed EXIF read only loses the rotation, and the unrotated bitmap is
                    // still shown.
                    try {
                        val orientation = ExifInterface(filePath)
                            .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL)
                        // Only the three plain rotations are handled; mirrored and other
                        // orientations are shown as decoded.
                        angle = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    if (angle != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(angle.toFloat())
                        var rotated: Bitmap? = null
                        try {
                            // Rotating creates a new bitmap, and if that runs out of memory the
                            // unrotated one is used instead.
                            rotated = Bitmap.createBitmap(
                                bitmap, 0, 0,
                                bitmap.width, bitmap.height, matrix, true
                            )
                        } catch (e: OutOfMemoryError) {
                            e.printStackTrace()
                        }
                        if (rotated == null) rotated = bitmap
                        // The source is recycled only when a separate rotated copy exists, since
                        // createBitmap can return the same object.
                        if (bitmap != rotated) {
                            bitmap.recycle()
                            bitmap = rotated
                        }
                    }
                    photo.setImageBitmap(bitmap)
                }
            } catch (e: Throwable) {
                try {
                    photo.setImageBitmap(BitmapFactory.decodeFile(filePath))
                } catch (e2: Throwable) {
                    e2.printStackTrace()
                }
                e.printStackTrace()
            }
            // Photo cells show the image and delete button and hide the add button, the reverse of
            // the add cell, so a recycled holder is reset either way.
            itemHolder.addButton.visibility = View.GONE
            itemHolder.photo.visibility = View.VISIBLE
            itemHolder.deleteButton.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflaterUtils.inflateView(parent, 2131558627, parent, false, "inflate(...)")
        val holder = ImageViewHolder(view).apply {
            photo = view.findViewById(2131362734)
            addButton = view.findViewById(2131362549)
            deleteButton = view.findViewById(2131362627)
        }
        // Listeners are set once per holder, and the delete listener receives the holder itself
        // rather than a fixed position.
        holder.addButton.setOnClickListener(AddPhotoClickListener(this))
        holder.deleteButton.setOnClickListener(FeedbackDeleteListener(this, holder))
        return holder
    }

    inner class ImageViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        lateinit var photo: RoundRecImageView
        lateinit var addButton: ImageView
        lateinit var deleteButton: ImageView
    }
}
