package overseas.bond2

/**
 * 境外债重要条款实体类
 */
data class TorteMexImportantTerms(
    val limitationOnSubsidiaryDebt: String?,           // 限制附属机构债务
    val restrictionOnActivities: String?,              // 行为限制
    val negativePledge: String?,                        // 限制担保安排
    val fundamentalChange: String?,                     // 根本变更
    val certainSalesOfAssets: String?,                  // 某特定出售资产
    val changeOfControlPutPrice: String?,              // 控制权变更回售价格
    val limitationOnSaleAndLeaseback: String?,         // 限制售后回租
    val materialAdverseChangeClause: String?,          // 重大不利变更条款
    val crossDefault: String?,                          // 交叉违约
    val debtServiceCoverageRatio: String?,             // 偿债覆盖率
    val cashFlowToDebtServiceRatio: String?,           // 现金流偿债比率
    val collectiveActionClause: String?,                // 集体行动条款
    val changeOfControl: String?,                       // 控制权变更
    val restrictedPayments: String?,                    // 限制性支付
    val limitOfIndebtedness: String?,                   // 负债限制
    val negativeCovenant: String?,                      // 负面承诺
    val mergerRestrictions: String?,                    // 合并限制
    val forceMajeure: String?                           // 不可抗力
)
