// Stand-in for the maker's br.linx.dmscore library (see README): the PPS service's parameters (its address).
package br.linx.dmscore.model.pps

data class ParametrosPps(val url_pps: String)
