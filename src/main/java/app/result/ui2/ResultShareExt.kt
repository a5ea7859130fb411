package app.result.ui2

import android.view.View
import app.facetemplate.BaseHolder
import app.photo.actions.ResultItem

/** The row kind of a result list item, as the share list reads it. */
fun ResultItem.getItemType(): Int = itemType

/** A view of the row by id, looked up through the holder's cache. */
fun BaseHolder.getView(id: Int): View? = findView<View>(id)
