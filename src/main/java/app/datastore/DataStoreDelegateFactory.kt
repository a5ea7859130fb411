package app.datastore

import androidx.datastore.core.DataMigration
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun dataStoreDelegateProvider(
    name: String,
    producer: ReplaceFileCorruptionHandler<Preferences>?
)=DataStoreProperty(
    name,
    producer,
    { listOf<DataMigration<Preferences>>() },
    CoroutineScope(Dispatchers.IO + SupervisorJob())
)
