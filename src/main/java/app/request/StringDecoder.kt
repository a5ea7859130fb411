/*
 * Gathers static helpers. addRequest picks a matching ad entry by order key, and decodeString runs
 * a string and key through Decoder to get UTF-8 text. showStatusMessage shows a toast whose text
 * depends on phone or tablet, and the rest report paired throwables or render a stack trace. Many
 * one-line methods are aliases that forward unchanged to decodeString, addRequest or
 * showStatusMessage, so changing a target changes every alias of it.
 */
package app.request

import ai.photo.enhancer.photoclear.R

import androidx.fragment.app.FragmentActivity
import ads.interstitial.AccountSource
import ad.model.AdLoadParams
import app.ads2.AdOrderDispatcher
import app.ui.util.ToastHelper
import app.util.ImageLoader
import com.dordanix.decode.Decoder
import device.ActivityUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import platform.ExceptionReporter

object StringDecoder {
    @JvmStatic
    fun addRequest(str: String, list: ArrayList<AdLoadParams>, list2: ArrayList<AdLoadParams>) {
        // The bare keys "in-b" and "in-n" search with the key "r", while "in_m-nb-" and "in_m-b-"
        // orders search with the whole string. Any other string, including interstitial or video
        // orders, adds nothing.
        val findMatchingRequest: AdLoadParams? = if (str == "in-b") {
            AdOrderDispatcher.findMatchingRequest(AccountSource.BANNER, "r", list)
        } else if (str == "in-n") {
            AdOrderDispatcher.findMatchingRequest(AccountSource.NATIVE, "r", list)
        } else if (str.startsWith("in_m-nb-")) {
            AdOrderDispatcher.findMatchingRequest(AccountSource.NATIVE, str, list)
        } else if (str.startsWith("in_m-b-")) {
            AdOrderDispatcher.findMatchingRequest(AccountSource.BANNER, str, list)
        } else {
            null
        }
        // Each call appends at most one entry to list2; list itself is only searched.
        if (findMatchingRequest != null) {
            list2.add(findMatchingRequest)
        }
    }

    @JvmStatic
    fun recordSuppressed(th: Throwable, th2: Throwable) {
        // The skip uses reference identity rather than equals, so only the very same object goes
        // unreported.
        if (th !== th2) {
            ExceptionReporter.reporter.report(th, th2)
        }
    }

    @JvmStatic
    fun decodeString(str: String?, str2: String?): String {
        // Without the native decoder, the input's own bytes are used and str2 is ignored; str must
        // then be non-null or the !! throws. On either path the bytes are read as UTF-8.
        val decodeBytesNative = if (!Decoder.nativeAvailable) {
            str!!.toByteArray()
        } else {
            Decoder.decodeBytesNative(str, str2)
        }
        return String(decodeBytesNative, StandardCharsets.UTF_8)
    }

    @JvmStatic fun decode(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun decode(str: String?): String = decodeString(str, null)
    /** decode as an index: `KeyStrings[str, key]`. */
    operator fun get(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun c(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun q(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun resName(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun combine(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun concat(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun deobfuscateString(str: String?, str2: String?): String = decodeString(str, str2)
    @JvmStatic fun match(str: String, list: ArrayList<AdLoadParams>, list2: ArrayList<AdLoadParams>) = addRequest(str, list, list2)
    /**
     * open and release both only show the status toast.
     */
    @JvmStatic fun open(fragmentActivity: FragmentActivity?) = showStatusMessage(fragmentActivity)
    @JvmStatic fun release(fragmentActivity: FragmentActivity?) = showStatusMessage(fragmentActivity)

    @JvmStatic
    fun showStatusMessage(fragmentActivity: FragmentActivity?) {
        if (fragmentActivity == null) {
            return
        }
        // A null activity, or one ImageLoader does not consider alive, gets no toast.
        if (ImageLoader.isContextAlive(fragmentActivity)) {
            // Phones get async_error_toast_message and tablets get also_try_connect, both shown
            // through the same toast helper.
            if (!ActivityUtils.isTablet(fragmentActivity)) {
                fragmentActivity.resources.getString(R.string.async_error_toast_message).also {
                    ToastHelper.showAlternateIconToast(fragmentActivity, it)
                }
            } else {
                fragmentActivity.resources.getString(R.string.also_try_connect).also {
                    ToastHelper.showAlternateIconToast(fragmentActivity, it)
                }
            }
        }
    }

    @JvmStatic
    fun stackTraceToString(th: Throwable): String {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        th.printStackTrace(printWriter)
        // Flushing before reading pushes any buffered trace text into the StringWriter.
        printWriter.flush()
        return stringWriter.toString()
    }
}

/**
 * The receiver is the input to decode and key is the second argument.
 */
fun String.decode(key: String): String = StringDecoder.decodeString(this, key)
