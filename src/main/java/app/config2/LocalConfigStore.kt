package app.config2

/** The stored config of one provider slot, read and written through that slot's [ConfigStore]. */
class LocalConfigStore(private val store: ConfigStore) : FilterConfigSource by store
