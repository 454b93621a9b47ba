// Stand-in for the maker's linx.lib library (see README): the notifications that NotificationService stored, on the
// dashboard's item.
package linx.lib.util;

import android.view.MenuItem;

import linx.lib.db.DatabaseManager;
import linx.lib.model.ValidadeOperacao;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificacaoController {
    /** The operation record that holds the notifications, in its data under the same name. */
    public static final String OPERACAO = "notificacoes";

    public static void carregarNotificacoes(DatabaseManager db, MenuItem item) throws JSONException {
        int naoLidas = 0;
        ValidadeOperacao registro = db.getValidadeOperacaoByOperacao(OPERACAO);
        JSONArray lista = registro == null ? new JSONArray() : registro.getDados().getJSONArray(OPERACAO);
        for (int i = 0; i < lista.length(); i++) {
            if (!lista.getJSONObject(i).optBoolean("lida")) {
                naoLidas++;
            }
        }
        item.setTitle("Notificações (" + naoLidas + ")");
    }

    public static void marcarNotificacoesComoLidas(DatabaseManager db, MenuItem item) throws JSONException {
        ValidadeOperacao registro = db.getValidadeOperacaoByOperacao(OPERACAO);
        if (registro != null) {
            JSONArray lista = registro.getDados().getJSONArray(OPERACAO);
            for (int i = 0; i < lista.length(); i++) {
                lista.getJSONObject(i).put("lida", true);
            }
            db.updateValidadeOperacao(registro);
        }
        carregarNotificacoes(db, item);
    }
}
