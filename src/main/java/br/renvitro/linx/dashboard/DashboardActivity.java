/*
 * Builds the home screen shown after login. It reads the stored login response from the local
 * database, fills three grids of features (vehicles, after-sales, management) and a spinner of
 * branches, and opens a feature's activity when its cell is tapped. Choosing a branch re-filters
 * the grids by that branch's enabled feature ids, records the branch in the static fields of
 * RENVITROMobile, and writes the login record back to the database with a ten-day expiry. Every
 * step shares the respostaLogin field, which must be parsed before the grid maps and the spinner
 * are built. The action bar menu covers help, settings, logout, update checks and notifications.
 */
package br.renvitro.linx.dashboard;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.renvitro.linx.BuildConfig;
import br.renvitro.linx.RENVITROMobile;
import br.renvitro.linx.R;
import br.renvitro.linx.aprovacaoDescontosOs.AprovacaoDescontoActivity;
import br.renvitro.linx.aprovacaoProposta.AprovacaoPropostaActivity;
import br.renvitro.linx.avaliacaoSeminovo.AvaliacaoSeminovoListaActivity;
import br.renvitro.linx.checkin.CarregamentoCamposCheckinActivity;
import br.renvitro.linx.configuracoes.ConfiguracaoActivity;
import br.renvitro.linx.consultaEstoque.ConsultaEstoqueActivity;
import br.renvitro.linx.controleDeQualidade.FiltrarOSCQActivity;
import br.renvitro.linx.controleDeQualidade.PainelCQActivity;
import br.renvitro.linx.controleDeQualidade.RelatorioCQActivity;
import br.renvitro.linx.encerramentoOs.BuscarEncerramentoActivity;
import br.renvitro.linx.fichaAtendimento.BuscaClienteFichaAtendimentoActivity;
import br.renvitro.linx.fichaAtendimento.LeadDigitalActivity;
import br.renvitro.linx.relatorio.RelatorioVWActivity;
import br.renvitro.linx.valorizacaoOs.BuscarValorizacaoActivity;
import br.linx.dmscore.updater.AppUpdater;
import br.linx.dmscore.util.DMSErrorHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import linx.lib.BravosMobileApp;
import linx.lib.model.Filial;
import linx.lib.model.ValidadeOperacao;
import linx.lib.model.configuracao.Set;
import linx.lib.model.dashboard.Funcionalidade;
import linx.lib.model.login.RespostaLogin;
import linx.lib.util.ErrorHandler;
import linx.lib.util.NotificacaoController;
import linx.lib.util.PreferenceHelper;
import linx.lib.util.ui.ActionBarManager;
import linx.lib.util.ui.BaseOnClickListener;
import linx.lib.util.ui.DialogHelper;

import org.json.JSONException;

public class DashboardActivity extends Activity {
    
    /**
     * Compared against the default branch's flag to choose which activity the vehicle grid's
     * service-sheet entry opens.
     */
    private static final String BANDEIRA_TOYOTA = "TOY";
    
    /**
     * Decides in the spinner handler whether a chosen branch may be used; a rejected branch is
     * rolled back to the stored position.
     */
    private final IDashboard settingsDashBoard = new SettingDashboard();

    private BravosMobileApp ldmApp;
    private GridView gvFuncionalidadesVeiculos;
    private GridView gvFuncionalidadesPosVendas;
    private GridView gvFuncionalidadesGerencial;
    private TextView tvFuncionalidadesVeiculos;
    private TextView tvFuncionalidadesPosVendas;
    private TextView tvFuncionalidadesGerencial;
    private DashboardGridAdapter dashboardGridAdapterVeiculos;
    private DashboardGridAdapter dashboardGridAdapterPosVendas;
    private DashboardGridAdapter dashboardGridAdapterGerencial;
    private FragmentManager fragManager;
    private RespostaLogin respostaLogin;
    private TextView tvUsuario;
    private Spinner sFiliais;
    private Activity dashboardActivity;
    private MenuItem menuItem;
    private AppUpdater appUpdater;
    /**
     * Links the request made in requestPermissions to the check in onRequestPermissionsResult, so
     * both must use the same value.
     */
    private int REQUEST_PERMISSIONS_CODE = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is asynchronous, so the rest of onCreate runs before the user answers; a
        // denial closes the activity later in onRequestPermissionsResult.
        requestPermissions();

