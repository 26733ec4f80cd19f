/*
 * Keeps a most-recent-first list of at most three bond search results as one JSON string in the
 * preference store. addRecord reads the list through getSearchHistory, removes any entry with the
 * same bondKey, puts the new record at the front, trims the oldest entries and writes the list
 * back through saveHistory. Records pass through a private data class, so only four fields are
 * written and read back. Read and write errors are printed and dropped, so a stored value that
 * cannot be parsed reads as an empty history.
 */
package com.melretra.qeubee.mobile.calculator.data.local.preferences

import app.offshore.BondSearchResult
import app.util.PreferenceStore
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

object BondSearchHistoryStore {

    private val gson = Gson()
    private val cache = PreferenceStore.getInstance()
    /**
     * Upper bound on stored entries; only addRecord trims to it.
     */
    private const val maxSize = 3

    fun addRecord(record: BondSearchResult) {
        val current = getSearchHistory().toMutableList()
        // Removing before inserting moves a repeated search to the front instead of listing it
        // twice; two null bondKeys also count as equal here.
        current.removeAll { isSameBondKey(record, it) }
        current.add(0, record)
        // Example: three stored plus one new distinct key gives size 4, so one removeAt drops the
        // oldest item at the end and three remain; a longer list read from storage is trimmed the
        // same way.
        if (current.size > maxSize) {
            repeat(current.size - maxSize) { current.removeAt(current.size - 1) }
        }
        saveHistory(current)
    }

    fun getSearchHistory(): List<BondSearchResult> {
        return try {
            val json = cache.getString("bond_search_history") ?: ""
            // A missing or empty value returns early, before any parsing.
            if (json.isEmpty()) return emptyList()
            val type = object : TypeToken<List<BondSearchHistoryRecord>>() {}.type
            // A null result from Gson becomes an empty list instead of failing in map.
            val records = gson.fromJson<List<BondSearchHistoryRecord>>(json, type) ?: emptyList()
            records.map { it.toSearchResult() }
        } catch (e: Exception) {
            // Any error reads as no history, so the next addRecord overwrites the stored value
            // with the new record alone.
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Replaces the whole stored list as given; a list longer than maxSize is not trimmed here.
     */
    fun saveHistory(list: List<BondSearchResult>) {
        try {
            val payload = list.map { BondSearchHistoryRecord.fromSearchResult(it) }
            val json = gson.toJson(payload)
            cache.putString("bond_search_history", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isSameBondKey(record: BondSearchResult, other: BondSearchResult): Boolean {
        return other.bondKey == record.bondKey
    }

    /**
     * Only these four fields survive a round trip; other BondSearchResult properties are not
     * stored.
     */
    private data class BondSearchHistoryRecord(
        @SerializedName("bondKey")
        val bondKey: String? = null,
        @SerializedName("bondCode")
        val bondCode: String? = null,
        @SerializedName("bondName")
        val bondName: String? = null,
        @SerializedName("listedMarket")
        val listedMarket: String? = null
    ) {
        fun toSearchResult(): BondSearchResult = BondSearchResult(
            bondKey = bondKey,
            bondCode = bondCode,
            bondName = bondName,
            listedMarket = listedMarket
        )

        companion object {
            fun fromSearchResult(result: BondSearchResult): BondSearchHistoryRecord {
                return BondSearchHistoryRecord(
                    bondKey = result.bondKey,
                    bondCode = result.bondCode,
                    bondName = result.bondName,
                    listedMarket = result.listedMarket
                )
            }
        }
    }
}
