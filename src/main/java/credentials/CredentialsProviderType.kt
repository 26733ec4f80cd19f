package credentials

import state.SocketCredentials

/** Supplies the current socket credentials each time they are needed. */
fun interface CredentialsProviderType {
    fun current(): SocketCredentials
}
