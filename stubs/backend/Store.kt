/*
 * The backend stand-in's store (see Backend.kt): the records of stubs/backend/data, one JSON file per kind, read
 * when a kind is first asked for and changed in memory by the requests that edit it.
 */
package backend

import com.google.gson.reflect.TypeToken
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

typealias Record = MutableMap<String, Any?>

/**
 * A kind's file is `<kind>.json`: an array of records, or one object. Dates are written relative to today, so the
 * records are current on any day: in a string, `{day}`, `{day-3}` or `{day+2}` is that day as yyyy-MM-dd, and
 * `{day-3|yyyyMMdd}` in the pattern given; a string that is only `{ms day-1 10:30}` becomes that moment's epoch
 * milliseconds, in China time ([ZONE]).
 */
class Store(private val dir: File) {
    private val kinds = mutableMapOf<String, Any?>()

    /** The records of [kind] (an empty list where the store holds none). */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun list(kind: String): MutableList<Record> = load(kind) as? MutableList<Record> ?: mutableListOf<Record>().also { kinds[kind] = it }

    /** The one object of [kind]. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun obj(kind: String): Record = load(kind) as? Record ?: mutableMapOf<String, Any?>().also { kinds[kind] = it }

    /** The first record of [kind] whose [field] reads [value]. */
    fun find(kind: String, field: String, value: Any?): Record? = list(kind).firstOrNull { same(it[field], value) }

    /** The records of [kind] whose [fields] hold [keyword] (case ignored); all of them for a blank keyword. */
    fun search(kind: String, keyword: String?, vararg fields: String): List<Record> =
        if (keyword.isNullOrBlank()) list(kind)
        else list(kind).filter { r -> fields.any { r[it]?.toString()?.contains(keyword.trim(), ignoreCase = true) == true } }

    private fun load(kind: String): Any? = kinds.getOrPut(kind) {
        val file = File(dir, "$kind.json")
        if (!file.exists()) null
        else dated(Backend.gson.fromJson<Any?>(file.readText(), object : TypeToken<Any?>() {}.type))
    }

    companion object {
        /** The service's zone: its times (a news of 10:30, a deal's time) are China time, whatever this machine's zone. */
        val ZONE: ZoneId = ZoneId.of("Asia/Shanghai")
        private val DAY = Regex("""\{day([+-]\d+)?(?:\|([^}]+))?}""")
        private val MOMENT = Regex("""\{ms day([+-]\d+)? (\d{1,2}:\d{2})}""")

        /** Whether a stored value and a requested one are the same (numbers and their text alike). */
        fun same(stored: Any?, value: Any?): Boolean = stored == value || (stored != null && value != null &&
            (stored.toString() == value.toString() || stored.toString().toDoubleOrNull()?.let { it == value.toString().toDoubleOrNull() } == true))

        @Suppress("UNCHECKED_CAST")
        private fun dated(value: Any?): Any? = when (value) {
            is Map<*, *> -> (value as MutableMap<String, Any?>).apply { replaceAll { _, v -> dated(v) } }
            is MutableList<*> -> (value as MutableList<Any?>).apply { replaceAll { dated(it) } }
            is String -> MOMENT.matchEntire(value)?.let { m ->
                LocalDateTime.of(day(m.groupValues[1]), java.time.LocalTime.parse(m.groupValues[2].padStart(5, '0')))
                    .atZone(ZONE).toInstant().toEpochMilli()
            } ?: DAY.replace(value) { m ->
                day(m.groupValues[1]).format(DateTimeFormatter.ofPattern(m.groupValues[2].ifEmpty { "yyyy-MM-dd" }))
            }
            else -> value
        }

        private fun day(offset: String): LocalDate = LocalDate.now().plusDays(offset.ifEmpty { "0" }.toLong())
    }
}

/** The page [pageNo] (counted from [first]) of [size] records. */
fun <T> List<T>.page(pageNo: Int, size: Int, first: Int = 1): List<T> =
    drop(((pageNo - first).coerceAtLeast(0)) * size.coerceAtLeast(1)).take(size.coerceAtLeast(1))
