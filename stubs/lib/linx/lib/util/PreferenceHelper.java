// Stand-in for the maker's linx.lib library (see README): the settings in the default SharedPreferences, which the
// settings screen edits.
package linx.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import linx.lib.model.Filial;
import linx.lib.model.configuracao.Set;

public class PreferenceHelper {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String get(Context context, Set set) {
        return prefs(context).getString(set.key(), set.defValue());
    }

    private static void put(Context context, Set set, String valor) {
        prefs(context).edit().putString(set.key(), valor).apply();
    }

    public static String getBaseUrl(Context context) {
        return get(context, Set.URL);
    }

    public static boolean isViewDemo(Context context) {
        return prefs(context).getBoolean(Set.VIEW_DEMO.key(), false);
    }

    public static boolean isAutoLogin(Context context) {
        return prefs(context).getBoolean(Set.AUTO_LOGIN.key(), false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        prefs(context).edit().putBoolean(Set.AUTO_LOGIN.key(), autoLogin).apply();
    }

    public static String getUsername(Context context) {
        return get(context, Set.USERNAME);
    }

    public static void setUsername(Context context, String username) {
        put(context, Set.USERNAME, username);
    }

    public static String getPassword(Context context) {
        return get(context, Set.PASSWORD);
    }

    public static void setPassword(Context context, String password) {
        put(context, Set.PASSWORD, password);
    }

    public static String getDevDms(Context context) {
        return get(context, Set.DEV_DMS);
    }

    public static void setDevDms(Context context, String devDms) {
        put(context, Set.DEV_DMS, devDms);
    }

    public static void setCodigoUsuarioLogado(Context context, String codigoUsuario) {
        put(context, Set.CODIGO_USUARIO, codigoUsuario);
    }

    /** O usuário cujas notificações o NotificationService busca. */
    public static void setUsuarioNotificacao(Context context, String codigoUsuario, Filial filial) {
        put(context, Set.USUARIO_NOTIFICACAO, codigoUsuario);
    }

    public static String getUsuarioNotificacao(Context context) {
        return get(context, Set.USUARIO_NOTIFICACAO);
    }
}
