// Stand-in for the maker's br.linx.dmscore library (see README): the call with the stored token.
package br.linx.dmscore.repositoryImp.monitorsql

import br.linx.dmscore.AppPreferences
import br.linx.dmscore.repository.monitorsql.MonitorsqlRepository
import br.linx.dmscore.service.monitorsql.MonitorsqlService

class MonitorsqlRepositoryImpl(private val service: MonitorsqlService) : MonitorsqlRepository {
    override fun monitorSql(usuario: Int) = service.monitorSql(AppPreferences.autorizacao, usuario)
}
