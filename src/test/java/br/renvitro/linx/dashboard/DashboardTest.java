/*
 * Robolectric tests of the dashboard after a real login against ServidorDMS. They cover the
 * feature grids of the default branch and a change of branch, the help and exit menu items, the
 * notification count that NotificationService fills, the app update check, the notice after a
 * crash and the errors when no readable login is stored.
 */
package br.renvitro.linx.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import br.renvitro.linx.R;
import br.renvitro.linx.RENVITROMobile;
import br.renvitro.linx.TesteBase;
import br.renvitro.linx.aprovacaoDescontosOs.NotificationService;
import br.renvitro.linx.consultaEstoque.ConsultaEstoqueActivity;
import br.renvitro.linx.login.LoginActivity;

import java.util.Date;

import linx.lib.BravosMobileApp;
import linx.lib.model.ValidadeOperacao;
import linx.lib.model.login.RespostaLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends TesteBase {

    /**
     * The adapter's count is the number of enabled features shown in that grid.
     */
    private static int itens(DashboardActivity tela, int grid) {
        return ((GridView) tela.findViewById(grid)).getAdapter().getCount();
    }

    @Test
    public void funcionalidadesDaFilialETroca() throws Exception {
        DashboardActivity tela = abrirDashboard();
        assertEquals("Ana Souza", ((TextView) tela.findViewById(R.id.tvUsuario)).getText().toString());
        // Audi Centro: 1 2 3 5 7 13 14, and 15 always
        assertEquals(3, itens(tela, R.id.gvFuncionalidadesVeiculos));
        // The eight ids split into three in the vehicle grid and five in the after-sales grid;
        // none is a management feature, so that title is hidden.
        assertEquals(5, itens(tela, R.id.gvFuncionalidadesPosVendas));
        assertEquals(View.GONE, tela.findViewById(R.id.tvFuncionalidadesGerencial).getVisibility());

        GridView veiculos = tela.findViewById(R.id.gvFuncionalidadesVeiculos);
        // The click passes position 1 and id 2, and must open ConsultaEstoqueActivity.
        veiculos.performItemClick(veiculos.getAdapter().getView(1, null, veiculos), 1, 2);
        assertEquals(ConsultaEstoqueActivity.class.getName(), proximaTela().getComponent().getClassName());

        Spinner filiais = tela.findViewById(R.id.sFiliais);
        // Position 2 is a branch without the bandeira this build accepts: the alert appears and,
        // once it is confirmed, the spinner goes back to position 0.
        filiais.setSelection(2);
        esperarMensagem("Filial não possui bandeira VW.");
        dialogo("Filial não possui bandeira VW.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, filiais.getSelectedItemPosition());

        // A valid change sets the current branch, shows its management features and is saved as
        // the default branch of the stored login record.
        filiais.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Audi Sul", RENVITROMobile.getFilial().getNomeFilial());
        assertEquals(3, itens(tela, R.id.gvFuncionalidadesGerencial));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.gvFuncionalidadesGerencial).getVisibility());
        assertEquals("Audi Sul", new RespostaLogin(((BravosMobileApp) app).getDatabaseManager()
                .getValidadeOperacaoByOperacao("efetuarLogin").getDados()).getFilialPadrao().getNomeFilial());
    }

    @Test
    public void menuEVoltar() throws Exception {
        DashboardActivity tela = abrirDashboard();
        tela.onOptionsItemSelected(new RoboMenuItem(R.id.ajuda_actbar));
        esperarMensagem("Clique no ícone da aplicação desejada");
        // Back asks before leaving; confirming goes to the home screen, not to the login.
        tela.onBackPressed();
        esperarMensagem("Deseja sair da aplicação?");
        dialogo("Deseja sair da aplicação?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(proximaTela().hasCategory(Intent.CATEGORY_HOME));
        // Leaving through the menu goes back to the login screen.
        tela.onOptionsItemSelected(new RoboMenuItem(R.id.sair_actbar));
        assertEquals(LoginActivity.class.getName(), proximaTela().getComponent().getClassName());
    }

    @Test
    public void notificacoesDoUsuario() throws Exception {
        DashboardActivity tela = abrirDashboard();
        // Robolectric records the service that the login starts; run it.
        Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        RoboMenu menu = new RoboMenu(tela);
        tela.onCreateOptionsMenu(menu);
        // The title count comes from the cache that the service writes, so the menu is prepared
        // again until it shows both notifications as unread.
        esperar(() -> {
            tela.onPrepareOptionsMenu(menu);
            return menu.findItem(R.id.notificacoes_actbar).getTitle().toString().equals("Notificações (2)");
        });
        // Opening the notifications marks them as read, so the count drops to 0.
        tela.onOptionsItemSelected(menu.findItem(R.id.notificacoes_actbar));
        assertEquals("Notificações (0)", menu.findItem(R.id.notificacoes_actbar).getTitle().toString());
    }

    @Test
    public void atualizacaoDoAplicativo() throws Exception {
        DashboardActivity tela = abrirDashboard();
        tela.onOptionsItemSelected(new RoboMenuItem(R.id.atualiza_actbar));
        // When the server reports the same version, only this information alert is shown.
        esperarMensagem("já está na versão mais recente");
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());

        // A newer version from the server makes the next check offer the download and open the
        // package address on the same server.
        dados.setProperty("app.RENVITRO", "20261201.1");
        tela.onOptionsItemSelected(new RoboMenuItem(R.id.atualiza_actbar));
        esperarMensagem("Nova versão 20261201.1");
        Intent download = proximaTela();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:" + servidor.porta() + "/LinxDms/app/RENVITRO/RenvitroMobile_Audi.apk"),
                download.getData());
    }

    @Test
    public void avisaQueSeRecuperouDeUmErro() throws Exception {
        iniciarServidor();
        logar("ana", "audi123");
        // The intent from a real login, with the crashed extra added by hand, makes the dashboard
        // show the recovery notice.
        Intent dashboard = proximaTela().putExtra("crashed", true);
        Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
        esperarMensagem("O aplicativo se recuperou de um erro inesperado");
    }

    @Test
    public void semLoginLegivelMostraOErro() throws Exception {
        // With no stored login record, the dashboard reports a database read error.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        esperarMensagem("Erro na leitura do banco de dados.");

        ((BravosMobileApp) app).getDatabaseManager().updateValidadeOperacao(
                new ValidadeOperacao("efetuarLogin", "7", new JSONObject(), new Date(), "1"));
        // A login record with empty data gives an error message that mentions resposta.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        esperarMensagem("resposta");
    }
}
