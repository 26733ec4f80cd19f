/*
 * Classifies strings as links or inline image data and strips image data down to its payload; the
 * three short methods only delegate to these checks.
 */
package com.melretra.qeubee.mobile.tool;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class UrlUtils {
   public static final boolean isUrl(String text) {
      return isHttpLink(text);
   }

   public static final boolean isInlineImage(String text) {
      return isInlineData(text);
   }

   public static final String sanitizeImageData(String text) {
      return stripWhitespace(text);
   }

   public static final boolean isHttpLink(String text) {
      if (text != null) {
         String trimmed = StringsKt.trimStart((CharSequence) text).toString();
         if (trimmed != null) {
            return StringsKt.startsWith(trimmed, "https://", true) || StringsKt.startsWith(trimmed, "http://", true) || StringsKt.startsWith(trimmed, "content://", true) || StringsKt.startsWith(trimmed, "file://", true);
         }
      }

      return false;
   }

   // data URIs, base64 image signatures (JPEG, PNG, GIF, WebP) or very long payloads
   public static final boolean isInlineData(String text) {
      if (text != null) {
         String trimmed = StringsKt.trimStart((CharSequence) text).toString();
         if (trimmed != null) {
            // The data: prefix ignores case but the base64 signatures must match exactly; text
            // longer than 8192 characters after leading whitespace counts whatever it starts with.
            return StringsKt.startsWith(trimmed, "data:", true) || StringsKt.startsWith(trimmed, "/9j/", false) || StringsKt.startsWith(trimmed, "iVBOR", false) || StringsKt.startsWith(trimmed, "R0lGOD", false) || StringsKt.startsWith(trimmed, "UklGR", false) || trimmed.length() > 8192;
         }
      }

      return false;
   }

   public static final String stripWhitespace(String text) {
      String data = StringsKt.trim((CharSequence) text).toString();
      // For a data URI, everything up to and including the first comma is dropped, and with no
      // comma the text stays whole; so "data:x;base64,iV BO" becomes "iVBO" once the loop removes
      // inner whitespace.
      if (StringsKt.startsWith(data, "data:", true)) {
         data = StringsKt.substringAfter(data, ",", data);
      }

      StringBuilder builder = new StringBuilder();
      for (int index = 0; index < data.length(); index++) {
         char ch = data.charAt(index);
         if (!CharsKt.isWhitespace(ch)) {
            builder.append(ch);
         }
      }

      return builder.toString();
   }
}
