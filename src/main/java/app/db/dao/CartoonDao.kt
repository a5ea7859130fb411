/*
 * Declares two calls for CartoonModel records: clear them all, or read them all back; no insert is
 * declared here.
 */
package app.db.dao

import app.model.CartoonModel

/**
 * 卡通
 */
interface CartoonDao {
    fun clear()
    fun getAll(): List<CartoonModel>
}
