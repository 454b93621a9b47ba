// Stand-in for the maker's linx.lib library (see README): shows the alert that an answer of the DMS service may hold.
package linx.lib.util;

import android.app.Activity;
import android.content.Context;

import linx.lib.util.ui.BaseOnClickListener;
import linx.lib.util.ui.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertaResponseUtil {
    /** True when the answer is an alert; the alert is then shown on the activity given as context. */
    public static boolean possuiAlerta(Context context, String resposta, BaseOnClickListener listener) {
        try {
            JSONObject json = new JSONObject(resposta);
            if (!json.has("alerta")) {
                return false;
            }
            DialogHelper.showOkDialog(((Activity) context).getFragmentManager(), "Atenção!", json.getString("alerta"), listener);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
