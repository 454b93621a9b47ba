/*
 * Gives each Robolectric test the application, freshly loaded ServidorDMS data and, optionally, a
 * running ServidorDMS that the default url preference points to. The helpers drive the real login
 * screen, build the dashboard from the intent that the login starts, and poll the main looper
 * until a condition, an alert or the next started activity appears. Tests that wait for background
 * work go through esperar, which fails after about ten seconds.
 */
package br.renvitro.linx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import br.renvitro.linx.dashboard.DashboardActivity;
import br.renvitro.linx.login.LoginActivity;

import dms.ServidorDMS;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app as Robolectric starts it from the manifest, and the DMS stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {
    protected Application app;
    protected ServidorDMS servidor;
    /**
     * The server gets this same object, so a test's setProperty changes the server's later
     * replies, as DashboardTest does for the app version.
     */
    protected Properties dados;

    @Before
    public void iniciar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dados = ServidorDMS.carregar();
        // A static on the application class; without this reset, the spinner position would carry
        // over from the previous test.
        RENVITROMobile.PosicaoSpinnerFilial = 0;
    }

    @After
    public void parar() {
        if (servidor != null) {
            servidor.parar();
        }
    }

    protected void iniciarServidor() throws Exception {
        // Port 0 lets the server take a free port, which porta() reads back.
        servidor = new ServidorDMS(0, dados);
        preferencias().putString("url", "http://127.0.0.1:" + servidor.porta()).commit();
    }

    protected android.content.SharedPreferences.Editor preferencias() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /** A real login of ana against the stand-in, then the dashboard that it opens. */
    protected DashboardActivity abrirDashboard() throws Exception {
        iniciarServidor();
        logar("ana", "audi123");
        // Robolectric only records the activity that the login starts, so the dashboard is built
        // from that intent; idling the looper lets its loading finish.
        DashboardActivity tela = Robolectric.buildActivity(DashboardActivity.class, proximaTela()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tela;
    }

    protected LoginActivity logar(String login, String senha) {
        LoginActivity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.etLogin)).setText(login);
        ((EditText) tela.findViewById(R.id.etSenha)).setText(senha);
        tela.findViewById(R.id.btEntrar).performClick();
        return tela;
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    protected static void esperar(BooleanSupplier condicao) throws InterruptedException {
        boolean pronto = condicao.getAsBoolean();
        // Checks once before idling, so a condition that already holds costs no wait.
        for (int i = 0; i < 1000 && !pronto; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pronto = condicao.getAsBoolean();
        }
        assertTrue(pronto);
    }

    protected static void esperarMensagem(String trecho) throws InterruptedException {
        esperar(() -> dialogo(trecho) != null);
    }

    /** The alert shown with that text. */
    protected static AlertDialog dialogo(String trecho) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a showing AlertDialog counts; String.valueOf turns a null message into text, so
            // contains never throws.
            if (d.isShowing() && d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(trecho)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The next activity started, once one is; the permission requests are passed over. */
    protected Intent proximaTela() throws InterruptedException {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] tela = new Intent[1];
        esperar(() -> {
            // Drains recorded starts whose action ends in REQUEST_PERMISSIONS; the first other
            // intent, or none yet, decides this round of the poll.
            while ((tela[0] = shadowOf(app).getNextStartedActivity()) != null && tela[0].getAction() != null
                    && tela[0].getAction().endsWith("REQUEST_PERMISSIONS")) {
            }
            return tela[0] != null;
        });
        return tela[0];
    }
}
