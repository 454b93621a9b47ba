// Stand-in for the maker's linx.lib library (see README): the DMS database version.
package linx.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VersaoBanco {
    private final String versao;

    public VersaoBanco(JSONObject json) throws JSONException {
        versao = json.getString("versao");
    }
}
