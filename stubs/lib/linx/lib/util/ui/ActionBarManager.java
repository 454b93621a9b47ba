// Stand-in for the maker's linx.lib library (see README): the shared items of the action bar menus.
package linx.lib.util.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import linx.lib.util.PreferenceHelper;

public class ActionBarManager {
    public static void help(FragmentManager fragManager, String mensagem) {
        DialogHelper.showOkDialog(fragManager, "Ajuda", mensagem, null);
    }

    /** Opens the settings; finalizar closes the caller, which the settings screen starts again on leaving. */
    public static void config(Class<?> configClass, Activity activity, boolean finalizar) {
        activity.startActivity(new Intent(activity, configClass));
        if (finalizar) {
            activity.finish();
        }
    }

    /** Back to the login screen, with the automatic login off so that it does not log in again. */
    public static void exit(Class<?> loginClass, Activity activity) {
        PreferenceHelper.setAutoLogin(activity, false);
        activity.startActivity(new Intent(activity, loginClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
