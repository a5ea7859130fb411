/*
 * Acts as a mapper with three modes. Mode 0 passes its argument on. Mode 1 asks SQLite whether any
 * workspec row is in a state other than 2, 3 or 5. Any other mode turns a home row model into a
 * home style entity of type 12 holding one style item per entry in the row's style list.
 */
package app.callbacks5

import app.collections.CollectionSizes
import app.sqlite.SqliteConnection

import com.inmobi.media.I2_2
import com.inmobi.media.Mh

import java.util.ArrayList

import app.home.HomeMutStyleEntity
import app.homestyle.HomeStyleData
import app.homestyle.HomeStyleDataList
import app.model2.HomeRowModel

class SwitchedMapper(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> Mh.a(p1 as I2_2)
        1 -> {
            val connection = p1 as SqliteConnection
            val statement = connection.prepare("SELECT COUNT(*) > 0 FROM workspec WHERE state NOT IN (2, 3, 5) LIMIT 1")
            try {
                val hasRow = statement.step()
                // When step() finds no row, the result is false without reading a column.
                // Otherwise the comparison's 0 or 1 is read as a long, so 1 gives true.
                hasRow && statement.getLong(0).toInt() != 0
            } finally {
                statement.close()
            }
        }
        else -> {
            val row = p1 as HomeRowModel
            val rowId = row.rowId
            val styles = row.styleList
            val items = ArrayList<HomeStyleData>(CollectionSizes.sizeOrDefault(styles, 10))
            for (gender in styles) {
                val avatarModel = gender.avatarModel
                val previewPath = avatarModel.largeCoverPath
                // A missing large cover becomes an empty path, so every style still yields an
                // item. Each item carries the row id as its group.
                val styleData = HomeStyleData(1, avatarModel.sourceModel.styleId, previewPath ?: "", 1, avatarModel = gender, groupId = row.rowId)
                items.add(styleData)
            }
            HomeMutStyleEntity(12, HomeStyleDataList(1, rowId, row.rowName, row.rowIconPath, items))
        }
    }
}
