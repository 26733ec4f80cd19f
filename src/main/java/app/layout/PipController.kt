/*
 * Builds Android picture-in-picture parameters for a playback screen from a MediaSessionController
 * and a fallback View, and pushes them to the activity. update snapshots the current state into a
 * PipParamsState and skips the call when it equals the last snapshot applied. Otherwise
 * buildParams turns the snapshot into PictureInPictureParams with one RemoteAction per action the
 * PiP scope offers. Source bounds come from the video surface first, then from the view's visible
 * rect; with neither, the ratio falls back to 16:9.
 */
package app.layout

import android.app.Activity
import android.app.PendingIntent
import android.app.RemoteAction
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import com.melretra.qeubee.media.internal.control.PlaybackActionDispatcher
import app.playback2.NotificationAction
import app.playback2.NotificationScope
import app.playback2.PlaybackActions
import media.playback2.PlaybackMode
import app.media.session.MediaPlaybackCommandIdentity

internal class PipController private constructor(
    private val activity: Activity,
    private val sourceView: View,
    private val playback: MediaSessionController
) {
    /**
     * Holds the snapshot last passed to setPictureInPictureParams. It is null before the first
     * update and after clear, so the next update always applies.
     */
    private var lastParams: PipParamsState? = null

    /**
     * PiP 入口参数集中在这里生成。
     */
    fun buildParams(state: PipParamsState): android.app.PictureInPictureParams {
        val builder = android.app.PictureInPictureParams.Builder()
            .setAspectRatio(state.aspectRatio)
            .setActions(
                buildActions(
                    mode = state.mode,
                    isPlaybackRequested = state.isPlaybackRequested,
                    controlIdentity = state.controlIdentity
                )
            )
        // sourceRect is null when neither the video surface nor the view has non-empty bounds, and
        // then no hint is set.
        state.sourceRect?.let { source ->
            builder.setSourceRectHint(source.bounds)
        }
        // Auto-enter and seamless resize exist only from API 31, so on older versions
        // autoEnterEnabled has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAutoEnterEnabled(state.autoEnterEnabled)
            builder.setSeamlessResizeEnabled(false)
        }
        return builder.build()
    }

    /**
     * Uses a fresh snapshot but leaves lastParams alone, so it does not affect the skip check in
     * update.
     */
    fun buildCurrentParams(autoEnterEnabled: Boolean): android.app.PictureInPictureParams {
        return buildParams(currentState(autoEnterEnabled))
    }

    /**
     * 把画中画范围内可用的业务 action 映射成 RemoteAction。
     */
    fun buildActions(
        mode: PlaybackMode?,
        isPlaybackRequested: Boolean,
        controlIdentity: MediaPlaybackCommandIdentity?
    ): List<RemoteAction> {
        // Without a control identity no intent can be addressed, so the PiP window gets no
        // actions.
        if (controlIdentity == null) {
            return emptyList()
        }
        return PlaybackActions.availableActions(
            mode = mode,
            surface = NotificationScope.PICTURE_IN_PICTURE
        ).map { action ->
            val title = when (action) {
                // This when has no else branch, so each NotificationAction value needs a label
                // here and an icon in getIconResource. PLAY_PAUSE shows the pause label while
                // playback is requested.
                NotificationAction.PLAY_PAUSE -> if (isPlaybackRequested) "暂停" else "播放"
                NotificationAction.SEEK_BACK -> "快退15秒"
                NotificationAction.SEEK_FORWARD -> "快进15秒"
                NotificationAction.CLOSE_BACKGROUND -> "关闭后台播放"
            }
            // The key's hashCode becomes the request code, so each action and identity pair keeps
            // its own PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one that has the
            // same code.
            val requestCode = PlaybackActionDispatcher.toKey(
                action = action,
                identity = controlIdentity
            )
            RemoteAction(
                Icon.createWithResource(activity, getIconResource(action, isPlaybackRequested)),
                title,
                title,
                PendingIntent.getBroadcast(
                    activity,
                    requestCode.hashCode(),
                    PlaybackActionDispatcher.createIntent(
                        context = activity,
                        action = action,
                        identity = controlIdentity
                    ),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
    }

    private fun currentState(autoEnterEnabled: Boolean): PipParamsState {
        // Found once so the hint and the ratio share the same bounds; for example, a 1920x1080
        // surface gives Rational(1920, 1080) before RatioClamp.
        val sourceRect = findSourceRect()
        return PipParamsState(
            autoEnterEnabled = autoEnterEnabled,
            mode = playback.getMode(),
            isPlaybackRequested = playback.positionFlow.value.isPlaybackRequested,
            controlIdentity = playback.getMediaNotification(),
            sourceRect = sourceRect,
            aspectRatio = sourceRect?.computeAspectRatio() ?: ASPECT_RATIO
        )
    }

    private fun getIconResource(action: NotificationAction, isPlaybackRequested: Boolean): Int {
        return when (action) {
            NotificationAction.PLAY_PAUSE -> if (isPlaybackRequested) IconIds.pause else IconIds.play
            NotificationAction.SEEK_BACK -> IconIds.seekBack
            NotificationAction.SEEK_FORWARD -> IconIds.seekForward
            NotificationAction.CLOSE_BACKGROUND -> IconIds.closeBackground
        }
    }

    /**
     * 重置 diff 状态，强制下次 update 重新 apply。
     */
    fun clear() {
        lastParams = null
    }

    /**
     * PiP 根据“视频面 vs 容器面”两种来源解析源矩形，
     * 解析时优先使用视频绘制边界，必要时退回容器。
     */
    private fun findSourceRect(): PipSourceRect? {
        val videoSurface = playback.getVideoBounds()
        // Both sides must be positive, so a surface with no size yet falls through to the
        // container view.
        if (videoSurface != null && videoSurface.width() > 0 && videoSurface.height() > 0) {
            return PipSourceRect(bounds = videoSurface, source = "surface")
        }
        val rect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen; then no source
        // rect is reported.
        val visible = sourceView.getGlobalVisibleRect(rect)
        return if (visible && rect.width() > 0 && rect.height() > 0) {
            PipSourceRect(bounds = rect, source = "container")
        } else {
            null
        }
    }

    /**
     * 参数状态未变化且未强制时跳过；
     * 这里用 data class 做 diff。
     */
    fun update(autoEnterEnabled: Boolean, force: Boolean) {
        val next = currentState(autoEnterEnabled)
        // Equality covers every field, including the Rect coordinates, so a moved source or a
        // change in mode, play state or auto-enter triggers a new apply.
        if (!force && next == lastParams) {
            return
        }
        activity.setPictureInPictureParams(buildParams(next))
        // Stored only after the call returns, so if setPictureInPictureParams throws, the next
        // update tries again.
        lastParams = next
    }

    data class PipParamsState(
        val autoEnterEnabled: Boolean,
        val mode: PlaybackMode?,
        val isPlaybackRequested: Boolean,
        val controlIdentity: MediaPlaybackCommandIdentity?,
        val sourceRect: PipSourceRect?,
        val aspectRatio: Rational
    )

    /**
     * source records which branch of findSourceRect gave the bounds. It takes part in equality,
     * but buildParams never reads it.
     */
    data class PipSourceRect(
        val bounds: Rect,
        val source: String
    ) {
        /**
         * 按源矩形宽高计算宽高比，并交给 RatioClamp 规整。
         */
        fun computeAspectRatio(): Rational {
            return RatioClamp.normalizeRatio(
                Rational(bounds.width(), bounds.height())
            )
        }
    }

    companion object {
        private val ASPECT_RATIO = Rational(16, 9)

        fun create(
            activity: Activity,
            sourceView: View,
            playback: MediaSessionController
        ): PipController {
            return PipController(activity, sourceView, playback)
        }
    }
}
