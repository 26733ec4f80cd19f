package com.melretra.qeubee.mobile.qblive.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveDetailExoViewModel
import kotlinx.coroutines.launch
import media.playback.PlayerFactory
import media.playback.PlayerViewHolder
import playback.FloatLivePlaybackHelper
import playback.PlaybackAccessPolicy

/**
 * The live room, as PlaybackNavigator opens it (extras live_id and from_share_link): the live's
 * detail from LiveDetailExoViewModel, and its live stream or replay in the video area.
 */
class QbLiveDetailExoActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[LiveDetailExoViewModel::class.java] }
    private val playerViewHolder = PlayerViewHolder()
    private var player: ExoPlayer? = null
    private var playingUrl: String? = null

    var playbackMode = UnifiedVideoController.PlaybackMode.LIVE
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qblive_detail)
        val liveId = intent.getStringExtra("live_id").orEmpty()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.liveInfo.collect { showLive(it) }
            }
        }
        viewModel.loadLiveDetail(liveId)
        viewModel.liveHasCollect(liveId)
    }

    private fun showLive(bean: LiveHotBean?) {
        bean ?: return
        findViewById<TextView>(R.id.activity_text_view).text = bean.title.orEmpty()
        findViewById<TextView>(R.id.group_text_view).text = bean.categoryName.orEmpty()
        findViewById<TextView>(R.id.author_text_view).text = bean.sponsor.orEmpty()
        findViewById<TextView>(R.id.time_text_view).text = bean.dateTime.orEmpty()
        findViewById<TextView>(R.id.state_text_view).text = when (bean.status) {
            "LIVING" -> "直播中"
            "NOT_STARTED" -> "预告"
            "PLAYBACK" -> "回放"
            else -> ""
        }
        val isReplay = FloatLivePlaybackHelper.isPlaybackStatus(bean)
        playbackMode = if (isReplay) UnifiedVideoController.PlaybackMode.PLAYBACK else UnifiedVideoController.PlaybackMode.LIVE
        // A forecast has no stream yet; a live plays its HLS stream, a replay the video the
        // access policy allows.
        val url = when {
            isReplay -> PlaybackAccessPolicy.getPlaybackUrl(bean)
            bean.status == "LIVING" -> bean.liveStream?.hlsUrl.orEmpty()
            else -> ""
        }
        if (url.isNotEmpty() && url != playingUrl) play(url)
    }

    private fun play(url: String) {
        playingUrl = url
        val current = player ?: PlayerFactory.createPlayer(this).also { player = it }
        playerViewHolder.attach(findViewById<FrameLayout>(R.id.video_frame_layout), current)
        current.setMediaItem(MediaItem.fromUri(url))
        current.prepare()
        current.playWhenReady = true
    }

    override fun onDestroy() {
        viewModel.trackCurrentDetailExit()
        playerViewHolder.detach()
        player?.release()
        player = null
        super.onDestroy()
    }
}
