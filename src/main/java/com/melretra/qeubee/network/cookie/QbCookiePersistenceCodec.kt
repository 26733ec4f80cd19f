package com.melretra.qeubee.network.cookie

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

internal object QbCookiePersistenceCodec {
    /**
     * Unknown keys are ignored, so stored objects carrying extra fields still decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = true
        coerceInputValues = true
    }

    @Serializable
    data class PersistedRecord(
        val name: String? = null,
        val value: String? = null,
        val expiresAt: Long? = null,
        val domain: String? = null,
        val path: String? = null,
        val secure: Boolean? = null,
        val httpOnly: Boolean? = null,
        val hostOnly: Boolean? = null,
        val persistent: Boolean? = null,
    ) {
        /**
         * Each `?: return null` leaves the whole function, so one absent field rejects the record.
         * For example, an object with no "path" yields null.
         */
        fun toDomainOrNull(): QbCookieRecord? {
            return QbCookieRecord(
                name = name ?: return null,
                value = value ?: return null,
                expiresAt = expiresAt ?: return null,
                domain = domain ?: return null,
                path = path ?: return null,
                secure = secure ?: return null,
                httpOnly = httpOnly ?: return null,
                hostOnly = hostOnly ?: return null,
                persistent = persistent ?: return null,
            )
        }

        companion object {
            fun fromDomain(record: QbCookieRecord): PersistedRecord =
                PersistedRecord(
                    name = record.name,
                    value = record.value,
                    expiresAt = record.expiresAt,
                    domain = record.domain,
                    path = record.path,
                    secure = record.secure,
                    httpOnly = record.httpOnly,
                    hostOnly = record.hostOnly,
                    persistent = record.persistent,
                )
        }
    }

    /**
     * rejectedCount counts array elements that were dropped. hasInvalidRoot is true only when the
     * text cannot be parsed or is not an array, and in that case records is empty and
     * rejectedCount is 0.
     */
    data class DecodeResult(
        val records: List<QbCookieRecord>,
        val rejectedCount: Int,
        val hasInvalidRoot: Boolean,
    )

    /**
     * Produces the JSON array that decode reads back, in the collection's iteration order.
     */
    fun encode(records: Collection<QbCookieRecord>): String =
        json.encodeToString(records.map(PersistedRecord::fromDomain))

    fun decode(raw: String): DecodeResult {
        val root =
            try {
                // Malformed text makes the parser throw, and both exception types become an
                // invalid-root result.
                json.parseToJsonElement(raw)
            } catch (error: SerializationException) {
                return invalidRootResult()
            } catch (error: IllegalArgumentException) {
                return invalidRootResult()
            }

        val array =
            root as? JsonArray
                ?: return invalidRootResult()

        var rejected = 0
        val decoded = ArrayList<QbCookieRecord>(array.size)
        /**
         * For example, `[{complete record}, 5, {"name":"b"}]` decodes to one record with
         * rejectedCount 2.
         */
        array.forEach { item ->
            val record =
                (item as? JsonObject)?.let {
                    try {
                        // SerializationException extends IllegalArgumentException, so a type
                        // mismatch such as a string in "expiresAt" is caught here and counted as
                        // rejected.
                        json.decodeFromJsonElement(PersistedRecord.serializer(), it)
                    } catch (error: IllegalArgumentException) {
                        null
                    }
                }

            val domainRecord = record?.toDomainOrNull()
            if (domainRecord == null) {
                rejected += 1
            } else {
                decoded += domainRecord
            }
        }

        /**
         * An empty array, or an array whose elements are all rejected, still reports
         * hasInvalidRoot false.
         */
        return DecodeResult(records = decoded, rejectedCount = rejected, hasInvalidRoot = false)
    }

    fun invalidRootResult(): DecodeResult =
        DecodeResult(records = emptyList(), rejectedCount = 0, hasInvalidRoot = true)
}
