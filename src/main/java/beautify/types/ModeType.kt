package beautify.types

/**
 * Run mode handed to the native beauty library; "1" is release, any other value turns on logging
 * and "2" and "3" are test modes.
 */
enum class ModeType(val value: String) {
    RELEASE("1"),
    TEST("2"),
    TEST_DEBUG("3")
}
