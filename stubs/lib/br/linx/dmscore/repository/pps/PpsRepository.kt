// Stand-in for the maker's br.linx.dmscore library (see README).
package br.linx.dmscore.repository.pps

import br.linx.dmscore.model.pps.ParametrosPps
import io.reactivex.Observable

interface PpsRepository {
    fun obterParametrosPps(empresa: Int, revenda: Int): Observable<ParametrosPps>
}
