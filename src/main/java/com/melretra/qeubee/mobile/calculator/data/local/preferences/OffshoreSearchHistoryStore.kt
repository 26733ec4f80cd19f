/*
 * Stores the last three offshore bond searches, newest first, as a JSON string in the preference
 * store. addRecord loads the current list with getSearchHistory, removes entries sharing the new
 * record's ISIN, inserts the record at index 0, cuts the list to maxSize and saves it through
 * saveHistory. The private record class maps three fields to and from OffshoreBondSearchResult for
 * serialization. Failures are printed and swallowed, so unreadable stored JSON yields an empty
 * list.
 */
package com.melretra.qeubee.mobile.calculator.data.local.preferences

import app.offshore.OffshoreBondSearchResult
import app.util.PreferenceStore
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

object OffshoreSearchHistoryStore {

    private val gson = Gson()
    private val cache = PreferenceStore.getInstance()
    private const val maxSize = 3

    fun addRecord(record: OffshoreBondSearchResult) {
        val current = getSearchHistory().toMutableList()
        // Deduplicating by isinCode means searching the same ISIN again only changes its position;
        // entries with a null isinCode match each other.
        current.removeAll { isSameIsin(record, it) }
        current.add(0, record)
        // Example: three stored and one new ISIN make four, so the last and oldest entry is
        // removed and three remain.
        if (current.size > maxSize) {
            repeat(current.size - maxSize) { current.removeAt(current.size - 1) }
        }
        saveHistory(current)
    }

    fun getSearchHistory(): List<OffshoreBondSearchResult> {
        return try {
            val json = cache.getString("offshore_search_history") ?: ""
            // A missing or empty value returns an empty list without calling Gson.
            if (json.isEmpty()) return emptyList()
            val type =
                object : com.google.gson.reflect.TypeToken<List<OffshoreSearchHistoryRecord>>() {}.type
            val records =
                gson.fromJson<List<OffshoreSearchHistoryRecord>>(json, type) ?: emptyList()
            records.map { it.toSearchResult() }
        } catch (e: Exception) {
            // On any failure the history reads as empty, and the next addRecord then writes only
            // the new record.
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Writes the list exactly as passed; trimming to maxSize happens only in addRecord.
     */
    fun saveHistory(list: List<OffshoreBondSearchResult>) {
        try {
            val payload = list.map { OffshoreSearchHistoryRecord.fromSearchResult(it) }
            val json = gson.toJson(payload)
            cache.putString("offshore_search_history", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isSameIsin(record: OffshoreBondSearchResult, other: OffshoreBondSearchResult): Boolean {
        return other.isinCode == record.isinCode
    }

    /**
     * Only these three fields are persisted; nothing else on OffshoreBondSearchResult is kept.
     */
    private data class OffshoreSearchHistoryRecord(
        @SerializedName("isinCode")
        val isinCode: String? = null,
        @SerializedName("spShortName")
        val spShortName: String? = null,
        @SerializedName("chineseName")
        val chineseName: String? = null
    ) {
        fun toSearchResult(): OffshoreBondSearchResult = OffshoreBondSearchResult(
            isinCode = isinCode,
            spShortName = spShortName,
            chineseName = chineseName
        )

        companion object {
            fun fromSearchResult(result: OffshoreBondSearchResult): OffshoreSearchHistoryRecord {
                return OffshoreSearchHistoryRecord(
                    isinCode = result.isinCode,
                    spShortName = result.spShortName,
                    chineseName = result.chineseName
                )
            }
        }
    }
}
