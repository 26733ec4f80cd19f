/*
 * Wraps ApiServiceMine as suspend calls. Each method passes its arguments unchanged to one service
 * method and returns that method's result. The service comes from getApi, which reads apiLazy, so
 * this instance creates it on the first call and reuses it afterwards.
 */
package app.mine

import app.network.NetworkClient
import com.melretra.qeubee.mobile.mine.api.ApiServiceMine
import com.melretra.qeubee.mobile.mine.api.req.LogOffReq

class MineApiClient {
   /**
    * The service is built the first time value is read, and every later call on this instance gets
    * the same one. The default lazy mode also synchronizes that first build across threads.
    */
   val apiLazy = lazy { createApi() }

   companion object {
      /**
       * Each call goes to NetworkClient.createService again; caching happens only through apiLazy.
       */
      fun createApi(): ApiServiceMine = NetworkClient.createService(ApiServiceMine::class.java)
   }

   fun getApi(): ApiServiceMine = apiLazy.value

   suspend fun fetchEmasNotification() = getApi().getEmasNotification()

   /**
    * Same arguments as postHelpNote, but this one calls getHelpNote.
    */
   suspend fun fetchHelpNote(noteType: String, userId: String) = getApi().getHelpNote(noteType, userId)

   suspend fun fetchQuery(query: String) = getApi().getQuery(query)

   suspend fun fetchSalesManagerPhone(userId: String, companyId: String) = getApi().getSalesManagerPhone(userId, companyId)

   suspend fun fetchUserInfo(params: Map<String, String>) = getApi().getUserInfo(params)

   suspend fun fetchVersionLatest(platform: String, appName: String, version: String) =
      getApi().getVersionLatest(platform, appName, version)

   suspend fun logOff(req: LogOffReq) = getApi().logOff(req)

   /**
    * Both passwords go to modifyPwd exactly as given; nothing here checks their format.
    */
   suspend fun modifyPassword(oldPassword: String, newPassword: String) = getApi().modifyPwd(oldPassword, newPassword)

   suspend fun postHelpNote(noteType: String, userId: String) = getApi().postHelpNote(noteType, userId)

   suspend fun revokeToken(token: String) = getApi().revoke(token)

   suspend fun submitFeedback(category: String, content: String, contact: String, attachments: String, extra: String) =
      getApi().feedback(category, content, contact, attachments, extra)

   suspend fun updateNotificationStatus(type: String, enabled: Boolean) = getApi().updateNotificationStatus(type, enabled)
}
