/*
 * Lazily creates one PlayerView and moves it between containers, reusing it across attach calls.
 * Once detach drops it, the next attach builds a new one.
 */
package media.playback

import android.graphics.Rect
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

/**
 * 视频输出 PlayerView 的持有者。
 *
 * attach 时把 PlayerView 挂到调用方提供的容器里；
 * detach 时解绑 player 并从父 view 中移除。
 */
class PlayerViewHolder {

    private var playerView: PlayerView? = null

    /**
     * 把 PlayerView 挂到 [container] 上，绑定 [player]。
     * 首次调用时创建 PlayerView（不显示控制器，播放时显示缓冲）。
     */
    fun attach(container: ViewGroup, player: Player) {
        val view = playerView ?: PlayerView(container.context).also {
            it.useController = false
            it.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            playerView = it
        }
        val parent = view.parent as? ViewGroup
        // Re-attaching to the same container only rebinds the player. A view still held by another
        // parent is removed first, because addView throws when the view already has a parent.
        if (parent !== container) {
            parent?.removeView(view)
            container.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        view.player = player
    }

    /**
     * 清空挂载点：解绑 player、从父容器中移除 PlayerView。
     */
    fun detach() {
        val view = playerView ?: return
        view.player = null
        (view.parent as? ViewGroup)?.removeView(view)
        // Dropping the reference means the next attach creates a fresh PlayerView rather than
        // reusing this one.
        playerView = null
    }

    /**
     * 视频 surface 在屏幕上的可见区域；不可见或尺寸为 0 时返回 null。
     */
    fun videoSurfaceRect(): Rect? {
        val surfaceView = playerView?.videoSurfaceView ?: return null
        val rect = Rect()
        // getGlobalVisibleRect fills the rect with the visible part and returns false when nothing
        // is visible; the size checks also reject a zero-area result.
        return rect.takeIf {
            surfaceView.getGlobalVisibleRect(it) && it.width() > 0 && it.height() > 0
        }
    }
}
