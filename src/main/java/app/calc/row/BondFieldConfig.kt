package app.calc.row

import app.resources.ResourceIdsMain
import form.DateOption
import form.FieldConfig
import form.FieldRowConfig
import form.FieldType
import form.InputType
import form.RadioOption
import form.RowContent
import form.SingleFieldConfig

/**
 * 债券计算器各类型字段配置
 */
object BondFieldConfig {

    /**
     * 获取任意债券类型的字段配置
     */
    fun forBondType(bondType: String): List<FieldConfig> = when (bondType) {
        "COMMON_BOND" -> commonBondFields()
        "OPTION_BOND" -> optionBondFields()
        "OFFSHORE_BOND" -> offshoreBondFields()
        "DISCOUNT_BOND" -> discountBondFields()
        "FLOAT_BOND" -> floatBondFields()
        else -> commonBondFields()
    }

    /**
     * 普通债 - 定价计算字段配置
     */
    fun commonBondFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "settlementDate",
            label = "结算日",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DATE,
            hint = "yyyy/MM/dd",
            rightComponents = listOf(
                RowContent.ButtonGroup(listOf(DateOption("今日"), DateOption("明日")))
            )
        ),
        FieldConfig(
            key = "couponRate",
            label = "票面利率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.IconGroup(
                    listOf(
                        RadioOption(ResourceIdsMain.iconReset),
                        RadioOption(ResourceIdsMain.iconCashFlow)
                    )
                )
            )
        ),
        FieldConfig(
            key = "accruedInfo",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("应计利息", "0.0000"),
            rightField = FieldRowConfig("计息天数", "0")
        ),
        FieldConfig(
            key = "cleanPrice",
            label = "净价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "fullPrice",
            label = "全价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "yield",
            label = "到期收益率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.LeftRightTextWithIcons(
                    leftText = "中债到期",
                    leftClickable = true,
                    arrowIconRes = ResourceIdsMain.yieldLeftIcon,
                    rightText = "",
                    rightIconRes = ResourceIdsMain.yieldRightIcon,
                    options = listOf("中债到期", "中证到期"),
                    values = listOf("debt_valuation", "zz_valuation")
                )
            ),
            supportDynamicPrecision = true
        )
    )

    /**
     * 离岸债 - 定价计算字段配置
     */
    fun offshoreBondFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "settlementDate",
            label = "结算日",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DATE,
            hint = "yyyy/MM/dd",
            rightComponents = listOf(
                RowContent.ButtonGroup(listOf(DateOption("今日"), DateOption("明日")))
            )
        ),
        FieldConfig(
            key = "couponRate",
            label = "票面利率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.IconGroup(
                    listOf(
                        RadioOption(ResourceIdsMain.iconReset),
                        RadioOption(ResourceIdsMain.iconCashFlow)
                    )
                )
            ),
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "accruedInfo",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("应计利息", ""),
            rightField = FieldRowConfig("计息天数", "")
        ),
        FieldConfig(
            key = "cleanPrice",
            label = "净价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "fullPrice",
            label = "全价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "yield",
            label = "到期收益率",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        )
    )

    /**
     * 贴现债 - 定价计算字段配置（同普通债）
     */
    fun discountBondFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "settlementDate",
            label = "结算日",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DATE,
            hint = "yyyy/MM/dd",
            rightComponents = listOf(
                RowContent.ButtonGroup(listOf(DateOption("今日"), DateOption("明日")))
            )
        ),
        FieldConfig(
            key = "couponRate",
            label = "票面利率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.IconGroup(
                    listOf(
                        RadioOption(ResourceIdsMain.iconReset),
                        RadioOption(ResourceIdsMain.iconCashFlow)
                    )
                )
            )
        ),
        FieldConfig(
            key = "accruedInfo",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("应计利息", "0.0000"),
            rightField = FieldRowConfig("计息天数", "0")
        ),
        FieldConfig(
            key = "cleanPrice",
            label = "净价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "fullPrice",
            label = "全价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "yield",
            label = "到期收益率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.LeftRightTextWithIcons(
                    leftText = "中债到期",
                    leftClickable = true,
                    arrowIconRes = ResourceIdsMain.yieldLeftIcon,
                    rightText = "",
                    rightIconRes = ResourceIdsMain.yieldRightIcon,
                    options = listOf("中债到期", "中证到期"),
                    values = listOf("debt_valuation", "zz_valuation")
                )
            ),
            supportDynamicPrecision = true
        )
    )

    /**
     * 浮息债 - 定价计算字段配置
     */
    fun floatBondFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "settlementDate",
            label = "结算日",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DATE,
            hint = "yyyy/MM/dd",
            rightComponents = listOf(
                RowContent.ButtonGroup(listOf(DateOption("今日"), DateOption("明日")))
            )
        ),
        FieldConfig(
            key = "baseRate",
            label = "基准利率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.ButtonGroup(listOf(DateOption("当前")))
            )
        ),
        FieldConfig(
            key = "couponRate",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("票面利率", "", ResourceIdsMain.iconCashFlow),
            rightField = FieldRowConfig("", "")
        ),
        FieldConfig(
            key = "accruedInfo",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("应计利息", "0.0000"),
            rightField = FieldRowConfig("计息天数", "0")
        ),
        FieldConfig(
            key = "cleanPrice",
            label = "净价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "fullPrice",
            label = "全价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "yield",
            label = "到期收益率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.LeftRightTextWithIcons(
                    leftText = "中债到期",
                    leftClickable = true,
                    arrowIconRes = ResourceIdsMain.yieldLeftIcon,
                    rightText = "",
                    rightIconRes = ResourceIdsMain.yieldRightIcon,
                    options = listOf("中债到期", "中证到期"),
                    values = listOf("debt_valuation", "zz_valuation")
                )
            ),
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "spread",
            label = "贴现利差",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.SimpleText("bps")
            )
        )
    )

    /**
     * 期权债 - 定价计算字段配置
     */
    fun optionBondFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "exerciseDate",
            label = "行权日",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DATE,
            hint = "yyyy/MM/dd",
            rightComponents = emptyList()
        ),
        FieldConfig(
            key = "settlementDate",
            label = "结算日",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DATE,
            hint = "yyyy/MM/dd",
            rightComponents = listOf(
                RowContent.ButtonGroup(listOf(DateOption("今日"), DateOption("明日")))
            )
        ),
        FieldConfig(
            key = "couponRate",
            label = "票面利率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.IconGroup(
                    listOf(
                        RadioOption(ResourceIdsMain.iconReset),
                        RadioOption(ResourceIdsMain.iconCashFlow)
                    )
                )
            )
        ),
        FieldConfig(
            key = "accruedInfo",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("应计利息", "0.0000"),
            rightField = FieldRowConfig("计息天数", "0")
        ),
        FieldConfig(
            key = "cleanPrice",
            label = "净价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "fullPrice",
            label = "全价",
            fieldType = FieldType.SINGLE_COLUMN,
            inputType = InputType.DECIMAL,
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "yield",
            label = "到期收益率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.LeftRightTextWithIcons(
                    leftText = "中债到期",
                    leftClickable = true,
                    arrowIconRes = ResourceIdsMain.yieldLeftIcon,
                    rightText = "",
                    rightIconRes = ResourceIdsMain.yieldRightIcon,
                    options = listOf("中债到期", "中证到期"),
                    values = listOf("debt_valuation", "zz_valuation")
                )
            ),
            supportDynamicPrecision = true
        ),
        FieldConfig(
            key = "yieldToExecution",
            label = "行权收益率",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(
                RowContent.LeftRightTextWithIcons(
                    leftText = "中债行权",
                    leftClickable = true,
                    arrowIconRes = ResourceIdsMain.yieldLeftIcon,
                    rightText = "",
                    rightIconRes = ResourceIdsMain.yieldRightIcon,
                    options = listOf("中债行权", "中证行权"),
                    values = listOf("debt_exercise", "zz_exercise")
                )
            )
        )
    )

    // ── 利差计算字段配置 ──

    /**
     * 根据债券类型返回利差计算字段配置
     */
    fun forSpreadBondType(bondType: String): List<FieldConfig> = when (bondType) {
        "COMMON_BOND" -> notionalAndSpreadFields()
        "OPTION_BOND" -> optionDefaultFields()
        "OFFSHORE_BOND" -> macaulayFields()
        "DISCOUNT_BOND" -> discountBondDefaultFields()
        "FLOAT_BOND" -> floatSpreadFields()
        else -> notionalAndSpreadFields()
    }

    /**
     * 普通债 - 利差计算字段配置（贴现债、期权债共用）
     */
    fun notionalAndSpreadFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "notional",
            label = "券面总额",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(RowContent.SimpleText("万"))
        ),
        FieldConfig(
            key = "settlementAmount",
            label = "",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("结算金额")
        ),
        FieldConfig(
            key = "durationAndDV01",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("修正久期", "0.0000"),
            rightField = FieldRowConfig("DV01", "0.0000")
        ),
        FieldConfig(
            key = "debtDurationAndConvexity",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("中债修正久期", "0.0000"),
            rightField = FieldRowConfig("凸性", "0.0000")
        ),
        FieldConfig(
            key = "gSpread",
            label = "",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("G-Spread")
        ),
        FieldConfig(
            key = "gBenchmarkCurve",
            label = "基准曲线",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("中债收益率曲线-到期-国债", ResourceIdsMain.benchmarkCurveIcon, valueClickable = true, withBackground = true)
        ),
        FieldConfig(
            key = "zSpread",
            label = "",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("Z-Spread")
        ),
        FieldConfig(
            key = "zBenchmarkCurve",
            label = "基准曲线",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("中债收益率曲线-即期-国债", ResourceIdsMain.benchmarkCurveIcon, valueClickable = true, withBackground = true)
        )
    )

    /**
     * 贴现债 - 利差计算字段配置（与普通债一致）
     */
    fun discountBondDefaultFields(): List<FieldConfig> = notionalAndSpreadFields()

    /**
     * 浮息债 - 利差计算字段配置
     */
    fun floatSpreadFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "notional",
            label = "券面总额",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(RowContent.SimpleText("万"))
        ),
        FieldConfig(
            key = "settlementAmount",
            label = "",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("结算金额")
        ),
        FieldConfig(
            key = "spreadAndRateDuration",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("利差久期", "0.0000"),
            rightField = FieldRowConfig("利率久期", "0.0000")
        ),
        FieldConfig(
            key = "debtSpreadAndRateDuration",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("中债利差久期", "0.0000"),
            rightField = FieldRowConfig("中债利率久期", "0.0000")
        ),
        FieldConfig(
            key = "spreadAndRateConvexity",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("利差凸性", "0.0000"),
            rightField = FieldRowConfig("利率凸性", "0.0000")
        ),
        FieldConfig(
            key = "dv01",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("DV01", "")
        ),
        FieldConfig(
            key = "gSpread",
            label = "",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("G-Spread")
        ),
        FieldConfig(
            key = "gBenchmarkCurve",
            label = "基准曲线",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("中债收益率曲线-到期-国债", ResourceIdsMain.benchmarkCurveIcon, valueClickable = true, withBackground = true)
        ),
        FieldConfig(
            key = "zSpread",
            label = "",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("Z-Spread")
        ),
        FieldConfig(
            key = "zBenchmarkCurve",
            label = "基准曲线",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("中债收益率曲线-即期-国债", ResourceIdsMain.benchmarkCurveIcon, valueClickable = true, withBackground = true)
        )
    )


    /**
     * 离岸债 - 利差计算字段配置
     */
    fun macaulayFields(): List<FieldConfig> = listOf(
        FieldConfig(
            key = "notional",
            label = "券面总额",
            fieldType = FieldType.TWO_COLUMN,
            inputType = InputType.DECIMAL,
            rightComponents = listOf(RowContent.SimpleText("万"))
        ),
        FieldConfig(
            key = "settlementAmount",
            label = "结算金额",
            fieldType = FieldType.SINGLE_FIELD_ROW,
            singleFieldConfig = SingleFieldConfig("")
        ),
        FieldConfig(
            key = "macaulayDurationAndPVBP",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("麦氏久期", ""),
            rightField = FieldRowConfig("PVBP", "")
        ),
        FieldConfig(
            key = "modifiedDurationAndConvexity",
            label = "",
            fieldType = FieldType.FIELD_ROW,
            leftField = FieldRowConfig("修正久期", ""),
            rightField = FieldRowConfig("凸性", "")
        )
    )

    /**
     * 期权债 - 利差计算字段配置（与普通债一致）
     */
    fun optionDefaultFields(): List<FieldConfig> = notionalAndSpreadFields()
}
