package app.db.adapter

import androidx.room.EntityInsertAdapter

/**
 * Room's EntityInsertAdapter under the name the DAOs' insert adapters extend: the subclass gives its
 * INSERT (createQuery) and binds one entity to its placeholders (bind); Room prepares and steps the
 * statement and reads back the row id.
 */
abstract class EntityInsertionAdapter : EntityInsertAdapter<Any?>()
