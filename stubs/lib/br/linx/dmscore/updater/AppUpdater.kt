// Stand-in for the maker's br.linx.dmscore library (see README): asks the DMS service (the address in the settings)
// for the newest build of the app and hands the download of a newer one to the system.
package br.linx.dmscore.updater

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import linx.lib.util.PreferenceHelper
import org.json.JSONObject
import java.net.URL

class AppUpdater(private val context: Context, private val nomeApp: String, private val apk: String, versionName: String) {
    private val build = getBuild(versionName)

    /** The message for the user, or null: up to date or no answer say nothing unless checarVersao. */
    fun update(checarVersao: Boolean, resultado: (String?) -> Unit) {
        val url = PreferenceHelper.getBaseUrl(context) + "/LinxDms/app/" + nomeApp
        Observable.fromCallable { JSONObject(URL(url).readText()).getString("versao") }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ultima ->
                if (maisNova(ultima, build)) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$url/$apk")))
                    resultado("Nova versão $ultima disponível. O download de $apk foi iniciado.")
                } else if (checarVersao) {
                    resultado("O aplicativo já está na versão mais recente ($build).")
                }
            }, { if (checarVersao) resultado("Não foi possível verificar a versão do aplicativo.") })
    }

    companion object {
        // VERSION_NAME: "<build> <hash> <flavor> <date>"
        @JvmStatic fun getBuild(versionName: String) = versionName.split(" ")[0]
        @JvmStatic fun getHash(versionName: String) = versionName.split(" ")[1]
        @JvmStatic fun getDate(versionName: String) = versionName.split(" ")[3]

        private fun maisNova(ultima: String, atual: String): Boolean {
            val a = ultima.split(".").map { it.toLong() }
            val b = atual.split(".").map { it.toLong() }
            for (i in 0 until minOf(a.size, b.size)) {
                if (a[i] != b[i]) return a[i] > b[i]
            }
            return a.size > b.size
        }
    }
}
