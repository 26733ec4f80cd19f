package com.melretra.qeubee.mobile.qblive.ui

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.XXPermissions
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityQbliveDetailBinding
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.viewmodel.LiveDetailExoViewModel
import kotlinx.coroutines.launch
import app.layout.MediaSessionController
import app.layout.PipController
import app.layout.PlaybackCoordinator
import app.live.LiveDetailRequestKey
import app.live.LivePlaybackRestoreEvent
import app.live.util.SubscriptionRepository
import app.session.PipPermissionMonitor
import app.session.RestoreState
import app.share.ChartDialogStyle
import app.share.ShareDialog
import app.util.StoragePermissionResolver
import liveplayback.LivePlaybackManager
import liveplayback.QbLivePlaybackHostToken
import media.playback2.HostState
import media.playback2.MediaPlaybackEvent
import media.playback2.MediaPlaybackMetadata
import media.playback2.MediaPlaybackRequest
import media.playback2.MediaPositionSnapshot
import media.playback2.MediaSourceDescriptor
import media.playback2.PlaybackMode
import media.playback2.SeekReason
import media.playback2.StopReason
import media.playback2.StreamFormat
import playback.FloatLivePlaybackHelper
import playback.PlaybackAccessPolicy

/**
 * The live room, as PlaybackNavigator opens it (extras live_id and from_share_link): the live's
 * detail from LiveDetailExoViewModel, and its live stream or replay in the video area, played by
 * MediaPlaybackService through the room's [MediaSessionController]. Its collectors follow the
 * playback's snapshots and events, the background-play setting and the favourite changes.
 */
class QbLiveDetailExoActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[LiveDetailExoViewModel::class.java] }
    internal val playback: MediaSessionController by lazy { PlaybackCoordinator.newController(this) }
    lateinit var binding: ActivityQbliveDetailBinding
        private set
    private var live: LiveHotBean? = null
    private var requestKey: LiveDetailRequestKey? = null
    private var playingUrl: String? = null
    private val pip by lazy { PipController.create(this, binding.videoFrameLayout, playback) }
    private val pipPermission by lazy { PipPermissionMonitor(this, PipPermissionChangeListener(this)) }
    private var pipAllowed = false
    private var hostToken: QbLivePlaybackHostToken? = null

    var playbackMode = UnifiedVideoController.PlaybackMode.LIVE
        private set

    /** Where a replay resumes: the share of it the live service says was watched, as a position of its load. */
    internal val watchProgressStore = RestoreState()
    private var watchRatio: LivePlaybackRestoreEvent? = null

    /** The replay load whose start the controls wait for: they stay hidden until that load plays or pauses. */
    internal var pendingSeekMs: Long? = null

    /** In picture-in-picture the window shows the video alone, and the controls stay hidden. */
    val isOverlaySuppressed: Boolean
        get() = isInPictureInPictureMode

    /** Leaving waits for the favourite change of this key: then the room finishes, or reports the removed favourite and closes. */
    internal var pendingFinishRequest: LiveDetailRequestKey? = null
    internal var pendingCloseRequest: LiveDetailRequestKey? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQbliveDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.constraintLayout.addView(WindowVisibilityView(this), 0, 0)
        binding.bottomView1ImageView.setOnClickListener { requestShare() }
        onBackPressedDispatcher.addCallback(this) { leave() }
        val liveId = intent.getStringExtra("live_id").orEmpty()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.liveInfo.collect { showLive(it) }
            }
        }
        lifecycleScope.launch { playback.positionFlow.collect(PlaybackProgressCollector(this@QbLiveDetailExoActivity)) }
        lifecycleScope.launch { playback.metadataFlow.collect(PlayerStateCollector(this@QbLiveDetailExoActivity)) }
        lifecycleScope.launch { playback.eventFlow.collect(PendingStateCollector(this@QbLiveDetailExoActivity)) }
        lifecycleScope.launch {
            PlaybackCoordinator.backgroundSetting.binding.collect(BackgroundPlaybackCollector(this@QbLiveDetailExoActivity))
        }
        lifecycleScope.launch { viewModel.favoriteMutationCompletedEvent.collect(VideoSessionCollector(this@QbLiveDetailExoActivity)) }
        lifecycleScope.launch { viewModel.collectToastEvent.collect { ToastUtils.showShort(it) } }
        lifecycleScope.launch {
            viewModel.playbackRestoreSecondsEvent.collect { event ->
                if (event.loadGeneration != playback.getActiveGeneration()) return@collect
                watchRatio = event
                onLiveResumeUpdate(playback.positionFlow.value)
            }
        }
        requestKey = viewModel.loadLiveDetail(liveId)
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
        if (pipAllowed) enterPip()
    }

    private fun enterPip() {
        if (playingUrl != null) enterPictureInPictureMode(pip.buildCurrentParams(pipAllowed))
    }

    fun matchesCurrentMedia(mediaId: String?): Boolean = mediaId != null && mediaId == playback.getMediaId()

    /** A snapshot of no load of this room: a resume kept for an earlier load is dropped. */
    fun onSessionSnapshot(snapshot: MediaPositionSnapshot) {
        watchProgressStore.clear()
        watchRatio = null
    }

    /** Once the replay's length is known, its watch ratio becomes the position it resumes at. */
    fun onLiveResumeUpdate(snapshot: MediaPositionSnapshot) {
        val ratio = watchRatio ?: return
        val durationMs = snapshot.durationMs ?: return
        watchRatio = null
        val positionMs = (durationMs * ratio.percentage / 100).toLong()
        watchProgressStore.advance(ratio.requestKey.liveId, positionMs, snapshot, ratio.loadGeneration)?.let(::seekPlayback)
    }

    fun seekPlayback(positionMs: Long) {
        playback.seekTo(positionMs, SeekReason.SYSTEM)
    }

    /** The controls show the playback that the snapshot says is requested. */
    fun onSnapshotChanged(snapshot: MediaPositionSnapshot) {
        binding.unifiedVideoController1.setPlaying(snapshot.isPlaybackRequested)
    }

    /** A load of this room that the session refused or the player failed shows 加载失败 over the video. */
    fun onSessionEvent(event: MediaPlaybackEvent) {
        if (event !is MediaPlaybackEvent.RejectedEvent && event !is MediaPlaybackEvent.FailedEvent) return
        binding.stateNoticeTextView.setText(R.string.page_load_failed)
        binding.stateNoticeTextView.visibility = View.VISIBLE
        binding.stateNoticeView.visibility = View.VISIBLE
    }

    fun onHideOverlayAction() {
        binding.stateNoticeTextView.visibility = View.GONE
        binding.stateNoticeView.visibility = View.GONE
    }

    /** The window's visibility is the room's: a hidden window's video plays on only where background play allows. */
    fun onVisibilityAction(visibility: Int) {
        playback.setDisplayState(if (visibility == View.VISIBLE) HostState.DETAIL_VISIBLE else HostState.NOT_VISIBLE)
    }

    /** Sharing asks first for the storage permission the system needs for it, when it needs one. */
    private fun requestShare() {
        val permissions = listOfNotNull(StoragePermissionResolver.INSTANCE.getStoragePermission(Build.VERSION.SDK_INT))
        XXPermissions.with(this).permission(*permissions.toTypedArray()).request(PermissionRequestCallback(this))
    }

    /** The live's link, with the room's favourite, picture-in-picture and background-play switches. */
    fun onShareAction() {
        val bean = live ?: return
        val background = PlaybackCoordinator.backgroundSetting
        ShareDialog(
            this,
            ChartDialogStyle.LINK_ONLY,
            showMore = true,
            favorite = viewModel.collectState.value,
            coverImage = bean.coverUrl.orEmpty(),
            title = bean.title.orEmpty(),
            url = bean.liveUrl.orEmpty(),
            description = bean.sponsor.orEmpty(),
            onPip = { enterPip() },
            onFavorite = { toggleFavorite(bean.id.orEmpty()) },
            backgroundPlayEnabled = background.binding.value,
            onBackground = { background.setEnabled(!background.binding.value) },
        ).show()
    }

    private fun toggleFavorite(liveId: String) {
        if (viewModel.collectState.value) {
            viewModel.liveDelete(listOf(liveId))
        } else {
            viewModel.liveSave(liveId, (playback.positionFlow.value.positionMs / 1000).toString())
        }
    }

    /** Leaving while a favourite change is under way waits for it; a removed favourite is reported to the page that opened the room. */
    private fun leave() {
        val key = requestKey
        when {
            key != null && viewModel.isFavoriteMutationInProgress.value ->
                if (viewModel.collectState.value) pendingCloseRequest = key else pendingFinishRequest = key
            viewModel.removedFavoriteLiveIds.value.isNotEmpty() -> onRemovedFavoritesResult()
            else -> onFinishAction()
        }
    }

    fun onFinishAction() {
        finish()
    }

    fun onRemovedFavoritesResult() {
        setResult(RESULT_OK, Intent().putStringArrayListExtra("removed_favorite_live_ids", ArrayList(viewModel.removedFavoriteLiveIds.value)))
        finish()
    }

    private fun showLive(bean: LiveHotBean?) {
        bean ?: return
        live = bean
        binding.activityTextView.text = bean.title.orEmpty()
        binding.groupTextView.text = bean.categoryName.orEmpty()
        binding.authorTextView.text = bean.sponsor.orEmpty()
        binding.timeTextView.text = bean.dateTime.orEmpty()
        binding.stateTextView.text = when (bean.status) {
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
        playback.attachTo(binding.videoFrameLayout, loadGeneration)
        // The room may play on in the background (when the user's setting allows it); its notification reopens it.
        val detailIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        binding.unifiedVideoController1.attach(playback, loadGeneration, detailIntent)
        // A live follows its room's status events; a replay's watch progress is saved when it stops,
        // and it resumes where the live service says it was left.
        hostToken?.let { LivePlaybackManager.unregisterHost(it, runtimeSync = false) }
        hostToken = null
        if (isReplay) {
            LivePlaybackManager.registerMedia(request.mediaId, loadGeneration, SubscriptionRepository.currentIdentity(), false)
            pendingSeekMs = loadGeneration
            binding.unifiedVideoController1.setVisibilitySuppressed(true)
            watchProgressStore.begin(request.mediaId, loadGeneration, 0L)
            viewModel.queryWatchRatio(request.mediaId, loadGeneration)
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
