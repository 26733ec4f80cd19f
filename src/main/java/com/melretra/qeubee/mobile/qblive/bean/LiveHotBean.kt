/*
 * Holds one live-broadcast entry as a flat set of optional fields: titles, schedule, status, cover
 * and poster images, several stream and video URLs, category ids, audit and survey flags,
 * subtitles, reports and the nested live and on-demand stream objects. Nearly every property
 * defaults to null, so an instance can be built from any subset of values. The exceptions are tag,
 * which defaults to false, and tagText, which defaults to an empty string.
 */
package com.melretra.qeubee.mobile.qblive.bean

import androidx.compose.runtime.Stable
import java.io.Serializable

/**
 * The annotation is written with its full package because the imported java.io.Serializable, which
 * the class also implements, has the same simple name. That gives the class both a
 * kotlinx.serialization serializer and Java object serialization. Being a data class, its equality
 * and hashing cover every constructor property, tag and tagText included. Those two are the only
 * var properties, so they can be changed on an existing instance, while all other fields change
 * only through copy().
 */
@kotlinx.serialization.Serializable
@Stable
data class LiveHotBean(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val sponsor: String? = null,
    val liveRelevancyVos: List<LiveRelevancyVosBean>? = null,
    val dateTime: String? = null,
    val serverTime: String? = null,
    val weekday: String? = null,
    val dateInterval: String? = null,
    val status: String? = null,
    val channel: String? = null,
    val coverUrl: String? = null,
    val coverName: String? = null,
    val posterUrl: String? = null,
    val posterName: String? = null,
    val mp4Url: String? = null,
    val dashUrl: String? = null,
    val hlsUrl: String? = null,
    val videoUrl: String? = null,
    val shareMp4Url: String? = null,
    val videoId: String? = null,
    val shareVideoId: String? = null,
    val hwVideoId: String? = null,
    val videoType: String? = null,
    val liveSource: String? = null,
    val liveUrl: String? = null,
    val hostUrl: String? = null,
    val statisticsCount: String? = null,
    val current: String? = null,
    val startTime: String? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val categoryIndex: String? = null,
    val subCategoryId: String? = null,
    val subCategoryName: String? = null,
    val qaCount: Int? = null,
    val isPause: Boolean? = null,
    val isHot: Boolean? = null,
    val isApplyAudit: Boolean? = null,
    val isCloseConference: Boolean? = null,
    val nameListCount: String? = null,
    val duration: String? = null,
    val isNew: Boolean? = null,
    val isNewCare: Boolean? = null,
    val isRecommend: Boolean? = null,
    val isTest: Boolean? = null,
    val hasReport: Boolean? = null,
    val liveReportVos: List<LiveReportVosBean>? = null,
    val shouldChecked: Int? = null,
    val isRegistration: Boolean? = null,
    val watchRatio: String? = null,
    val wathTime: String? = null,
    val surveyUrl: String? = null,
    val isSurvey: Boolean? = null,
    val isAuditReport: Int? = null,
    val isAuditVideo: Int? = null,
    val showId: String? = null,
    val isPlayback: String? = null,
    val isMinute: Boolean? = null,
    val isSubtitle: Boolean? = null,
    val hotTime: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val liveSubtitles: List<LiveSubtitlesBean>? = null,
    val qrCode: String? = null,
    val poster: String? = null,
    val tempPlayTime: Int? = null,
    val streamUrl: String? = null,
    val marketingLevel: String? = null,
    val nSectionId: String? = null,
    val nSectionCategoryId: String? = null,
    val nCategoryId: String? = null,
    val nSubCategoryId: String? = null,
    val broadcasterLecturerId: String? = null,
    val lecturerIds: List<String>? = null,
    var tag: Boolean = false,
    var tagText: String? = "",
    val liveStream: LiveStreamBean? = null,
    val vodStream: VodStreamBean? = null
) : Serializable {
}
