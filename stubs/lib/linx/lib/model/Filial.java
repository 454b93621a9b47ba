// Stand-in for the maker's linx.lib library (see README): a branch of the user, equal by its codes, shown by its name.
package linx.lib.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filial {
    private final String codigoEmpresa;
    private final String codigoRevenda;
    private final String codigoFilial;
    private final String nomeFilial;
    private String bandeira;
    private boolean padrao;
    private final List<Integer> funcionalidades = new ArrayList<>();

    public Filial(JSONObject json) throws JSONException {
        codigoEmpresa = json.getString("codigoEmpresa");
        codigoRevenda = json.getString("codigoRevenda");
        codigoFilial = json.getString("codigoFilial");
        nomeFilial = json.getString("nomeFilial");
        bandeira = json.getString("bandeira");
        padrao = json.optBoolean("padrao");
        JSONArray ids = json.getJSONArray("funcionalidades");
        for (int i = 0; i < ids.length(); i++) {
            funcionalidades.add(ids.getInt(i));
        }
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("codigoEmpresa", codigoEmpresa).put("codigoRevenda", codigoRevenda)
                .put("codigoFilial", codigoFilial).put("nomeFilial", nomeFilial).put("bandeira", bandeira)
                .put("padrao", padrao).put("funcionalidades", new JSONArray(funcionalidades));
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public String getCodigoRevenda() {
        return codigoRevenda;
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public String getNomeFilial() {
        return nomeFilial;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public boolean isPadrao() {
        return padrao;
    }

    public void setPadrao(boolean padrao) {
        this.padrao = padrao;
    }

    public List<Integer> getFuncionalidades() {
        return funcionalidades;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Filial)) {
            return false;
        }
        Filial f = (Filial) o;
        return codigoEmpresa.equals(f.codigoEmpresa) && codigoRevenda.equals(f.codigoRevenda)
                && codigoFilial.equals(f.codigoFilial);
    }

    @Override
    public int hashCode() {
        return Objects.hash(codigoEmpresa, codigoRevenda, codigoFilial);
    }

    @Override
    public String toString() {
        return nomeFilial;
    }
}
