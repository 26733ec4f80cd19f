package com.melretra.qeubee.mobile.search.viewmodel

/** Orders maps by the integer value of their "order" entry. */
class OrderComparator : Comparator<Map<String, Any?>> {
    /**
     * Throws if an "order" entry is missing or non-numeric, since null becomes the string "null".
     */
    override fun compare(a: Map<String, Any?>, b: Map<String, Any?>): Int =
                    compareValues(a["order"].toString().toInt(), b["order"].toString().toInt())
}
