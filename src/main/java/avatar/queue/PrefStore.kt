package avatar.queue

/** The queue fragment, as the click and guide helpers name it. */
typealias PrefStore = AiAvatarQueueFragment
