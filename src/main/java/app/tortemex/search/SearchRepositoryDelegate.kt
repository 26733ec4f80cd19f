/*
 * Forwards each call to one SearchRepository method with the arguments as given and returns that
 * result unchanged; getOptionGroupList alone adds an argument, the user id read from
 * SessionManager on each call.
 */
package app.tortemex.search

import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem
import app.util.SessionManager

/**
 * 将 PelmeVex 相关请求原样转交给 [SearchRepository]，直接返回其结果。
 */
class SearchRepositoryDelegate(private val searchRepository: SearchRepository) {

    /**
     * Single-group form: groupKey is one key, unlike the list that addBondToGroups takes.
     */
    suspend fun addBondToGroup(groupKey: String, bondKey: String, listedMarket: String) =
        searchRepository.addBondToGroup(groupKey, bondKey, listedMarket)

    /**
     * The user's bonds in all option groups.
     */
    suspend fun deletePelmevexByCode(userId: String) =
        searchRepository.getOptionAllBonds(userId)

    /**
     * Returns the result of the repository's addGroup for groupName.
     */
    suspend fun loadPelmevexDetail(groupName: String) =
        searchRepository.addGroup(groupName)

    /**
     * addBondToGroups and removePelmevexList reach different repository calls and take the same
     * arguments, so swapping them would not fail to compile.
     */
    suspend fun addBondToGroups(groupKeys: List<String>, bondKey: String, listedMarket: String) =
        searchRepository.addBondsToGroups(groupKeys, bondKey, listedMarket)

    suspend fun removePelmevexList(groupKeys: List<String>, bondKey: String, listedMarket: String) =
        searchRepository.removeBondsFromGroups(groupKeys, bondKey, listedMarket)

    /**
     * Returns followPelmevex for the item; savePelmevexItem below calls unfollowPelmevex instead.
     */
    suspend fun updatePelmevexItem(item: Search2PelmevexItem) =
        searchRepository.followPelmevex(item)

    /**
     * Passes groupName and groupId on to addStockGroup.
     */
    suspend fun loadPelmevexPage(groupName: String, groupId: Int) =
        searchRepository.addStockGroup(groupName, groupId)

    suspend fun getOptionGroupList() =
        searchRepository.getOptionGroupList(SessionManager.getUserId())

    suspend fun getStockGroupList(code: String?) =
        searchRepository.getStockGroupList(code)

    /**
     * Takes no arguments and returns getOptionAllStocks.
     */
    suspend fun clearPelmevex() =
        searchRepository.getOptionAllStocks()

    suspend fun fetchFocusedPelmevexCodes() =
        searchRepository.getRankedPelmevexCodes()

    suspend fun savePelmevexItem(item: Search2PelmevexItem) =
        searchRepository.unfollowPelmevex(item)

    /**
     * code and groupIds may be null and are passed on as given; no null check happens here.
     */
    suspend fun updateStockGroups(code: String?, groupIds: List<Int>?) =
        searchRepository.addStockToGroups(code, groupIds)
}
