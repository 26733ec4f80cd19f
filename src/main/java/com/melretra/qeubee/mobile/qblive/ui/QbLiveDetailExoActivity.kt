package com.melretra.qeubee.mobile.qblive.ui

import android.app.PendingIntent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveDetailExoViewModel
import kotlinx.coroutines.launch
import app.layout.MediaSessionController
import app.layout.PipController
import app.layout.PlaybackCoordinator
import app.live.util.SubscriptionRepository
import app.session.PipPermissionMonitor
import liveplayback.LivePlaybackManager
import liveplayback.QbLivePlaybackHostToken
import media.playback2.MediaBackgroundPlaybackConfig
import media.playback2.MediaPlaybackMetadata
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaSourceDescriptor
import media.playback2.PlaybackMode
import media.playback2.StopReason
import media.playback2.StreamFormat
import playback.FloatLivePlaybackHelper
import playback.PlaybackAccessPolicy

/**
 * The live room, as PlaybackNavigator opens it (extras live_id and from_share_link): the live's
 * detail from LiveDetailExoViewModel, and its live stream or replay in the video area, played by
 * MediaPlaybackService through the room's [MediaSessionController].
 */
class QbLiveDetailExoActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[LiveDetailExoViewModel::class.java] }
    internal val playback: MediaSessionController by lazy { PlaybackCoordinator.newController(this) }
    private var playingUrl: String? = null
    private val pip by lazy { PipController.create(this, findViewById(R.id.video_frame_layout), playback) }
    private val pipPermission by lazy { PipPermissionMonitor(this, PipPermissionChangeListener(this)) }
    private var pipAllowed = false
    private var hostToken: QbLivePlaybackHostToken? = null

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
        // The picture-in-picture actions follow the playback: play or pause, as it is requested.
        lifecycleScope.launch {
            playback.positionFlow.collect { refreshPipDefault() }
        }
        viewModel.loadLiveDetail(liveId)
        viewModel.liveHasCollect(liveId)
    }

    fun onPipPermissionChanged(allowed: Boolean) {
        pipAllowed = allowed
        refreshPipDefault()
    }

    fun refreshPipDefault() {
        if (playingUrl != null) pip.update(autoEnterEnabled = pipAllowed, force = false)
    }

    override fun onResume() {
        super.onResume()
        pipPermission.refresh()
    }

    /** Leaving the room while a video plays shrinks it to picture-in-picture, when the user allows it. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (playingUrl != null && pipAllowed) enterPictureInPictureMode(pip.buildCurrentParams(pipAllowed))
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
        if (url.isNotEmpty() && url != playingUrl) play(bean, url, isReplay)
    }

    private fun play(bean: LiveHotBean, url: String, isReplay: Boolean) {
        playingUrl = url
        val request = MediaPlaybackRequest(
            mediaId = intent.getStringExtra("live_id").orEmpty(),
            mode = if (isReplay) PlaybackMode.ON_DEMAND else PlaybackMode.LIVE,
            sources = listOf(MediaSourceDescriptor(url, if (isReplay) StreamFormat.AUTO else StreamFormat.HLS)),
            metadata = MediaPlaybackMetadata(bean.title.orEmpty(), bean.sponsor),
        )
        val loadGeneration = playback.submitRequest(request)
        playback.attachTo(findViewById<FrameLayout>(R.id.video_frame_layout), loadGeneration)
        // The room may play on in the background (when the user's setting allows it); its notification reopens it.
        val detailIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        playback.setBackgroundConfig(loadGeneration, MediaBackgroundPlaybackConfig(isEligible = true, detailIntent = detailIntent))
        // A live follows its room's status events; a replay's watch progress is saved when it stops.
        if (isReplay) {
            LivePlaybackManager.registerMedia(request.mediaId, loadGeneration, SubscriptionRepository.currentIdentity(), false)
        } else {
            hostToken = LivePlaybackManager.acquireHostToken(request.mediaId)
            LivePlaybackManager.requestHostSession(request.mediaId)
        }
    }

    override fun onStart() {
        super.onStart()
        playback.onStart()
    }

    override fun onStop() {
        playback.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        viewModel.trackCurrentDetailExit()
        pipPermission.release()
        hostToken?.let { LivePlaybackManager.unregisterHost(it, runtimeSync = false) }
        playback.requestStop(StopReason.USER_EXIT)
        playback.destroy()
        super.onDestroy()
    }
}
