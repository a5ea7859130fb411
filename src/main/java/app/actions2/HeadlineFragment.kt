/*
 * Shows a full-size FrameLayout that carries a centered red notice when FlutterBridge has no
 * callback, then reports its own decoded name over the Flutter channel. It builds the same view as
 * DetailFragment. The differences are the decoded notice and name strings and the completion
 * object handed to sendNameFlag, here a SendCallback built with 1.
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
import app.callbacks5.SendCallback
import app.request.StringDecoder

class HeadlineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view is created in code and returned in every case. The notice below is the only
        // child, and it is added only when no callback exists.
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
            // The notice text is decoded when the view is built; the self-assignment of text above
            // has no effect on what ends up displayed.
            textView.text = StringDecoder.decodeString("DWkjcy4gH2EOZQ==","J3bcvhCU")
            textView.layoutParams = textLayoutParams
            viewGroup.addView(textView)
        }
        return viewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val channel: SimpleStringChannel? = FlutterBridge.channel
        if (channel != null) {
            // Nothing is sent if FlutterBridge.channel is null at this point. The name goes out
            // with the flag false and a SendCallback as the completion.
            channel.sendNameFlag(StringDecoder.decodeString("YQ==", "RKwLJuRt"), false,
                SendCallback<Any>(
                    1
                )
            )
        }
    }
}
