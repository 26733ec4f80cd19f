/*
 * Declares a view model that adds nothing to SearchResultViewModel.
 */
package com.melretra.qeubee.mobile.search.viewmodel

class SearchLiveViewModel : SearchResultViewModel()
