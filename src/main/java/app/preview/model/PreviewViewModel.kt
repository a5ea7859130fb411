package app.preview.model

import ai.portrait.viewmodel.PhotoSelectionController
import androidx.lifecycle.ViewModel

/** State holder of the photo preview screen; its UiEvents tell the screen what to do next. */
class PreviewViewModel : ViewModel() {

    sealed class UiEvent {
        object NetworkError : UiEvent()

        object PurchaseRequired : UiEvent()

        /** Start one of the processes; Enhance and Restyle carry the process mode. */
        sealed class Process : UiEvent() {
            class Enhance(override val mode: Int) : Process(), PhotoSelectionController.SelectionAction.Launch.Data
            class Restyle(val mode: Int) : Process()
            object Colorize : Process()
            object Filter : Process()
            object Meme : Process()
            object FaceEdit : Process()
            object Retouch : Process()
        }
    }
}
