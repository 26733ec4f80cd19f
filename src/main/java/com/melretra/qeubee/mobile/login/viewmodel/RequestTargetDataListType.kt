package com.melretra.qeubee.mobile.login.viewmodel

import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.login.bean.UnLoginHomeTargetModel

/**
 * 目标数据列表请求类型定义
 * 用于 Gson 泛型反序列化
 */
internal class RequestTargetDataListType : TypeToken<List<UnLoginHomeTargetModel>>()
