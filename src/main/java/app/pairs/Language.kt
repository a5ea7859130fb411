package app.pairs

/** App UI languages (codes and locales are in app.locale.LocaleUtils). */
enum class Language {
    EN, FR, ES, ES_MX, FA, FIL, AR, RU, PT_BR, HI, DE, IT, TR, ID, JA, KO, PL,
    ZH_CN_HANT, ZH_CN_HANS, MS, RO, IL, VI, TH;

    companion object {
        /** Older names of the same languages. */
        @JvmField val IN = ID
        @JvmField val ZH_CN = ZH_CN_HANS
        @JvmField val ZH_TW = ZH_CN_HANT
    }
}
