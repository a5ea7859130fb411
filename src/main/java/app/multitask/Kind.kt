package app.multitask

/**
 * Which result slot a multi-task run fills: the single-face result (FACE, task type 14531230) or
 * the group result (GROUP, task type 14631230). ResultTaskController.startProcess maps them by
 * ordinal, so the order matters. [code] is the task type the server calls are made for.
 */
enum class Kind(val code: Int) {
    FACE(14531230),
    GROUP(14631230)
}
