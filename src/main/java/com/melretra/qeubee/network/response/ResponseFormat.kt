package com.melretra.qeubee.network.response

/**
 * 业务响应格式
 */
enum class ResponseFormat {

    /**
     * Declaration order sets each entry's ordinal, so reordering entries changes ordinal values.
     */
    RAW,

    /**
     * 状态码+内容格式: {status, message, content}
     */
    STATUS_CONTENT,

    STATUS_DATA_RESULT,

    /**
     * 错误码+数据格式: {retCode, retMsg, data}
     */
    RET_CODE_DATA,

    /**
     * 错误码+数据格式: {retCode, errorMsg, bonds}
     */
    RET_CODE_BONDS,

    META_DATA,

    META_RESULT,

    SUCCESS_RESULT,

    RESP_TEXT,

    CODE_BODY,

    CODE_DATA,

    CODE_RESULT
}
