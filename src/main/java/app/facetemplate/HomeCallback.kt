package app.facetemplate

import app.homestyle.HomeStyleData

/** What the home fragment handles for the home list: item taps and tool banner actions. */
interface HomeCallback {

    fun onItemClick(data: HomeStyleData, selected: Boolean)

    fun onToolAction(toolsType: Int)
}
