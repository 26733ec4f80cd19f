/*
 * Reuses the search result behaviour unchanged under a separate view model type.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class SearchStockViewModel : SearchResultViewModel()
