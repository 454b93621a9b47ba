/*
 * Shows the preference screen from R.xml.configuracoes and, on back, returns to the activity whose
 * class name was put in the static chamador.
 */
package br.renvitro.linx.configuracoes;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import br.renvitro.linx.R;

/**
 * Settings screen: edits the default SharedPreferences that the app reads (server address, demo mode, monitor_sql,
 * report_log). Leaving it returns to the screen that opened it.
 */
public class ConfiguracaoActivity extends PreferenceActivity {

    /**
     * Static, so the caller must set it before this screen starts; it is used up by the first back
     * press.
     */
    private static String chamador;

    public static void setChamador(String chamador) {
        ConfiguracaoActivity.chamador = chamador;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.configuracoes);
    }

    @Override
    public void onBackPressed() {
        // The caller may have been finished when this screen opened: start it again, or bring it back to the top.
        if (chamador != null) {
            startActivity(new Intent().setClassName(this, chamador).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Cleared so that a later opening with no caller set just finishes.
            chamador = null;
        }
        finish();
    }
}
