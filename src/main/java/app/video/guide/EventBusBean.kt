package app.video.guide

/** An event on [DefaultEventBus]: what happened ([eventType]) and what it happened to ([data]). */
class EventBusBean(val eventType: Class<*>, val data: Any?)
