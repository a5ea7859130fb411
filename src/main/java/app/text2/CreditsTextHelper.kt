package app.text2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity

/** Texts of the credits screen. */
object CreditsTextHelper {
    /** One label per credit pack on sale, in the order the screen lists them: the pack's credit amount. */
    @JvmStatic
    fun getLabels(activity: MiroToActivity): List<String> =
        CreditPackProvider.load(activity).map { it.credits.toString() }
}
