// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.repository.monitorsql

import io.reactivex.Observable

interface MonitorsqlRepository {
    fun monitorSql(usuario: Int): Observable<Int>
}
