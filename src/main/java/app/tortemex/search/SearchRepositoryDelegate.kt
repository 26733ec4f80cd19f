package app.tortemex.search

import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem

/**
 * 将 PelmeVex 相关请求原样转交给 [SearchRepository]，直接返回其结果。
 */
class SearchRepositoryDelegate(private val searchRepository: SearchRepository) {

    /**
     * Each method returns whatever SearchRepository returns, with no mapping or error handling of
     * its own.
     */
    suspend fun loadPelmevexList(groupId: String, keyword: String, category: String) =
        searchRepository.getStockGroupList(groupId, keyword, category)

    /**
     * Deletion by code goes to deleteGroupBond, while removePelmevexItem takes a whole item.
     */
    suspend fun deletePelmevexFromGroup(code: String) =
        searchRepository.deleteGroupBond(code)

    suspend fun loadPelmevexDetail(groupId: String) =
        searchRepository.getStockGroupDetail(groupId)

    /**
     * savePelmevexSort and saveDisplayPelmevexSort reach different repository calls and take the same
     * arguments, so swapping them would not fail to compile.
     */
    suspend fun savePelmevexSort(codes: List<String>, scrambleType: String, bondTemplate: String) =
        searchRepository.setPelmevexSortBroadcast(codes, scrambleType, bondTemplate)

    suspend fun saveDisplayPelmevexSort(codes: List<String>, scrambleType: String, bondTemplate: String) =
        searchRepository.setPelmevexDisplaySortBroadcast(codes, scrambleType, bondTemplate)

    suspend fun addPelmevexItem(item: Search2PelmevexItem) =
        searchRepository.addPelmevexItem(item)

    suspend fun loadPelmevexPage(keyword: String, page: Int) =
        searchRepository.getPelmevexPage(keyword, page)

    suspend fun loadPelmevexGroups() =
        searchRepository.getPelmevexGroups()

    suspend fun deletePelmevexGroup(groupId: String) =
        searchRepository.deletePelmevexGroup(groupId)

    suspend fun loadPelmevexHistory() =
        searchRepository.getPelmevexHistory()

    suspend fun addPelmevexGroup(name: String) =
        searchRepository.addPelmevexGroup(name)

    suspend fun removePelmevexItem(item: Search2PelmevexItem) =
        searchRepository.removePelmevexItem(item)

    suspend fun movePelmevexToGroups(code: String, groupIds: List<String>) =
        searchRepository.movePelmevexToGroups(code, groupIds)
}
