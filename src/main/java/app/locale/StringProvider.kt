package app.locale

import extras.ExtrasHolder

object StringProvider : ExtrasHolder.Provider<String>
