/*
 * Loads the data behind a user's profile screen. A single initialization starts three independent
 * requests, for user info, the latest app version and a help note, and each publishes to its own
 * read-only StateFlow that stays null until it succeeds. The user-info request also saves the
 * account and company names to the preference store. It then looks up a sales manager when the
 * response has a company id. markHelpRead relies on the help note and profile that initialize
 * loaded.
 */
package com.melretra.qeubee.mobile.mine.viewmodel

import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.mobile.mine.bean.HelpNoteBean
import com.melretra.qeubee.mobile.mine.bean.SalesManagerBean
import com.melretra.qeubee.mobile.mine.bean.UserProfileBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.mine.MineApiClient
import app.prefs.MmkvProvider
import app.prefs.PrefStore

class MineViewModel(
    private val repository: MineApiClient = MineApiClient(),
    private val store: PrefStore = MmkvProvider.getStore(),
) : BaseViewModelN() {
    private val userProfileState = MutableStateFlow<UserProfileBean?>(null)
    val userProfile: StateFlow<UserProfileBean?> = userProfileState.asStateFlow()

    private val helpNoteState = MutableStateFlow<HelpNoteBean?>(null)
    val helpNote: StateFlow<HelpNoteBean?> = helpNoteState.asStateFlow()

    private val salesManagerState = MutableStateFlow<SalesManagerBean?>(null)
    val salesManager: StateFlow<SalesManagerBean?> = salesManagerState.asStateFlow()

    private val appUpdateState = MutableStateFlow<AppUpdateInfoBean?>(null)
    val appUpdate: StateFlow<AppUpdateInfoBean?> = appUpdateState.asStateFlow()

    /**
     * This is set before any request starts, so repeat calls made while requests are still running
     * do not launch them again.
     */
    private var initialized = false

    fun initialize(isVisitor: Boolean, username: String, version: String, brand: String) {
        // Runs only once; for visitors it is only marked as done without loading anything.
        if (initialized || isVisitor) {
            // A visitor call still uses up the single initialization, so a later non-visitor call
            // returns without loading anything.
            if (isVisitor && !initialized) {
                initialized = true
            }
            return
        }
        initialized = true

        launch {
            val resp = runRequestCatching {
                repository.fetchUserInfo(
                    mapOf("${username}_userInformation" to username),
                )
            }.getOrNull()
            // A failed request or empty content ends this coroutine. The profile then stays null
            // and the sales-manager lookup is skipped.
            val content = resp?.content ?: return@launch
            userProfileState.value = content
            store.putString("account_name", content.name.orEmpty())
            store.putString("company_full_name", content.companyFullName.orEmpty())

            val companyId = content.companyId
            if (!companyId.isNullOrEmpty()) {
                val salesResp = runRequestCatching {
                    repository.fetchSalesManagerPhone(companyId, "YOUR_ACCESS_KEY")
                }.getOrNull()
                salesResp?.content?.let { salesManagerState.value = it }
            }
        }

        launch {
            val resp = runRequestCatching {
                repository.fetchVersionLatest(version, brand, "ANDROID")
            }.getOrNull()
            appUpdateState.value = resp?.content
        }

        launch {
            val resp = runRequestCatching {
                repository.fetchHelpNote("HELP_NOTE", "")
            }.getOrNull()
            resp?.content?.let { helpNoteState.value = it }
        }
    }

    fun markHelpRead() {
        val help = helpNoteState.value ?: return
        // Only a note flagged true is acted on. A null or false flag returns early, so repeated
        // calls post at most once per flagged note.
        if (help.note != true) return

        // The flag is cleared locally before the request is sent, and the request's result is
        // ignored, so a failed post is not reverted.
        helpNoteState.value = help.copy(note = false)
        // If the profile has not loaded, the posted id is empty.
        val payloadId = userProfileState.value?.userId.orEmpty()

        launch {
            runRequestCatching {
                repository.postHelpNote("HELP_NOTE", payloadId)
            }
        }
    }
}
