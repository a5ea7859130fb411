/*
 * Receives one call each time a tile bitmap has been decoded.
 */
package photo.tile

interface TileListener {

    fun onTileLoaded()
}
