/*
 * Implements IDashboard with a fixed filial and exact-match bandeira check.
 */
package br.renvitro.linx.dashboard

class SettingDashboard : IDashboard {
    override val filial: String = "AUDI"

    override fun validaBandeira(bandeira: String): Boolean {
        // Case-sensitive comparison, so only an exact match returns true.
        return bandeira == filial
    }
}
