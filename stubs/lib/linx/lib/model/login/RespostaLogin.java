// Stand-in for the maker's linx.lib library (see README): the DMS service's answer to a login.
package linx.lib.model.login;

import java.util.ArrayList;
import java.util.List;

import linx.lib.model.Filial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RespostaLogin {
    private final JSONObject json;
    private final Resposta resposta;
    private Usuario usuario;
    private final List<Filial> filiais = new ArrayList<>();

    public RespostaLogin(JSONObject json) throws JSONException {
        this.json = json;
        resposta = new Resposta(json.getJSONObject("resposta"));
        if (json.has("usuario")) {
            usuario = new Usuario(json.getJSONObject("usuario"));
        }
        JSONArray lista = json.optJSONArray("filiais");
        for (int i = 0; lista != null && i < lista.length(); i++) {
            filiais.add(new Filial(lista.getJSONObject(i)));
        }
    }

    /** A resposta lida, com as filiais como estão agora (bandeira e padrao podem ter mudado). */
    public JSONObject toJsonObject() throws JSONException {
        JSONArray lista = new JSONArray();
        for (Filial f : filiais) {
            lista.put(f.toJsonObject());
        }
        return new JSONObject(json.toString()).put("filiais", lista);
    }

    public Resposta getResposta() {
        return resposta;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public List<Filial> getFiliais() {
        return filiais;
    }

    public Filial getFilialPadrao() {
        for (Filial f : filiais) {
            if (f.isPadrao()) {
                return f;
            }
        }
        return null;
    }

    public static class Resposta {
        private final int erro;
        private final List<String> mensagens = new ArrayList<>();

        public Resposta(JSONObject json) throws JSONException {
            erro = json.getInt("erro");
            JSONArray lista = json.optJSONArray("mensagens");
            for (int i = 0; lista != null && i < lista.length(); i++) {
                mensagens.add(lista.getString(i));
            }
        }

        public int getErro() {
            return erro;
        }

        public List<String> getMensagens() {
            return mensagens;
        }
    }

    public static class Usuario {
        private final String codigoUsuario;
        private final String nomeUsuario;

        public Usuario(JSONObject json) throws JSONException {
            codigoUsuario = json.getString("codigoUsuario");
            nomeUsuario = json.getString("nomeUsuario");
        }

        public String getCodigoUsuario() {
            return codigoUsuario;
        }

        public String getNomeUsuario() {
            return nomeUsuario;
        }
    }
}
