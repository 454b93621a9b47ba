/*
 * Robolectric tests of the login screen against ServidorDMS. They cover automatic login with saved
 * credentials, a wrong password, a user without a branch of the accepted bandeira, an unreachable
 * server, a notice that the key is expiring, demo mode without a server, and the menu, back and
 * permission handling.
 */
package br.renvitro.linx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.EditTextPreference;
import android.widget.ImageView;

import br.renvitro.linx.R;
import br.renvitro.linx.RENVITROMobile;
import br.renvitro.linx.TesteBase;
import br.renvitro.linx.aprovacaoDescontosOs.NotificationService;
import br.renvitro.linx.configuracoes.ConfiguracaoActivity;
import br.renvitro.linx.dashboard.DashboardActivity;
import br.linx.dmscore.AppPreferences;

import dms.ServidorDMS;

import linx.lib.BravosMobileApp;
import linx.lib.model.Filial;
import linx.lib.model.login.RespostaLogin;
import linx.lib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class LoginTest extends TesteBase {

    /**
     * The login data stored in the database under efetuarLogin; throws if no login was saved,
     * since the lookup then gives null.
     */
    private RespostaLogin loginGravado() throws Exception {
        return new RespostaLogin(((BravosMobileApp) app).getDatabaseManager()
                .getValidadeOperacaoByOperacao("efetuarLogin").getDados());
    }

    @Test
    public void loginAutomaticoNoServidorDasConfiguracoes() throws Exception {
        servidor = new ServidorDMS(0, dados);
        // The address is set through the settings screen's own preference, which the login then
        // reads as url.
        ConfiguracaoActivity config = Robolectric.setupActivity(ConfiguracaoActivity.class);
        ((EditTextPreference) config.findPreference("url")).setText("http://127.0.0.1:" + servidor.porta());
        // With auto_login and saved credentials, starting LoginActivity logs in without any click.
        preferencias().putBoolean("auto_login", true).putString("username", "ana").putString("password", "audi123").commit();

        // Turned on so that the login also registers an SQL monitor session, whose id is awaited
        // below.
        AppPreferences.setMonitor_sql(true);
        Robolectric.setupActivity(LoginActivity.class);

        assertEquals(DashboardActivity.class.getName(), proximaTela().getComponent().getClassName());
        assertEquals("Ana Souza", loginGravado().getUsuario().getNomeUsuario());
        assertEquals("Audi Centro", RENVITROMobile.getFilial().getNomeFilial());
        assertFalse(AppPreferences.INSTANCE.getToken().isEmpty());
        // The PPS URL is derived from the configured server address.
        assertEquals("http://127.0.0.1:" + servidor.porta() + "/LinxDms/pps", AppPreferences.INSTANCE.getParametros_pps().getUrl_pps());
        // The password is kept after an automatic login; after the expiring-key login below it
        // ends up empty.
        assertEquals("audi123", PreferenceHelper.getPassword(app));
        esperar(() -> AppPreferences.INSTANCE.getId_seq_monitor_sql() != null);
        // The login starts NotificationService, which Robolectric records without running it.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void errosDoLogin() throws Exception {
        iniciarServidor();
        logar("ana", "errada");
        esperarMensagem("Usuário ou senha inválidos.");
        // This user exists but has no branch of the bandeira this build accepts.
        logar("bruno", "vw123");
        esperarMensagem("Usuário não cadastrado em filial Audi");
        // With the server gone, the login offers to open the settings, where the address is set.
        servidor.parar();
        servidor = null;
        logar("ana", "audi123");
        esperarMensagem("Deseja abrir as configurações?");
    }

    @Test
    public void chaveExpirandoAvisaEOLoginContinua() throws Exception {
        dados.setProperty("chave_expirando", "A chave expira em 5 dias.");
        iniciarServidor();
        logar("ana", "audi123");
        // The login shows the server's notice and, once it is confirmed, goes on to the dashboard.
        esperarMensagem("A chave expira em 5 dias.");
        dialogo("A chave expira").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DashboardActivity.class.getName(), proximaTela().getComponent().getClassName());
        assertEquals("", PreferenceHelper.getPassword(app));
    }

    @Test
    public void modoDemoEntraSemServidor() throws Exception {
        // Demo mode needs no server: demo/demo logs in, shows the demo logo and stores a login
        // whose branches all share one bandeira.
        preferencias().putBoolean("view_demo", true).commit();
        LoginActivity tela = logar("demo", "demo");
        ImageView logo = tela.findViewById(R.id.ivLogo);
        assertEquals(R.drawable.logo_demo_audi, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(DashboardActivity.class.getName(), proximaTela().getComponent().getClassName());
        assertEquals("Usuário Demonstração", loginGravado().getUsuario().getNomeUsuario());
        for (Filial f : loginGravado().getFiliais()) {
            assertEquals("AUDI", f.getBandeira());
        }
    }

    @Test
    public void menuVoltarEPermissoes() throws Exception {
        LoginActivity tela = Robolectric.setupActivity(LoginActivity.class);
        tela.onOptionsItemSelected(new RoboMenuItem(R.id.ajuda_actbar));
        esperarMensagem("Insira Login e Senha");
        // Back on the login screen goes to the home screen.
        tela.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        tela.onOptionsItemSelected(new RoboMenuItem(R.id.configuracoes_actbar));
        assertEquals(ConfiguracaoActivity.class.getName(), proximaTela().getComponent().getClassName());
        // Opening the settings finishes the login screen, so ConfiguracaoActivity's back press
        // must start it again.
        assertTrue(tela.isFinishing());
        Robolectric.setupActivity(ConfiguracaoActivity.class).onBackPressed();
        assertEquals(LoginActivity.class.getName(), proximaTela().getComponent().getClassName());

        tela = Robolectric.setupActivity(LoginActivity.class);
        // A denied camera permission for request code 120 finishes the login screen.
        tela.onRequestPermissionsResult(120, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(tela.isFinishing());
    }
}
