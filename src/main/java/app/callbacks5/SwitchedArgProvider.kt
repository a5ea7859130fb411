/*
 * Acts as a producer with two modes. Mode 0 passes a parser, a loader and an int ref to a static
 * call and returns its result. Any other mode opens the filter rules screen for a home card and
 * returns Unit.
 */
package app.callbacks5

import kotlin.Unit as UnitResult
import app.home.HomeCardItem
import app.lambdas.Producer
import app.stencil.FilterOptions

import ai.photo.enhancer.photoclear.filters.a_select.FiltersRuleActivity

import androidx.fragment.app.FragmentActivity

import com.inmobi.media.Kl

import java.io.Serializable

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlPullParser

class SwitchedArgProvider(val target: Any?, val arg: Any?, val extra: Serializable?, val mode: Int) : Producer {
    override fun invoke(): Any? = when (mode) {
        0 -> Kl.a(target as XmlPullParser, arg as Kl, extra as Ref.IntRef)
        else -> {
            // arg must be a HomeCardItem, target a FragmentActivity and extra FilterOptions, or
            // the casts throw.
            val cardId = (arg as HomeCardItem).cardId
            FiltersRuleActivity.Starter.start(target as FragmentActivity, cardId, extra as FilterOptions)
            UnitResult
        }
    }
}
