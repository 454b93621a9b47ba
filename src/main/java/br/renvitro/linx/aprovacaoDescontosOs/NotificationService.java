/*
 * A started service that, on its own thread, downloads the current user's notifications from the
 * PPS server and caches them under the NotificacaoController.OPERACAO operation, then stops
 * itself. Each fetched notification gets a lida flag, which is true only if the cached list
 * already held that id as read.
 */
package br.renvitro.linx.aprovacaoDescontosOs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.renvitro.linx.RENVITROMobile;
import br.linx.dmscore.AppPreferences;
import br.linx.dmscore.util.IOUtilities;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;

import linx.lib.BravosMobileApp;
import linx.lib.db.DatabaseManager;
import linx.lib.model.ValidadeOperacao;
import linx.lib.util.NotificacaoController;
import linx.lib.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the logged-in user's notifications from the PPS service and stores them in the database, where
 * NotificacaoController reads them for the dashboard.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Network calls can't run on the main thread, where onStartCommand runs; stopSelf(startId)
        // ends the service only if no newer start has arrived in the meantime.
        new Thread(() -> {
            buscarNotificacoes();
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private void buscarNotificacoes() {
        String usuario = PreferenceHelper.getUsuarioNotificacao(this);
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(AppPreferences.INSTANCE.getParametros_pps().getUrl_pps()
                    + "/notificacoes?usuario=" + usuario).openConnection();
            conexao.setRequestProperty("Authorization", AppPreferences.INSTANCE.getAutorizacao());
            // An HTTP error status, a failed connection or a body that isn't a JSON array throws
            // here, so the cache stays as it was and the error is only logged.
            JSONArray notificacoes = new JSONArray(IOUtilities.ler(conexao.getInputStream()));

            // Notifications already read on this device stay read.
            DatabaseManager db = ((BravosMobileApp) getApplication()).getDatabaseManager();
            ValidadeOperacao anterior = db.getValidadeOperacaoByOperacao(NotificacaoController.OPERACAO);
            HashSet<Integer> lidas = new HashSet<>();
            // Example: a cached [{id:3,lida:true},{id:4}] gives lidas {3}, so a fetched id 3 stays
            // read while 4 and any new id come out unread.
            JSONArray antigas = anterior == null ? new JSONArray() : anterior.getDados().getJSONArray(NotificacaoController.OPERACAO);
            for (int i = 0; i < antigas.length(); i++) {
                if (antigas.getJSONObject(i).optBoolean("lida")) {
                    lidas.add(antigas.getJSONObject(i).getInt("id"));
                }
            }
            for (int i = 0; i < notificacoes.length(); i++) {
                JSONObject n = notificacoes.getJSONObject(i);
                n.put("lida", lidas.contains(n.getInt("id")));
            }

            // Only the fetched list is stored, so read marks of ids that the server no longer
            // returns are dropped.
            db.updateValidadeOperacao(new ValidadeOperacao(NotificacaoController.OPERACAO, usuario,
                    new JSONObject().put(NotificacaoController.OPERACAO, notificacoes), new Date(),
                    RENVITROMobile.getFilial().getCodigoFilial()));
        } catch (Exception e) {
            IOUtilities.logger(this, "Notificações não obtidas: " + e);
        }
    }
}
