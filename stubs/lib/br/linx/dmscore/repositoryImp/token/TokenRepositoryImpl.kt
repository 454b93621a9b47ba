// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.repositoryImp.token

import br.linx.dmscore.repository.token.TokenRepository
import br.linx.dmscore.service.token.TokenService

class TokenRepositoryImpl(private val service: TokenService) : TokenRepository {
    override fun token(grantType: String, username: String, password: String) =
        service.token(grantType, username, password)
}
