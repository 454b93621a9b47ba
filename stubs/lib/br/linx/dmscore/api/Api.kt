// Stand-in for the maker's br.linx.dmscore library (see README): builds the Retrofit services of the DMS API.
package br.linx.dmscore.api

interface Api {
    fun <T> createService(service: Class<T>): T
}
