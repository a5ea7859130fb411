package config

/** Scope handed to EventLogger with an event; DEFAULT adds no extra to it. */
enum class EventScope {
    DEFAULT
}
