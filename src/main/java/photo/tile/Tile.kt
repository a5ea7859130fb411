/*
 * Holds one image region, the sample size it is decoded at, its bitmap once decoded, and a loading
 * flag. toString labels the tile as sampleSize-index.
 */
package photo.tile

import android.graphics.Bitmap
import android.graphics.Rect

class Tile {

    var index: Int = 0

    var bitmap: Bitmap? = null

    var loading: Boolean = false

    var sampleSize: Int = 1

    var region: Rect = Rect()

    override fun toString(): String {
        val id = "$sampleSize-$index"

        return "id = $id sampleSize = $sampleSize" +
                "  rect = $region" +
                "  bitmap = $bitmap" +
                "  isLoading = $loading"
    }
}
