package com.melretra.qeubee.mobile.login.bean

/**
 * 目标数据模型
 * @param transType 交易类型
 * @param updateNewTrade 是否更新新成交
 * @param type 类型
 * @param targetCode 目标代码
 * @param targetKey 目标键
 * @param targetSub 目标子项
 * @param price 目标价格
 * @param bp 目标bp
 * @param weighted 目标加权信息
 * @param createTime 目标创建时间
 * @param bondName 债券名称
 * @param title 标题
 */
data class UnLoginHomeTargetModel(
    val transType: Any = Any(),
    val updateNewTrade: Boolean = false,
    val type: String = "",
    val targetCode: String = "",
    val targetKey: String ="",
    val targetSub: Any = Any(),
    val price: String = "",
    val bp: String = "",
    val realbpforszzj: String? ="",
    val weighted: Any = Any(),
    val createTime: Long=0,
    val nowPoint: Any=Any(),
    val lineData:List<UnLoginHomeTargetLineDataModel> = emptyList(),
    val publishTotal: Any=Any(),
    val publishTotalDVal: Any=Any(),
    val keys: Any=Any(),
    val sourceIds: Any= Any(),
    val bondName:String="",
    val title: String = "",
    val indexPREPoint: UnLoginHomeTargetIndexPREPointModel = UnLoginHomeTargetIndexPREPointModel()
) {

}
