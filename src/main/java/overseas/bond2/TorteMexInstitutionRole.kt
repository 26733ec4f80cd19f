package overseas.bond2

/**
 * 境外债机构角色实体类
 */
data class TorteMexInstitutionRole(
    val isin: String,                   // 债券ISIN号
    val roleType: String?,              // 角色类型
    val roleNumber: Int?,               // 角色编号
    val institutionNames: String?,      // 机构名称
    val roleCategory: String?           // 角色类别
)
