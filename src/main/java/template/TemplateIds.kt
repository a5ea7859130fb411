package template

/** Pieces of a template (cover) id such as "Style/xxx", for analytics event names. */
object TemplateIds {
    /** The template's kind, the id's prefix before '/', in lower case: "style", "age", "portrait". */
    @JvmStatic
    fun eventSuffix(coverId: String): String = coverId.substringBefore('/').lowercase()
}
