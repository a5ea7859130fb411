/*
 * Builds a full-size FrameLayout in code and, once the view exists, sends a short decoded name
 * through the Flutter channel. onCreateView reads FlutterBridge.callback only to decide whether to
 * add a centered red notice. onViewCreated reads FlutterBridge.channel separately, so either one
 * can be absent without affecting the other.
 */
package app.actions2

import activitytrack.FlutterBridge
import activitytrack.ChannelSender as SimpleStringChannel
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.request.StringDecoder

/**
 * Same layout as HeadlineFragment; only the label text and the name sent in onViewCreated differ.
 */
class DetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The container is built in code rather than inflated, and it is returned whether or not
        // the notice is added, so the fragment always has a view.
        val viewGroup = FrameLayout(this.requireContext())
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        viewGroup.layoutParams = layoutParams

        val flutterSimpleDownloader = FlutterBridge.callback
        // Without a registered callback, a centered red notice is shown instead
        if (flutterSimpleDownloader == null) {
            val textView = TextView(this.getContext())
            textView.text = textView.text
            textView.setTextColor(Color.RED)
            textView.textSize = 15f
            textView.gravity = Gravity.CENTER
            val textLayoutParams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            textLayoutParams.gravity = Gravity.CENTER
            // The notice text comes from StringDecoder at runtime and is set after the styling, so
            // this decoded value is what is shown.
            textView.text = StringDecoder.decodeString("GmU6bzhkcFAyZ2U=","MFIYVP7Q")
            textView.layoutParams = textLayoutParams
            viewGroup.addView(textView)
        }
        return viewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val channel: SimpleStringChannel? = FlutterBridge.channel
        if (channel != null) {
            // The name is sent only when a channel is registered; with no channel, the fragment
            // just shows its layout. The flag is false, and the completion is UnitSupplier's
            // invoke, passed as a function reference.
            channel.sendNameFlag(StringDecoder.decodeString("Yg==", "R3X709JV"), false,
                UnitSupplier()::invoke
            )
        }

    }
}
