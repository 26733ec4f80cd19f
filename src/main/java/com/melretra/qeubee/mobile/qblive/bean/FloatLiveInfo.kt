/*
 * Mutable snapshot of a live player's state: which stream, screen mode, position, duration, speed,
 * stream type and playback flag.
 */
package com.melretra.qeubee.mobile.qblive.bean

data class FloatLiveInfo(
    var liveId: String? = "",
    var isFullScreen: Boolean = false,      //是否是全屏模式
    var position: Long = 0L,                //当前播放进度
    var duration: Double = 0.0,             //视频播放总时长
    var speed: Float = 1f,                  //当前播放速度
    var liveStreamType: Int = 1,            //当前媒体直播类型
    var isPlaying: Boolean = false
)