        if(RENVITROMobile.isLandscapeOnly(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setContentView(R.layout.dashboard_activity);
        // Created before the startup call to atualizaApk and before any menu use, both of which
        // rely on this field.
        appUpdater = new AppUpdater(this, BuildConfig.APP_NAME_BUILD, BuildConfig.OUTPUT_NAME,
                BuildConfig.VERSION_NAME);
        ldmApp = (BravosMobileApp) getApplication();
        fragManager = getFragmentManager();
        dashboardActivity = this;

        // The login response is kept as the cached result of the "efetuarLogin" operation; without
        // it respostaLogin stays null and the grid maps below fail.
        ValidadeOperacao respLogin = ldmApp.getDatabaseManager().getValidadeOperacaoByOperacao("efetuarLogin");

        if (respLogin != null) {
            try {
                respostaLogin = new RespostaLogin(respLogin.getDados());
            } catch (JSONException e) {
                ErrorHandler.handle(fragManager, e);
            }
        } else {
            ErrorHandler.handle(fragManager, new Exception("Erro na leitura do banco de dados."));
        }

        // getActionBar assumes the activity theme provides an action bar; the custom dashboard
        // layout is shown next to the home icon and title.
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.dashboard_actionbar, null));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("RENVITRO Mobile");
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

        gvFuncionalidadesVeiculos = findViewById(R.id.gvFuncionalidadesVeiculos);
        gvFuncionalidadesPosVendas = findViewById(R.id.gvFuncionalidadesPosVendas);
        gvFuncionalidadesGerencial = findViewById(R.id.gvFuncionalidadesGerencial);
        tvFuncionalidadesPosVendas = findViewById(R.id.tvFuncionalidadesPosVendas);
        tvFuncionalidadesVeiculos = findViewById(R.id.tvFuncionalidadesVeiculos);
        tvFuncionalidadesGerencial = findViewById(R.id.tvFuncionalidadesGerencial);

        // criarMapaDeFuncionalidadesVeiculos dereferences respostaLogin, so if the login could not
        // be read the exception is reported through ErrorHandler and this adapter field stays
        // unset.
        try {
            dashboardGridAdapterVeiculos = new DashboardGridAdapter(this, criarMapaDeFuncionalidadesVeiculos());
        } catch (Exception e) {
            ErrorHandler.handle(fragManager, e);
        }

        gvFuncionalidadesVeiculos.setAdapter(dashboardGridAdapterVeiculos);

