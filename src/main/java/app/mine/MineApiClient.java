package app.mine;

import com.melretra.qeubee.mobile.mine.api.ApiServiceMine;
import com.melretra.qeubee.mobile.mine.api.req.LogOffReq;

import app.network.NetworkClient;

import java.util.Map;

import core.Lazy;
import core.LazyKt;

import coroutines.Continuation;

public final class MineApiClient {
   /**
    * The service is built once, on the first getApi call, not when the client is constructed.
    */
   public final Lazy apiLazy = LazyKt.lazy(() -> createApi());

   /**
    * Each call goes to NetworkClient.getService again; caching happens only through apiLazy.
    */
   public static final ApiServiceMine createApi() {
      return (ApiServiceMine)NetworkClient.getService(NetworkClient.instance, ApiServiceMine.class, (String)null, 2, (Object)null);
   }

   public final ApiServiceMine getApi() {
      return (ApiServiceMine)this.apiLazy.getValue();
   }

   /**
    * Every method below forwards its arguments in the same order and returns the api result
    * without inspecting it.
    */
   public final Object fetchEmasNotification(Continuation continuation) {
      return this.getApi().getEmasNotification(continuation);
   }

   /**
    * Same arguments as postHelpNote2, but this one calls getHelpNote.
    */
   public final Object fetchHelpNote(String noteType, String userId, Continuation continuation) {
      return this.getApi().getHelpNote(noteType, userId, continuation);
   }

   public final Object fetchQuery(String query, Continuation continuation) {
      return this.getApi().getQuery(query, continuation);
   }

   public final Object fetchSalesManagerPhone(String userId, String companyId, Continuation continuation) {
      return this.getApi().getSalesManagerPhone(userId, companyId, continuation);
   }

   public final Object fetchUserInfo(Map params, Continuation continuation) {
      return this.getApi().getUserInfo(params, continuation);
   }

   public final Object fetchVersionLatest(String platform, String appName, String version, Continuation continuation) {
      return this.getApi().getVersionLatest(platform, appName, version, continuation);
   }

   public final Object logOff2(LogOffReq req, Continuation continuation) {
      return this.getApi().logOff(req, continuation);
   }

   /**
    * Both passwords go to modifyPwd as given; nothing here checks or encodes them.
    */
   public final Object modifyPassword(String oldPassword, String newPassword, Continuation continuation) {
      return this.getApi().modifyPwd(oldPassword, newPassword, continuation);
   }

   public final Object postHelpNote2(String noteType, String userId, Continuation continuation) {
      return this.getApi().postHelpNote(noteType, userId, continuation);
   }

   public final Object revokeToken(String token, Continuation continuation) {
      return this.getApi().revoke(token, continuation);
   }

   /**
    * Argument order must match feedback's parameters; all five are strings, so a swap still
    * compiles.
    */
   public final Object submitFeedback(String category, String content, String contact, String attachments, String extra, Continuation continuation) {
      return this.getApi().feedback(category, content, contact, attachments, extra, continuation);
   }

   /**
    * Name differs from the api method it calls, updateNotificationStatus.
    */
   public final Object updateNotificationStatus2(String type, boolean enabled, Continuation continuation) {
      return this.getApi().updateNotificationStatus(type, enabled, continuation);
   }
}
