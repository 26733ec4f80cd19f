/*
 * Turns a decoded jump payload into a function target, giving null when the payload has no usable
 * item code.
 */
package com.melretra.qeubee.mobile.home.ui.model;

import numeric.StringUtils;

public abstract class JumpPayloadMapper {
   public static final TorteMexFunctionTarget toModel(TorteMexFunctionJumpPayload payload) {
      return convert(payload);
   }

   /**
    * payload must be non-null, since it is read at once. A null item, or one whose
    * StringUtils.trim result is empty, yields null; otherwise that result becomes the code, and a
    * null item name becomes an empty string.
    */
   public static final TorteMexFunctionTarget convert(TorteMexFunctionJumpPayload payload) {
      TorteMexFunctionTarget target = null;
      String item = payload.getItem();
      if (item != null) {
         String trimmed = StringUtils.trim(item).toString();
         if (trimmed != null) {
            String code;
            if (trimmed.length() <= 0) {
               code = null;
            } else {
               code = trimmed;
            }

            if (code != null) {
               String itemName = payload.getItemName();
               if (itemName == null) {
                  itemName = "";
               }

               target = new TorteMexFunctionTarget(code, itemName);
            }
         }
      }

      return target;
   }
}
