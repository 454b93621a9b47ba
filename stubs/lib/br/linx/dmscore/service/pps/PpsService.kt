// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.service.pps

import br.linx.dmscore.model.pps.ParametrosPps
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PpsService {
    @GET("pps/parametros")
    fun obterParametrosPps(@Header("Authorization") autorizacao: String, @Query("empresa") empresa: Int,
                           @Query("revenda") revenda: Int): Observable<ParametrosPps>
}
