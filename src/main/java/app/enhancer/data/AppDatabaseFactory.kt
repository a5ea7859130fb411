package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase

/** The repositories reach AppDatabase.getInstance through this name. */
internal val AppDatabase.Companion.factory: AppDatabase.Companion get() = this
