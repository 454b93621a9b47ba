// Stand-in for the maker's br.linx.dmscore library (see README): the app's session and build values, kept in
// SharedPreferences (the PPS parameters in memory).
package br.linx.dmscore

import android.content.Context
import android.content.SharedPreferences
import br.linx.dmscore.model.pps.ParametrosPps
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object AppPreferences {
    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun setup(context: Context) {
        prefs = context.getSharedPreferences("dmscore", Context.MODE_PRIVATE)
    }

    @JvmStatic var app_version: String by pref("")
    @JvmStatic var app_hash: String by pref("")
    @JvmStatic var app_release_date: String by pref("")
    @JvmStatic var monitor_sql: Boolean by pref(false)
    @JvmStatic var report_log: Boolean by pref(false)
    var token: String by pref("")
    var token_type: String by pref("")
    var expires_token_in: Long by pref(0L)
    var username: String by pref("")
    var password: String by pref("")
    var cod_user: String by pref("")
    var id_seq_monitor_sql: Int? by pref(null)
    var parametros_pps: ParametrosPps? = null

    /** The Authorization header of the calls that want the token. */
    val autorizacao: String
        get() = "$token_type $token"

    private fun <T> pref(padrao: T) = object : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = (prefs.all[property.name] ?: padrao) as T

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val editor = prefs.edit()
            when (value) {
                null -> editor.remove(property.name)
                is Boolean -> editor.putBoolean(property.name, value)
                is Int -> editor.putInt(property.name, value)
                is Long -> editor.putLong(property.name, value)
                else -> editor.putString(property.name, value.toString())
            }
            editor.apply()
        }
    }
}
