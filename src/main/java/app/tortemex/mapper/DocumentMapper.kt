/*
 * Converts a response whose content is a list of document beans into TorteMexDocument values,
 * renaming fileId, fileName and filePath to id, name and path.
 */
package app.tortemex.mapper

import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexDocumentBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import overseas.bond2.TorteMexDocument

internal fun toDocument(bean: TorteMexDocumentBean): TorteMexDocument =
    TorteMexDocument(
        id = bean.fileId,
        name = bean.fileName,
        path = bean.filePath,
    )

internal fun mapDocumentResp(resp: BaseResp<Any?>): BaseResp<List<TorteMexDocument>> = resp.mapContent { mapDocumentList(it as List<TorteMexDocumentBean>?) }

/**
 * A null list yields an empty list.
 */
internal fun mapDocumentList(list: List<TorteMexDocumentBean>?): List<TorteMexDocument> = (list ?: emptyList()).map(::toDocument)
