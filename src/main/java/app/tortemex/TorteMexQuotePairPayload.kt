/*
 * Holds the bid and ask strings that mark a cell as a pair cell for TorteMexQuoteCellRenderer.
 */
package app.tortemex

data class TorteMexQuotePairPayload(val bidText: String, val askText: String)
