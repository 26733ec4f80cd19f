/*
 * Builds a new ExoPlayer on each call, wiring an HTTP data source into the default media source
 * factory and renderers.
 */
package media.playback

import android.content.Context
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

/**
 * ExoPlayer 构造工具：允许跨协议重定向，使用主线程 Looper，
 * 并以媒体用途的音频属性处理音频焦点。
 */
@OptIn(UnstableApi::class)
internal object PlayerFactory {

    fun createPlayer(context: Context): ExoPlayer {
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(dataSourceFactory)
        return ExoPlayer.Builder(context, DefaultRenderersFactory(context), mediaSourceFactory)
            .setLooper(Looper.getMainLooper())
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build(), true
            )
            .build()
    }
}
