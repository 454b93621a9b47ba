// Stand-in for the maker's br.linx.dmscore library (see README): the DMS API at the server's address; path is the service's folder.
package br.linx.dmscore.api

import android.util.Log
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class ApiLinxDMS(baseUrl: String, path: String, private val log: Boolean) : Api {
    // An address that isn't a URL throws IllegalArgumentException here.
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl + path).client(cliente(OkHttpClient.Builder()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()

    protected open fun cliente(builder: OkHttpClient.Builder): OkHttpClient.Builder = if (!log) builder else
        builder.addInterceptor { chain -> Log.d("ApiLinxDMS", chain.request().toString()); chain.proceed(chain.request()) }

    override fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
