/*
 * Passes the captured builder and ViewUtils array to ConfigFactory.selectAt with the numeric
 * argument. intValue truncates that number, so 2.9 arrives as 2.
 */
package app.binding;

import functions.Function1;

public class ForwardToFF implements Function1 {
   public final ShareUrlBuilder builder;
   public final ViewUtils[] utils;

   public ForwardToFF(ShareUrlBuilder builder, ViewUtils[] utils) {
      this.builder = builder;
      this.utils = utils;
   }

   @Override
   public Object invoke(Object item) {
      return ConfigFactory.selectAt(this.builder, this.utils, ((Number)item).intValue());
   }
}
