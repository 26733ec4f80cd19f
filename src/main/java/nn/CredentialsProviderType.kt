package nn

typealias CredentialsProviderType = credentials.CredentialsProviderType
