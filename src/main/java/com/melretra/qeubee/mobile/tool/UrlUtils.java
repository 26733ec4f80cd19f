package com.melretra.qeubee.mobile.tool;

import numeric.CharPredicates;
import numeric.StringMatch;
import numeric.StringUtils;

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
         String trimmed = StringUtils.trimStart(text).toString();
         if (trimmed != null) {
            return StringMatch.startsWith(trimmed, "https://", true) || StringMatch.startsWith(trimmed, "http://", true) || StringMatch.startsWith(trimmed, "content://", true) || StringMatch.startsWith(trimmed, "file://", true);
         }
      }

      return false;
   }

   // data URIs, base64 image signatures (JPEG, PNG, GIF, WebP) or very long payloads
   public static final boolean isInlineData(String text) {
      if (text != null) {
         String trimmed = StringUtils.trimStart(text).toString();
         if (trimmed != null) {
            // Only "data:" ignores case, while the signature prefixes are case-sensitive. Any text
            // over 8192 characters counts as inline, whatever it contains.
            return StringMatch.startsWith(trimmed, "data:", true) || StringMatch.startsWithDefault(trimmed, "/9j/", false, 2, null) || StringMatch.startsWithDefault(trimmed, "iVBOR", false, 2, null) || StringMatch.startsWithDefault(trimmed, "R0lGOD", false, 2, null) || StringMatch.startsWithDefault(trimmed, "UklGR", false, 2, null) || trimmed.length() > 8192;
         }
      }

      return false;
   }

   /**
    * For a data URI, everything up to the first comma is dropped. Without a comma the whole text
    * is kept.
    */
   public static final String stripWhitespace(String text) {
      String data = StringUtils.trim(text).toString();
      if (StringMatch.startsWith(data, "data:", true)) {
         data = StringUtils.substringAfter(data, ",", data);
      }

      StringBuilder builder = new StringBuilder();
      // Removes all whitespace, including line breaks inside the payload, not just at the ends.
      for (int index = 0; index < data.length(); index++) {
         char ch = data.charAt(index);
         if (!CharPredicates.isWhitespace(ch)) {
            builder.append(ch);
         }
      }

      return builder.toString();
   }
}
