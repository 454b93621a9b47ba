// Stand-in for the maker's br.linx.dmscore library (see README): the OAuth token of a password grant.
package br.linx.dmscore.model.token

data class TokenResponse(val access_token: String, val token_type: String, val expires_token_in: Long)
