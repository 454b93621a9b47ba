// Stand-in for the maker's br.linx.dmscore library (see README): the call with the stored token.
package br.linx.dmscore.repositoryImp.pps

import br.linx.dmscore.AppPreferences
import br.linx.dmscore.repository.pps.PpsRepository
import br.linx.dmscore.service.pps.PpsService

class PpsRepositoryImpl(private val service: PpsService) : PpsRepository {
    override fun obterParametrosPps(empresa: Int, revenda: Int) =
        service.obterParametrosPps(AppPreferences.autorizacao, empresa, revenda)
}
