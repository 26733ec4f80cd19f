package credentials

import state.CurrentState

/** Supplies the current socket credentials each time they are needed. */
fun interface CredentialsProviderType {
    fun current(): CurrentState
}
