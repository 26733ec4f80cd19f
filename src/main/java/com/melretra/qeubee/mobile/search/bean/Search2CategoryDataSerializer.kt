/*
 * Converts Search2CategoryData to and from JSON, using the "categoryCode" string to choose the
 * concrete type of the "data" array. deserialize reads the whole object as a JsonElement and takes
 * the code and showNum from it. It passes an array "data" to decodePayload, which turns each known
 * code into a typed list and keeps any other code as the raw array. serialize builds the object by
 * hand, and encodePayload picks the list serializer from the payload's runtime type. Both
 * directions work only with Json encoders and decoders.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object Search2CategoryDataSerializer : KSerializer<Search2CategoryData> {

    /**
     * Names the three keys for anything that inspects the descriptor. serialize and deserialize
     * work on JSON element trees and never encode these elements by index.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Search2CategoryData") {
        element<String?>("categoryCode")
        element<JsonElement?>("data")
        element<Int?>("showNum")
    }

    override fun serialize(encoder: Encoder, value: Search2CategoryData) {
        // The cast is required because the value is written as a JsonElement tree, so any format
        // other than JSON fails here with SerializationException.
        val output = encoder as? JsonEncoder
            ?: throw SerializationException("Search2CategoryData 仅支持 JSON 序列化")

        output.encodeJsonElement(
            buildJsonObject {
                // categoryCode and showNum are left out when null, but data is always written, as
                // JsonNull when there is no payload.
                value.categoryCode?.let { put("categoryCode", it) }
                put("data", encodePayload(output.json, value.data))
                value.showNum?.let { put("showNum", it) }
            }
        )
    }

    override fun deserialize(decoder: Decoder): Search2CategoryData {
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("Search2CategoryData 仅支持 JSON 反序列化")
        val json = input.json
        // jsonObject throws if the input is not a JSON object, and jsonPrimitive on the next lines
        // throws if a key holds an object or array.
        val jsonObject = input.decodeJsonElement().jsonObject
        // A missing key and a JSON null both give a null code, and decodePayload sends a null code
        // to the unknown branch.
        val categoryCode = jsonObject["categoryCode"]?.jsonPrimitive?.contentOrNull
        // An explicit JSON null is treated the same as a missing key.
        val dataElement = jsonObject["data"]
            ?.takeIf { it !is JsonNull }
        // Only an array is decoded. An object or primitive under "data" is dropped, and data
        // becomes null just as if the key were missing.
        val data = (dataElement as? JsonArray)
            ?.let { decodePayload(json, categoryCode, it) }
        // A missing or null showNum, or one such as 1.5 that is not an Int, becomes 0, and
        // serialize then writes that 0 back out.
        val showNum = jsonObject["showNum"]?.jsonPrimitive?.intOrNull ?: 0
        return Search2CategoryData(
            categoryCode = categoryCode,
            data = data,
            showNum = showNum
        )
    }

    /**
     * Chooses the item serializer from categoryCode alone and never checks the array's elements
     * against the code. OVERSEAS_BOND and KONGFU share one item type. A null code, or any code not
     * listed, keeps the array as it is in Search2UnknownPayload.
     */
    private fun decodePayload(
        json: Json,
        categoryCode: String?,
        payload: JsonArray
    ): Search2CategoryPayload {
        return when (categoryCode) {
            "BOND" -> Search2BondPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2BondItem.serializer()),
                    payload
                )
            )

            "OVERSEAS_BOND", "KONGFU" -> Search2TorteMexPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2TorteMexItem.serializer()),
                    payload
                )
            )

            "STOCK" -> Search2StockPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2StockItem.serializer()),
                    payload
                )
            )

            "PELMEVEX" -> Search2PelmevexPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2PelmevexItem.serializer()),
                    payload
                )
            )

            "NEWS" -> Search2NewsPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(SearchNewsModelItemData.serializer()),
                    payload
                )
            )

            "LIVE" -> Search2LivePayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2LiveItem.serializer()),
                    payload
                )
            )

            "INSTITUTION" -> Search2InstitutionPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2InstitutionItem.serializer()),
                    payload
                )
            )

            "FUTURES" -> Search2FuturesPayload(
                items = json.decodeFromJsonElement(
                    ListSerializer(Search2FuturesItem.serializer()),
                    payload
                )
            )

            else -> Search2UnknownPayload(rawData = payload)
        }
    }

    /**
     * Chooses the serializer from the payload's runtime type, not from categoryCode. The output
     * decodes back to the same payload type only if categoryCode still names that type.
     */
    private fun encodePayload(
        json: Json,
        payload: Search2CategoryPayload?
    ): JsonElement {
        // No else branch is needed because Search2CategoryPayload is sealed. Adding a subtype
        // breaks compilation here until a branch is added, and decodePayload also needs a matching
        // code.
        return when (val currentPayload = payload) {
            // A null payload becomes an explicit JSON null, so the "data" key is always present.
            null -> JsonNull
            is Search2BondPayload -> json.encodeToJsonElement(
                ListSerializer(Search2BondItem.serializer()),
                currentPayload.items
            )

            is Search2TorteMexPayload -> json.encodeToJsonElement(
                ListSerializer(Search2TorteMexItem.serializer()),
                currentPayload.items
            )

            is Search2StockPayload -> json.encodeToJsonElement(
                ListSerializer(Search2StockItem.serializer()),
                currentPayload.items
            )

            is Search2PelmevexPayload -> json.encodeToJsonElement(
                ListSerializer(Search2PelmevexItem.serializer()),
                currentPayload.items
            )

            is Search2NewsPayload -> json.encodeToJsonElement(
                ListSerializer(SearchNewsModelItemData.serializer()),
                currentPayload.items
            )

            is Search2LivePayload -> json.encodeToJsonElement(
                ListSerializer(Search2LiveItem.serializer()),
                currentPayload.items
            )

            is Search2InstitutionPayload -> json.encodeToJsonElement(
                ListSerializer(Search2InstitutionItem.serializer()),
                currentPayload.items
            )

            is Search2FuturesPayload -> json.encodeToJsonElement(
                ListSerializer(Search2FuturesItem.serializer()),
                currentPayload.items
            )

            is Search2UnknownPayload -> currentPayload.rawData
        }
    }
}
