// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.service.monitorsql

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface MonitorsqlService {
    @GET("monitorsql")
    fun monitorSql(@Header("Authorization") autorizacao: String, @Query("usuario") usuario: Int): Observable<Int>
}
