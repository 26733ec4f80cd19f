/*
 * Stores the CIB and exchange yield-to-all switches in the shared PreferenceStore, each under its
 * own fixed key; getYieldToAllFlags reads both into one BondSettings and setYieldToAllFlags writes
 * both back.
 */
package com.melretra.qeubee.mobile.calculator.data.local.preferences;

import androidx.annotation.NonNull;

import app.offshore.BondSettings;
import app.util.PreferenceStore;

/**
 * 债券计算器银行间、交易所两个“收益率（全部）”开关的本地持久化。
 */
public final class BondCalculatorPreferences {

    public static final BondCalculatorPreferences INSTANCE = new BondCalculatorPreferences();

    /**
     * Changing either key string makes values saved earlier unreachable, so reads fall back to
     * true.
     */
    private static final String KEY_YIELD_TO_ALL_CIB = "key_bond_calculator_yield_to_all_cib";
    private static final String KEY_YIELD_TO_ALL_EXCHANGE = "key_bond_calculator_yield_to_all_exchange";

    /** 读取两个开关标志（未保存过时默认开启）。 */
    @NonNull
    public static BondSettings getYieldToAllFlags() {
        PreferenceStore.Companion companion = PreferenceStore.Companion;
        // The CIB value is passed first and the exchange value second.
        return new BondSettings(
                companion.getInstance().getBoolean(KEY_YIELD_TO_ALL_CIB, true),
                companion.getInstance().getBoolean(KEY_YIELD_TO_ALL_EXCHANGE, true));
    }

    /** 保存两个开关标志。 */
    public static void setYieldToAllFlags(boolean yieldToAllCib, boolean yieldToAllExchange) {
        PreferenceStore.Companion companion = PreferenceStore.Companion;
        companion.getInstance().putBoolean(KEY_YIELD_TO_ALL_CIB, yieldToAllCib);
        companion.getInstance().putBoolean(KEY_YIELD_TO_ALL_EXCHANGE, yieldToAllExchange);
    }
}
