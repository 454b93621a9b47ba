/*
 * Contract only: each build's implementation supplies the filial string and the bandeira test.
 */
package br.renvitro.linx.dashboard

/** The bandeira that this build of the app serves, and the check of a branch against it. */
interface IDashboard {
    val filial: String

    fun validaBandeira(bandeira: String): Boolean
}
