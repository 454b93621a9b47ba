// Stand-in for the maker's linx.lib library (see README): posts an operation's JSON to the DMS service, or in demo
// mode answers it from the app's demo data, and hands the answer (null when there is none) to the listener.
package linx.lib.util.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import br.linx.dmscore.util.IOUtilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import linx.lib.util.PreferenceHelper;
import linx.lib.util.ui.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTask extends AsyncTask<Void, Void, String> {
    /** Demo data in the app's assets: one answer per operation. */
    public static final String DEMO = "demo.json";

    private Activity activity;
    private OnPostTaskListener listener;
    private final Context context;
    private final String dados;
    private final Service.Operation operation;
    private final String mensagem;

    public PostTask(Activity activity, OnPostTaskListener listener, String dados, Service.Operation operation) {
        this(activity, listener, dados, operation, null);
    }

    public PostTask(Activity activity, OnPostTaskListener listener, String dados, Service.Operation operation,
                    String mensagem) {
        this.activity = activity;
        this.listener = listener;
        this.context = activity.getApplicationContext();
        this.dados = dados;
        this.operation = operation;
        this.mensagem = mensagem;
    }

    public Service.Operation getOperation() {
        return operation;
    }

    public void attach(Activity activity, OnPostTaskListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void detach() {
        activity = null;
        listener = null;
    }

    @Override
    protected void onPreExecute() {
        if (mensagem != null) {
            DialogHelper.showProgressDialog(activity.getFragmentManager(), mensagem);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            if (PreferenceHelper.isViewDemo(context)) {
                return new JSONObject(IOUtilities.ler(context.getAssets().open(DEMO))).get(operation.name()).toString();
            }
            HttpURLConnection conexao = (HttpURLConnection) new URL(Service.getUrl(context, operation)).openConnection();
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream saida = conexao.getOutputStream()) {
                saida.write(dados.getBytes(StandardCharsets.UTF_8));
            }
            return IOUtilities.ler(conexao.getInputStream());
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        terminar(result, true);
    }

    @Override
    protected void onCancelled(String result) {
        terminar(result, false);
    }

    private void terminar(String result, boolean success) {
        if (activity != null && mensagem != null) {
            DialogHelper.dismissProgressDialog(activity.getFragmentManager());
        }
        if (listener != null) {
            listener.onTaskFinished(result, null, operation, success);
        }
    }
}
