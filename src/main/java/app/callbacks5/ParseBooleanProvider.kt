/*
 * Captures a parser, a loader and two shared boolean refs, and each invocation hands them to a
 * static routine and returns its result.
 */
package app.callbacks5

import app.lambdas.Producer

import com.inmobi.media.Kl

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlPullParser

class ParseBooleanProvider(val parser: XmlPullParser, val loader: Kl, val promptControl: Ref.BooleanRef, val gmRequired: Ref.BooleanRef) : Producer {
    override fun invoke(): Any? = Kl.a(parser, promptControl, loader, gmRequired)
}
