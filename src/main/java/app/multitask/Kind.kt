package app.multitask

/**
 * Which result slot a multi-task run fills: the single-face result (FACE, task type 14531230) or
 * the group result (GROUP, task type 14631230). ResultTaskController.startProcess maps them by
 * ordinal, so the order matters.
 */
enum class Kind {
    FACE,
    GROUP
}
