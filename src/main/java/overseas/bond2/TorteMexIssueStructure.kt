package overseas.bond2

/**
 * 境外债发行结构实体类
 */
data class TorteMexIssueStructure(
    val isin: String,                                   // 债券ISIN号
    val shortName: String?,                             // 债券简称
    val structureType: String?,                         // 发行结构类型
    val structure: String?,                             // 结构
    val doubleStructure: String?,                      // 双重结构
    val finalObligorName: String?,                    // 最终债务人
    val issuerEquityName: String?,                     // 发行人股权
    val issuerName: String?,                           // 发行人名称
    val guarantorEquityName: String?,                  // 担保人股权
    val keepwellName: String?,                         // Keepwell Deed
    val standbyLetterOfCreditName: String?,           // Standby Letter of Credit
    val letterOfComfortName: String?,                  // Letter of Comfort
    val letterOfComfortInstitution: String?,            // 安慰信提供机构
    val loanPackName: String?,                         // 借贷包
    val guarantorType: String?,                         // 担保人种类
    val guarantyType: String?,                          // 保函种类
    val spInstitutionName: String?,                     // SP机构名称
    val spInstitutionCode: String?,                     // SP机构代码
    val issuerObligorInstitution: String?,             // 发行主体机构名称
    val guarantorObligorInstitution: String?,          // 担保人机构主体机构名称
    val guarantorInstitution: String?,                  // 担保人机构
    val standbyLetterObligorInstitution: String?,      // Standby Letter of Credit主体机构名称
    val standbyLetterInstitution: String?,             // Standby Letter of Credit机构
    val keepwellObligorInstitution: String?,           // Keepwell主体机构名称
    val keepwellInstitution: String?,                  // Keepwell Deed机构
    val finalObligorInstitution: String?,              // 最终债务人机构名称
    val finalInstitution: String?,                      // 最终债务人机构
    val parentCompany: String?,                        // 母公司
    val parentCompanyInstitution: String?,             // 母公司机构名称
    val ultimateParentCompany: String?,                // 最终母公司
    val ultimateParentInstitution: String?,            // 最终母公司机构名称
    val isChinaParentCompany: Boolean?,                // 母公司(属于中资)
    val isChinaUltimateParent: Boolean?,               // 最终母公司（属于中资）
    val isChinaFinalObligor: Boolean?,                 // 最终债务人（属于中资）
    val isChinaIssuerEquity: Boolean?,                 // 发行人股权(属于中资)
    val isChinaGuarantorEquity: Boolean?,              // 担保人股权（属于中资）
    val isChinaKeepwell: Boolean?,                     // Keepwell Deed(属于中资)
    val isChinaStandbyLetter: Boolean?,               // Standby Letter of Credit（属于中资）
    val isChinaLetterOfComfort: Boolean?,             // Letter of Comfort（属于中资）
    val isChinaLoanPack: Boolean?                      // 借贷包（属于中资）
)
