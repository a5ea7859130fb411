package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class DataStoreProperty(
    private val name: String,
    private val loader: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    @Volatile
    private var store: DataStore<Preferences>? = null

    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // Double-checked locking so that this delegate creates its DataStore only once.
        return store ?: synchronized(lock) {
            if (store == null) {
                val applicationContext = thisRef.applicationContext
                store = PreferenceDataStoreFactory.create(
                    loader,
                    produceMigrations(applicationContext),
                    scope,
                    produceFile = {
                        applicationContext.preferencesDataStoreFile(name)
                    }
                )
            }
            store!!
        }
    }
}
