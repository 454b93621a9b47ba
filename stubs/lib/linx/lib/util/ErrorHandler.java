// Stand-in for the maker's linx.lib library (see README): shows an error to the user.
package linx.lib.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;

import linx.lib.util.net.ServiceException;
import linx.lib.util.ui.ActionBarManager;
import linx.lib.util.ui.BaseOnClickListener;
import linx.lib.util.ui.DialogHelper;

public class ErrorHandler {
    public static void handle(FragmentManager fragManager, Exception e) {
        DialogHelper.showOkDialog(fragManager, "Erro", e.getMessage() != null ? e.getMessage() : e.toString(), null);
    }

    /** The error, and an offer to open the settings (the server's address). */
    public static void handleSetting(FragmentManager fragManager, ServiceException e, final Class<?> configClass,
                                     final Activity activity) {
        DialogHelper.showConfirmDialog(fragManager, "Erro", e.getMessage() + "\n\nDeseja abrir as configurações?",
                new BaseOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActionBarManager.config(configClass, activity, false);
                    }
                }, null);
    }
}
