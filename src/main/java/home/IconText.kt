package home

import android.content.Context
import app.request.AdMobRequestSetter

/** [text] followed by the download icon, [iconSize] pixels square and [margin] apart. */
fun appendIconText(context: Context, text: String, iconSize: Int, margin: Int): CharSequence =
    AdMobRequestSetter.appendIconText(context, text, iconSize, margin)
