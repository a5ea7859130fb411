package sessions

import editmodel.EditSession

/**
 * Edit sessions by image path for the running app, so reopening the editor on the same picture
 * continues its history.
 */
class SessionRegistry private constructor() {
    val sessions = HashMap<String, EditSession>()

    companion object {
        private val instance = SessionRegistry()

        @JvmStatic
        fun getInstance(): SessionRegistry = instance
    }
}
