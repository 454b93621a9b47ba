// Stand-in for the maker's br.linx.dmscore library (see README): the DMS API of demo mode, answered from the demo data in the app's assets, by the call's last path segment.
package br.linx.dmscore.api

import android.content.Context
import br.linx.dmscore.util.IOUtilities
import linx.lib.util.net.PostTask
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ApiLinxDMSDemo(baseUrl: String, path: String, private val context: Context, log: Boolean) :
    ApiLinxDMS(baseUrl, path, log) {

    override fun cliente(builder: OkHttpClient.Builder): OkHttpClient.Builder = super.cliente(builder).addInterceptor { chain ->
        val request = chain.request()
        val demo = JSONObject(IOUtilities.ler(context.assets.open(PostTask.DEMO)))
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.get("application/json"), demo.get(request.url().pathSegments().last()).toString()))
            .build()
    }
}
