package app.dialog

/**
 * The AI video guide's photo-pick prompt; only its listener is named in the code
 * (app.dalnovel.PhotoSelectListener opens the album from it).
 */
class PhotoPickDialog {
    interface Listener {
        fun onPickPhoto()
    }
}
