/*
 * Parses a JSON string into a function target: the text is decoded with the shared JSON
 * configuration into a nullable jump payload, which JumpPayloadMapper then converts.
 */
package com.melretra.qeubee.mobile.home.ui.model;

import app.json.JsonConfig;

import json.Json;

import numeric.StringUtils;

import serialization.DeserializationStrategy;
import serialization.SerializationException;

import serializers.BuiltinSerializersKt;

public final class JumpPayloadParser {
   public static final JumpPayloadParser INSTANCE = new JumpPayloadParser();

   /**
    * Null or StringUtils-blank input returns null without decoding. A SerializationException, or
    * JSON that decodes to null, also returns null; other exceptions from decoding are not caught
    * here.
    */
   public final TorteMexFunctionTarget parse(String str) {
      JsonConfig config = JsonConfig.INSTANCE;
      TorteMexFunctionTarget target = null;
      TorteMexFunctionJumpPayload payload = null;
      if (str != null) {
         String text = str;
         if (StringUtils.isBlank(str)) {
            text = null;
         }

         if (text != null) {
            try {
               Json json = config.getJson();
               json.getSerializersModule();
               payload = (TorteMexFunctionJumpPayload)json.decodeFromString((DeserializationStrategy)BuiltinSerializersKt.nullable(TorteMexFunctionJumpPayload.Companion.serializer()), text);
            } catch (SerializationException e) {
               payload = null;
            }
         }
      }

      if (payload != null) {
         return JumpPayloadMapper.toModel(payload);
      } else {
         return target;
      }
   }
}
