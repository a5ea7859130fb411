package guide.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils

class GuideAdapter(val activity: NewGuideCActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var currentPlayer: ExoPlayer? = null
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    val players = arrayListOf<ExoPlayer>()

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if ("nt_sp" == payloads[0]) {
            if (holder is VideoHolder) {
                val playerView = holder.playerView
                val player = playerView.player
                // 1 is the idle playback state
                if (player != null && player.playbackState == 1) {
                    player.prepare()
                }
                player?.play()
                player?.seekTo(0)
                currentPlayer = playerView.player as? ExoPlayer
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_new_guide, parent, false)
        return VideoHolder(view)
    }

    inner class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
        val playerView: PlayerView = view.findViewById(R.id.video_view)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoHolder) {
            holder.playerView.player?.pause()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is VideoHolder) return
        val player = players[holder.adapterPosition]
        holder.playerView.apply {
            visibility = View.VISIBLE
            this.player = player
        }
        if (ScreenUtils.hasShortAspectRatio(activity)) {
            val params = holder.playerView.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.15f
            holder.playerView.layoutParams = params
        }
    }
}
