// Stand-in for the maker's linx.lib library (see README): a stored operation with its JSON data and validity date.
package linx.lib.model;

import java.util.Date;

import org.json.JSONObject;

public class ValidadeOperacao {
    private final String operacao;
    private final String codigoUsuario;
    private final JSONObject dados;
    private final Date validade;
    private final String codigoFilial;

    public ValidadeOperacao(String operacao, String codigoUsuario, JSONObject dados, Date validade, String codigoFilial) {
        this.operacao = operacao;
        this.codigoUsuario = codigoUsuario;
        this.dados = dados;
        this.validade = validade;
        this.codigoFilial = codigoFilial;
    }

    public String getOperacao() {
        return operacao;
    }

    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    public JSONObject getDados() {
        return dados;
    }

    public Date getValidade() {
        return validade;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }
}
