package com.melretra.qeubee.mobile.login.viewmodel

import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeMatrixTypeModel

/**
 * 矩阵数据请求类型定义
 * 用于 Gson 泛型反序列化
 */
internal class RequestMatrixDataType : TypeToken<Map<String, List<UnLoginHomeMatrixTypeModel>>>()
