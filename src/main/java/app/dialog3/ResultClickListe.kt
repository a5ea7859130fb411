package app.dialog3

/** A host screen of DetailDialog that handles a tap on the dialog's price button. */
interface ResultClickListe {
    fun buyQuestion()
}
