// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.service.token

import br.linx.dmscore.model.token.TokenResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {
    @FormUrlEncoded
    @POST("token")
    fun token(@Field("grant_type") grantType: String, @Field("username") username: String,
              @Field("password") password: String): Observable<TokenResponse>
}
