/*
 * Extensions that pass a string id through ResourceIdMapper before loading or setting the text.
 */
package app.media2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.widget.TextView

fun BaseActivity.getMappedString(id: Int): String {
    return getString(ResourceIdMapper.mapId(id))
}

fun TextView.setMappedText(id: Int) {
    setText(ResourceIdMapper.mapId(id))
}
