package app.result.ui2

/** What a click on a queue row asks for. */
enum class ClickAction {
    VIEW
}
