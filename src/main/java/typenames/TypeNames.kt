package typenames

import app.album.ui.ProcessTypes

/** Short analytics name of a process type (see ProcessTypes.getProcessTag). */
object TypeNames {
    @JvmStatic
    fun of(processType: Int): String = ProcessTypes.getProcessTag(processType)
}
