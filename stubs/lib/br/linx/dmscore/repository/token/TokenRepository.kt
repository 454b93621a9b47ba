// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.repository.token

import br.linx.dmscore.model.token.TokenResponse
import io.reactivex.Observable

interface TokenRepository {
    fun token(grantType: String, username: String, password: String): Observable<TokenResponse>
}
