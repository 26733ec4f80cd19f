/*
 * Issues tokens that snapshot owner and ISIN counters, so a caller can later check whether the
 * owner or an ISIN has been superseded. issueToken bumps both counters, registerIsins bumps only
 * ISIN counters, and the checks compare a token's snapshot with the live maps.
 */
package com.melretra.qeubee.mobile.search.viewmodel

/**
 * Tracks generations per owner and per ISIN. A token stays valid only while
 * neither its owner nor any of its ISINs has been issued a newer generation.
 */
internal class IsinTokenTracker {
    private val ownerGenerations = linkedMapOf<String, Long>()
    private val isinGenerations = linkedMapOf<String, Long>()
    private val activeTokens = linkedMapOf<String, Token>()

    fun issueToken(owner: String, isins: Collection<String>): Token {
        // The owner's previous active token is dropped first, so a new token with no ISINs leaves
        // this owner with none active.
        activeTokens.remove(owner)
        // An unseen owner starts at 1 and the next token gets 2, after which the first token fails
        // isTokenCurrent.
        val ownerGeneration = (ownerGenerations[owner] ?: 0L) + 1L
        ownerGenerations[owner] = ownerGeneration

        val isinGenerationSnapshot = linkedMapOf<String, Long>()
        // Duplicate ISINs bump their counter once, so an input of [A, A] adds one to A, not two.
        isins.filter { !it.isBlank() }.forEach { isin ->
            if (!isinGenerationSnapshot.containsKey(isin)) {
                val isinGeneration = (isinGenerations[isin] ?: 0L) + 1L
                isinGenerations[isin] = isinGeneration
                isinGenerationSnapshot[isin] = isinGeneration
            }
        }

        return Token(owner, ownerGeneration, isinGenerationSnapshot).also { token ->
            if (token.isinGenerations.isNotEmpty()) {
                activeTokens[owner] = token
            }
        }
    }

    fun releaseToken(token: Token) {
        // Data-class equality means an older token for the same owner, with a lower
        // ownerGeneration, cannot remove the newer one.
        if (activeTokens[token.owner] == token) {
            activeTokens.remove(token.owner)
        }
    }

    fun registerIsins(isins: Collection<String>) {
        // toSet counts repeats once, and any token holding these ISINs then fails isValidFor for
        // them.
        isins.filter { !it.isBlank() }.toSet().forEach { isin ->
            isinGenerations[isin] = (isinGenerations[isin] ?: 0L) + 1L
        }
    }

    fun isValidFor(token: Token, isin: String): Boolean {
        return isTokenCurrent(token) &&
            token.isinGenerations[isin] == isinGenerations[isin]
    }

    fun hasValidToken(isin: String): Boolean {
        if (isin.isBlank()) return false
        return activeTokens.values.any { token ->
            token.isinGenerations.containsKey(isin) && isValidFor(token, isin)
        }
    }

    fun isTokenCurrent(token: Token): Boolean {
        return ownerGenerations[token.owner] == token.ownerGeneration
    }

    data class Token(
        val owner: String,
        val ownerGeneration: Long,
        val isinGenerations: Map<String, Long>,
    )
}
