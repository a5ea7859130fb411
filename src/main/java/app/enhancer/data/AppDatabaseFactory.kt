package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import app.db.dao.BlockLogicDaoApi

/** The repositories reach AppDatabase.getInstance through this name. */
internal val AppDatabase.Companion.factory: AppDatabase.Companion get() = this

/** The block-logic table's DAO, which AppDatabase names getSettingsDao. */
internal fun AppDatabase.blockLogicDao(): BlockLogicDaoApi = getSettingsDao()
