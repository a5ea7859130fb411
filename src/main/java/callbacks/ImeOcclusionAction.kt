package callbacks

import app.sheet.EdgeToEdgeBottomSheet

/** Hands the height the keyboard covers of an edge-to-edge sheet to the sheet. */
class ImeOcclusionAction(private val sheet: EdgeToEdgeBottomSheet, private val kind: Int) : (Int) -> Unit {
    override fun invoke(offset: Int) = sheet.onImeOcclusion(offset)
}
