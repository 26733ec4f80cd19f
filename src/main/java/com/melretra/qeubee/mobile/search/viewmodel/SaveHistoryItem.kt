/*
 * Turns a selected search result into a history record and saves it through the shared view
 * model's history repository. pageType chooses both the stored code and the type label.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import com.melretra.qeubee.mobile.search.bean.HistorySearchBean
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean.SearchBondStockItem
import kotlinx.coroutines.CoroutineScope

class SaveHistoryItem(
    private val pageType: Int,
    private val item: SearchBondStockItem,
    private val sharedViewModel: SearchViewModel
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): Any? {
                // Page types 1, 2 and 3 all store item.code. Any other value, such as 0 or 4,
                // stores item.codePar.
                val bondCode = when (pageType) {
                    1 -> {
                        item.code
                    }
                    2 -> {
                        item.code
                    }

                    3 -> {
                        item.code
                    }

                    else -> {
                        item.codePar
                    }
                }
                // The id and the two following fields keep their default values.
                val entity = HistorySearchBean(
                    bondCode = bondCode,
                    bondName = item.shortName,
                    listedMarket = item.listMarket,
                    bondKey = item.secId,
                    isStock = pageType,
                    type = when (pageType) {
                        // pageType 1 gives the label STOCK. pageType itself is also stored as
                        // isStock, so isStock can be 2, 3 or other values.
                        1 -> {
                            "STOCK"
                        }

                        // pageType 2 gives the label INSTITUTION.
                        2 -> {
                            "INSTITUTION"
                        }

                        // pageType 3 gives the label SEARCH. Every other value falls through to
                        // BOND, the same case that takes codePar.
                        3 -> {
                            "SEARCH"
                        }

                        else -> {
                            "BOND"
                        }
                    }
                )
                // Returns whatever saveHistory returns, typed Any?.
                return sharedViewModel.historyRepository.saveHistory(entity)

            }
}
