package app.enhancer.data

import app.db.dao.HpmDaoApi

/** Deletes the t_hpm rows with these ids. */
internal fun HpmDaoApi.deleteByIds(ids: List<Long>) = deleteByIds(ArrayList(ids))
