/*
 * Holds only the StyleProcessDao, taken from the shared database built from the application
 * context.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import android.content.Context
import app.db.dao.StyleProcessDao

class SecondaryDataRepo(
    context: Context
) {
    val dao: StyleProcessDao = AppDatabase.factory.getInstance(context.applicationContext).getAiVideoDao()
}
