// Stand-in for the maker's linx.lib library (see README): the login request that PostTask posts.
package linx.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EntradaLogin {
    private String login;
    private String senha;
    private String codigoDispositivo;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setCodigoDispositivo(String codigoDispositivo) {
        this.codigoDispositivo = codigoDispositivo;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("login", login).put("senha", senha).put("codigoDispositivo", codigoDispositivo);
    }
}
