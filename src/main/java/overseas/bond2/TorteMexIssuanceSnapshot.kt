package overseas.bond2

/**
 * 债券发行快照包装类
 */
data class TorteMexIssuanceSnapshot(
    val coreInfo: TorteMexCoreInfo?,              // 债券核心信息
    val calendar: List<TorteMexCalendarEntry>,                        // 行事历列表
    val documents: List<TorteMexDocument>,                        // 相关文件列表
    val issueStructure: TorteMexIssueStructure?,  // 发行结构
    val institutions: List<TorteMexInstitutionRole>                       // 参与机构列表
)
