/*
 * Supplies label lists for market tabs: a fixed tab list, resource-backed defaults, rank metric
 * labels and labels restored from preferences. loadTabLabels parses a JSON string list stored
 * under market_labels and strips excluded labels and the "all" label. It returns the defaults when
 * the stored value is missing, empty or unparseable, or when nothing is left after filtering.
 */
package com.melretra.qeubee.mobile.market.helper

import app.keyboard.ResourceUtils
import rank.RankMetric
import app.resources.StringIds
import app.util.PreferenceStore
import json.JsonUtils

object MarketHelper {

    /**
     * getTabLabels returns this list itself, so edits made by any caller change it for every later
     * caller.
     */
    private var defaultTabs = mutableListOf<String>(
        "分时",
        "日线",
        "成份",
    )

    /**
     * Rebuilt on each access, so the strings follow the app's current resources.
     */
    val defaultLabels: List<String>
        get() = listOf(
            ResourceUtils.getStringFromApp(StringIds.marketLabelFirst),
            ResourceUtils.getStringFromApp(StringIds.marketLabelSecond),
            ResourceUtils.getStringFromApp(StringIds.marketLabelThird),
            ResourceUtils.getStringFromApp(StringIds.marketLabelFourth),
        )

    val sectionTabs
        get() = RankMetric.labels()

    private val excludedLabels = setOf("全球")

    fun getTabLabels(): MutableList<String> {
        return defaultTabs
    }

    fun loadTabLabels(): List<String> {
        val labels = PreferenceStore.getInstance().getString("market_labels")
        if (labels.isNullOrEmpty()) {
            return defaultLabels
        }

        return try {
            val list = JsonUtils.fromJson<List<String>>(labels)
            if (list.isNullOrEmpty()) {
                return defaultLabels
            }
            val saved = list.toMutableList()
            val allLabel = ResourceUtils.getStringFromApp(StringIds.marketLabelAll)
            // Removes every occurrence of an excluded label, while remove(allLabel) drops only the
            // first match; for example, [全球, A] becomes [A].
            saved.removeAll(excludedLabels)
            saved.remove(allLabel)
            if (saved.isEmpty()) defaultLabels else saved
        } catch (e: Exception) {
            e.printStackTrace()
            defaultLabels
        }
    }
}