        // Each cell holds a Funcionalidade, and its target activity class is started directly with
        // an explicit intent; the same handler is repeated for the other two grids.
        gvFuncionalidadesVeiculos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Funcionalidade funcionalidade = (Funcionalidade) parent.getAdapter().getItem(pos);
                // An entry whose target is this dashboard itself does nothing, so tapping it never
                // stacks another copy of the screen.
                if (funcionalidade.getActivity() != DashboardActivity.class) {
                    Intent it = new Intent(view.getContext(), funcionalidade.getActivity());
                    startActivity(it);
                }
            }
        });

        try {
            dashboardGridAdapterPosVendas = new DashboardGridAdapter(this, criarMapaDeFuncionalidadesPosVendas());
        } catch (Exception e) {
            ErrorHandler.handle(fragManager, e);
        }

        gvFuncionalidadesPosVendas.setAdapter(dashboardGridAdapterPosVendas);

        gvFuncionalidadesPosVendas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Funcionalidade funcionalidade = (Funcionalidade) parent.getAdapter().getItem(pos);
                if (funcionalidade.getActivity() != DashboardActivity.class) {
                    Intent it = new Intent(view.getContext(), funcionalidade.getActivity());
                    startActivity(it);
                }
            }
        });

        try {
            dashboardGridAdapterGerencial = new DashboardGridAdapter(this, criarMapaDeFuncionalidadesGerencial());
        } catch (Exception e) {
            ErrorHandler.handle(fragManager, e);
        }

        gvFuncionalidadesGerencial.setAdapter(dashboardGridAdapterGerencial);

        gvFuncionalidadesGerencial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Funcionalidade funcionalidade = (Funcionalidade) parent.getAdapter().getItem(pos);
                if (funcionalidade.getActivity() != DashboardActivity.class) {
                    Intent it = new Intent(view.getContext(), funcionalidade.getActivity());
                    startActivity(it);
                }
            }
        });

        //Atualiza RespostaLogin
        if (respostaLogin == null || respostaLogin.getUsuario() == null) {
            // Second attempt at reading the login, reached when the first parse failed or returned
            // no user. Only a null record or a second parse failure stops the setup, and
            // everything after this point assumes a user is present.
            respLogin = ldmApp.getDatabaseManager().getValidadeOperacaoByOperacao("efetuarLogin");

            // With no readable login the setup stops here, and the error reported stays shown.
            if (respLogin == null) {
                return;
            }
            try {
                respostaLogin = new RespostaLogin(respLogin.getDados());
            } catch (JSONException e) {
                ErrorHandler.handle(fragManager, e);
                return;
            }
        }

        tvUsuario = findViewById(R.id.tvUsuario);

        // Shows the logged-in user's name; getUsuario is expected to be set here because of the
        // re-read above.
        tvUsuario.setText(respostaLogin.getUsuario().getNomeUsuario());

        sFiliais = findViewById(R.id.sFiliais);

        // The spinner lists the branches in the order respostaLogin returns them, so a spinner
        // position is also an index into getFiliais, which the handler below relies on.
        ArrayAdapter<Filial> filiaisAdapter = new ArrayAdapter<Filial>(this,
                R.layout.spinner_white_list_item, respostaLogin.getFiliais());

        sFiliais.setAdapter(filiaisAdapter);
        // Restores the branch chosen earlier in this process from the static position, so
        // returning to the dashboard keeps the same branch.
        sFiliais.setSelection(RENVITROMobile.PosicaoSpinnerFilial);
        // Android spinners report their selection once laid out, so this handler also runs at
        // startup for the restored position, not only when the user chooses.
        sFiliais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // pos is valid as an index here because the adapter was built from this same list.
                Filial filialSelecionada = respostaLogin.getFiliais().get(pos);

                // A rejected branch leaves the static position unchanged. The dialog's button
                // reloads the grids for that stored position and moves the spinner back, which
                // reports the stored position to this handler again.
                if (!settingsDashBoard.validaBandeira(filialSelecionada.getBandeira())) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dashboardActivity);
                    dialogBuilder.setTitle("Atenção");
                    dialogBuilder.setMessage("Filial não possui bandeira " + filialSelecionada.getBandeira() + ".");
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            atualizarListaFuncionalidades(RENVITROMobile.PosicaoSpinnerFilial);
                            sFiliais.setSelection(RENVITROMobile.PosicaoSpinnerFilial);
                        }
                    });
                    dialogBuilder.show();
                } else {
                    atualizarListaFuncionalidades(pos);

                    // These static fields are shared across the app; onCreate uses the position to
                    // restore the spinner on the next visit.
                    RENVITROMobile.FilialOnline = filialSelecionada;
                    RENVITROMobile.PosicaoSpinnerFilial = pos;

                    DMSErrorHandler.setInfo(respostaLogin.getFilialPadrao().getCodigoFilial(), respostaLogin
                                    .getFilialPadrao().getNomeFilial(), respostaLogin.getFilialPadrao().getBandeira(),
                            respostaLogin.getUsuario().getCodigoUsuario(), respostaLogin.getUsuario().getNomeUsuario());

                    // The saved login record expires ten days from now. For example, on
                    // day-of-year 100 the expiry is day 110, and add rolls into the next year when
                    // the sum passes the year's end.
                    Calendar cal = new GregorianCalendar();

                    // Data de validade: 10 dias
                    cal.add(Calendar.DAY_OF_YEAR, 10);

                    // Marca como padrao a filial selecionada e desmarca as demais
                    for (Filial f : respostaLogin.getFiliais()) {
                        if (f.equals(filialSelecionada)) {
                            f.setPadrao(true);
                        } else {
                            f.setPadrao(false);
                        }
                    }

                    try {
                        // The record is rebuilt from respostaLogin after the padrao flags change,
                        // so toJsonObject stores the new default marking together with the
                        // selected branch code and the new expiry. A failure is shown through
                        // ErrorHandler, while the grids keep their new state.
                        ValidadeOperacao validadeOperacao = new ValidadeOperacao(
                                "efetuarLogin", respostaLogin.getUsuario()
                                .getCodigoUsuario(), respostaLogin.toJsonObject(), cal.getTime(),
                                filialSelecionada.getCodigoFilial());

                        // Atualiza no BD
                        ldmApp.getDatabaseManager().updateValidadeOperacao(validadeOperacao);
                    } catch (Exception e) {
                        ErrorHandler.handle(fragManager, e);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // bem, nao aconteceu nada
            }
        });

        List<Integer> listFun = new ArrayList<>();

        // At startup the enabled ids come from the default branch; unlike
        // atualizarListaFuncionalidades, no id 15 is appended here.
        listFun.addAll(respostaLogin.getFilialPadrao().getFuncionalidades());

        dashboardGridAdapterVeiculos.setHabilitados(listFun);
        dashboardGridAdapterVeiculos.notifyDataSetChanged();

        dashboardGridAdapterPosVendas.setHabilitados(listFun);
        dashboardGridAdapterPosVendas.notifyDataSetChanged();

        dashboardGridAdapterGerencial.setHabilitados(listFun);
        dashboardGridAdapterGerencial.notifyDataSetChanged();

        // An after-sales section with no enabled ids hides both its grid and its title; for the
        // other two sections only the title is toggled here.
        if (dashboardGridAdapterPosVendas.getHabilitados().isEmpty()) {
            gvFuncionalidadesPosVendas.setVisibility(View.GONE);
            tvFuncionalidadesPosVendas.setVisibility(View.GONE);
        } else {
            gvFuncionalidadesPosVendas.setVisibility(View.VISIBLE);
            tvFuncionalidadesPosVendas.setVisibility(View.VISIBLE);
        }
        if (dashboardGridAdapterGerencial.getHabilitados().isEmpty()) {
            tvFuncionalidadesGerencial.setVisibility(View.GONE);
        } else {
            tvFuncionalidadesGerencial.setVisibility(View.VISIBLE);
        }
        if (dashboardGridAdapterVeiculos.getHabilitados().isEmpty()) {
            tvFuncionalidadesVeiculos.setVisibility(View.GONE);
        } else {
            tvFuncionalidadesVeiculos.setVisibility(View.VISIBLE);
        }

        sFiliais = findViewById(R.id.sFiliais);

        // Passes false for checarVersao, where the update menu item passes true; any non-null
        // message from the updater is shown in a dialog.
        atualizaApk(false);

        Intent intent = getIntent();
        if (intent != null) {
            // The launching intent may carry the crash flag; only a true value shows the recovery
            // notice.
            if (intent.hasExtra(RENVITROMobile.KEY_CRASHED) && intent.getBooleanExtra(RENVITROMobile.KEY_CRASHED, false)) {
                DialogHelper.showOkDialog(fragManager, "Atenção", "O aplicativo se recuperou de um erro inesperado " +
                        "e teve que ser reinicializado.\n\nSe o problema persitir, entre em contato " +
                        "com o suporte.", null);
            }
        }
    }

    /**
     * Asks for storage, camera, phone state and network state in one request tagged with
     * REQUEST_PERMISSIONS_CODE.
     */
    private void requestPermissions(){
        ActivityCompat.requestPermissions(this,new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_NETWORK_STATE}, REQUEST_PERMISSIONS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes pass straight to super; an empty permissions array, as
        // when the request is interrupted, closes nothing.
        if(requestCode == REQUEST_PERMISSIONS_CODE){
            for(int i = 0;i<permissions.length;i++){
                // A single denied permission is enough to close the dashboard; with two denials
                // finish is called twice, which has no further effect.
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    this.finish();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Entries are keyed by their feature id so the branch's enabled id list can be matched against
     * them. This requires respostaLogin to be set, since the default branch's flag is read here.
     */
    public Map<Integer, Funcionalidade> criarMapaDeFuncionalidadesVeiculos() throws Exception {

        Map<Integer, Funcionalidade> map = new HashMap<>();

        Funcionalidade f;

        // The service sheet keeps id 1 but switches target: online with default branch flag "TOY"
        // opens LeadDigitalActivity, and any other case, including offline, opens
        // BuscaClienteFichaAtendimentoActivity.
        if (isOnline() && respostaLogin.getFilialPadrao().getBandeira().equals(BANDEIRA_TOYOTA) ) {
            f = new Funcionalidade(1, "Ficha de Atendimento",
                    R.drawable.icone_ficha_atendimento, LeadDigitalActivity.class);
        } else {
            f = new Funcionalidade(1, "Ficha de Atendimento",
                    R.drawable.icone_ficha_atendimento, BuscaClienteFichaAtendimentoActivity.class);
        }

        map.put(f.getIdFuncionalidade(), f);

        f = new Funcionalidade(2, "Consulta de Estoque",
                R.drawable.icone_consulta_estoque, ConsultaEstoqueActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        f = new Funcionalidade(3, "Avaliação de Seminovos",
                R.drawable.icone_avaliacao_seminovo, AvaliacaoSeminovoListaActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        // Proposal approval, id 6, only exists when the configured DMS equals the DMS_APOLLO key
        // or the demo view is on; otherwise an enabled id 6 has no cell to show.
        if (PreferenceHelper.getDevDms(getApplicationContext()).equals(Set.DMS_APOLLO.key())  ||
                PreferenceHelper.isViewDemo(this)) {

            f = new Funcionalidade(6, "Aprovação de Proposta",
                    R.drawable.icone_aprovacao_proposta, AprovacaoPropostaActivity.class);
            map.put(f.getIdFuncionalidade(), f);

        }

        return map;
    }

    /**
     * After-sales features use ids 5, 7, 13, 14 and 15; id 15 is the one
     * atualizarListaFuncionalidades appends on each branch change.
     */
    public Map<Integer, Funcionalidade> criarMapaDeFuncionalidadesPosVendas() throws Exception {

        Map<Integer, Funcionalidade> map = new HashMap<>();

        Funcionalidade f = new Funcionalidade(5, "Check-In de Oficina", R.drawable.icone_checkin,
                CarregamentoCamposCheckinActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        f = new Funcionalidade(7, "Visualização de O.S.", R.drawable.ic_visualizacao_os,
                BuscarValorizacaoActivity.class);
        map.put(f.getIdFuncionalidade(), f);


        f = new Funcionalidade(13, "Encerramento de O.S.",
                R.drawable.ic_encerramento_os, BuscarEncerramentoActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        f = new Funcionalidade(14, "Aprovação de Descontos O.S",
                R.drawable.ic_aprovacao_desconto, AprovacaoDescontoActivity.class);
        map.put(f.getIdFuncionalidade(), f);


        f = new Funcionalidade(15, "Controle de Qualidade",
                R.drawable.ic_visualizacao_os, FiltrarOSCQActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        return map;
    }

    /**
     * Management reports use ids 4, 8 and 9. No id appears in two of the three maps, so one
     * enabled list can be handed to all of them.
     */
    public Map<Integer, Funcionalidade> criarMapaDeFuncionalidadesGerencial() throws Exception {

        Map<Integer, Funcionalidade> map = new HashMap<>();

        Funcionalidade f = new Funcionalidade(4, "Relatório de Faturamento",
                R.drawable.icone_relatorio_faturamento, RelatorioVWActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        f = new Funcionalidade(8, "Relatório do C.Q.", R.drawable.icone_relatorio_faturamento,
                RelatorioCQActivity.class);
        map.put(f.getIdFuncionalidade(), f);

        f = new Funcionalidade(9, "Painel do C.Q.", R.drawable.icone_relatorio_faturamento,
                PainelCQActivity.class);
        map.put(f.getIdFuncionalidade(), f);


        return map;
    }

    /**
     * Re-filters all three grids for the branch at spinner position pos and hides any section
     * whose enabled list ends up empty. For example, a branch with ids [2, 5] becomes [2, 5, 15]:
     * vehicles keeps 2, after-sales keeps 5 and 15, and management, holding none of 4, 8 or 9, is
     * hidden. Errors, such as an out-of-range pos, go to ErrorHandler.
     */
    private void atualizarListaFuncionalidades(int pos) {
        try {
            List<Integer> listFun = new ArrayList<>();
            // Copying into a new list keeps the id appended below out of the branch's own
            // funcionalidades, so repeated calls never pile it up there.
            listFun.addAll(respostaLogin.getFiliais().get(pos).getFuncionalidades());

            // Controle de Qualidade sempre habilitado
            listFun.add(15);


            // All three adapters get the same id list; each one keeps only the ids its own map
            // holds, so an emptiness check can differ per section.
            dashboardGridAdapterVeiculos.setHabilitados(listFun);
            dashboardGridAdapterVeiculos.notifyDataSetChanged();

            dashboardGridAdapterPosVendas.setHabilitados(listFun);
            dashboardGridAdapterPosVendas.notifyDataSetChanged();

            dashboardGridAdapterGerencial.setHabilitados(listFun);
            dashboardGridAdapterGerencial.notifyDataSetChanged();

            if (dashboardGridAdapterPosVendas.getHabilitados().isEmpty()) {
                gvFuncionalidadesPosVendas.setVisibility(View.GONE);
                tvFuncionalidadesPosVendas.setVisibility(View.GONE);
            } else {
                gvFuncionalidadesPosVendas.setVisibility(View.VISIBLE);
                tvFuncionalidadesPosVendas.setVisibility(View.VISIBLE);
            }
            if (dashboardGridAdapterGerencial.getHabilitados().isEmpty()) {
                gvFuncionalidadesGerencial.setVisibility(View.GONE);
                tvFuncionalidadesGerencial.setVisibility(View.GONE);
            } else {
                gvFuncionalidadesGerencial.setVisibility(View.VISIBLE);
                tvFuncionalidadesGerencial.setVisibility(View.VISIBLE);
            }

            if (dashboardGridAdapterVeiculos.getHabilitados().isEmpty()) {
                gvFuncionalidadesVeiculos.setVisibility(View.GONE);
                tvFuncionalidadesVeiculos.setVisibility(View.GONE);
            } else {
                gvFuncionalidadesVeiculos.setVisibility(View.VISIBLE);
                tvFuncionalidadesVeiculos.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorHandler.handle(fragManager, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_dashboard, menu);
        // The notifications item is kept so onPrepareOptionsMenu and the notifications click can
        // update it. The system creates the menu before preparing it, so the field is set by then.
        menuItem = menu.findItem(R.id.notificacoes_actbar);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        try {
            // Runs each time the menu is prepared, reloading notifications from the database into
            // the kept item.
            NotificacaoController.carregarNotificacoes(ldmApp.getDatabaseManager(), menuItem);
        } catch (JSONException e) {
            ErrorHandler.handle(fragManager, e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ajuda_actbar:
                ActionBarManager.help(fragManager, "Clique no ícone da aplicação desejada para acessar a mesma.");

                break;
            case R.id.configuracoes_actbar:
                // Records this class as the caller of the settings screen, right after asking
                // ActionBarManager to open it.
                ActionBarManager.config(ldmApp.getConfigClass(), this, false);
                ConfiguracaoActivity.setChamador(this.getClass().getName());

                break;
            case R.id.sair_actbar:
                ActionBarManager.exit(ldmApp.getLoginClass(), this);

                break;
            case R.id.atualiza_actbar:
                // Passes true for checarVersao, unlike the startup call in onCreate.
                atualizaApk(true);
                break;
            case R.id.notificacoes_actbar:
                try {
                    // Tapping the notifications item marks the notifications as read through the
                    // kept item; a JSON failure is only reported.
                    NotificacaoController.marcarNotificacoesComoLidas(ldmApp.getDatabaseManager(), menuItem);
                } catch (JSONException e) {
                    ErrorHandler.handle(fragManager, e);
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the dashboard; it asks for confirmation, and on confirm SairListener
        // calls sair.
        DialogHelper.showConfirmDialog(fragManager, "Sair do Linx DMS Mobile",
                "Deseja sair da aplicação? (Você continuará com o login ativo)", new SairListener(), null);
    }

    private class SairListener extends BaseOnClickListener {
        @Override
        public void onClick(DialogInterface di, int i) {
            sair();
        }
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity and the login stay
     * in place.
     */
    public void sair() {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        startActivity(intent);
    }

    private void atualizaApk(boolean checarVersao) {
        // The callback returns null because the updater expects a return value; a null message
        // means there is nothing to show.
        appUpdater.update(checarVersao, mensagem -> {
            if (mensagem != null) {
                DialogHelper.showOkDialog(getFragmentManager(), "Atualização", mensagem, null);
            }
            return null;
        });
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a connection still being set up as online; no active network means offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
