/*
 * Drives the sign-in screen: it collects a login and password, sends them to the DMS server as a
 * background post task, and then runs the post-login chain on success. That chain checks the
 * default branch, stores preferences and credentials, fetches an OAuth-style token, schedules its
 * renewal, and loads PPS parameters before opening the dashboard. Legacy PostTask calls report
 * back through onTaskFinished. The RxJava repository calls, built in initServices, report back on
 * the main thread and are collected in one CompositeDisposable. A login task still running across
 * a configuration change is detached and handed to the new instance.
 */
package br.renvitro.linx.login;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import br.renvitro.linx.RENVITROMobile;
import br.renvitro.linx.R;
import br.renvitro.linx.aprovacaoDescontosOs.NotificationService;
import br.renvitro.linx.configuracoes.ConfiguracaoActivity;
import br.renvitro.linx.dashboard.DashboardActivity;
import br.linx.dmscore.AppPreferences;
import br.linx.dmscore.api.Api;
import br.linx.dmscore.api.ApiLinxDMS;
import br.linx.dmscore.api.ApiLinxDMSDemo;
import br.linx.dmscore.model.token.TokenResponse;
import br.linx.dmscore.repository.monitorsql.MonitorsqlRepository;
import br.linx.dmscore.repository.pps.PpsRepository;
import br.linx.dmscore.repository.token.TokenRepository;
import br.linx.dmscore.repositoryImp.monitorsql.MonitorsqlRepositoryImpl;
import br.linx.dmscore.repositoryImp.pps.PpsRepositoryImpl;
import br.linx.dmscore.repositoryImp.token.TokenRepositoryImpl;
import br.linx.dmscore.service.monitorsql.MonitorsqlService;
import br.linx.dmscore.service.pps.PpsService;
import br.linx.dmscore.service.token.TokenService;
import br.linx.dmscore.util.DMSErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import linx.lib.BravosMobileApp;
import linx.lib.model.EntradaLogin;
import linx.lib.model.Filial;
import linx.lib.model.ValidadeOperacao;
import linx.lib.model.VersaoBanco;
import linx.lib.model.configuracao.Set;
import linx.lib.model.login.RespostaLogin;
import linx.lib.util.AlertaResponseUtil;
import linx.lib.util.ErrorHandler;
import linx.lib.util.PreferenceHelper;
import linx.lib.util.net.AdequacoesWSJava;
import linx.lib.util.net.OnPostTaskListener;
import linx.lib.util.net.PostTask;
import linx.lib.util.net.Service;
import linx.lib.util.net.ServiceException;
import linx.lib.util.ui.ActionBarManager;
import linx.lib.util.ui.BaseOnClickListener;
import linx.lib.util.ui.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnPostTaskListener, so every PostTask started here reports back to
 * onTaskFinished, which tells the operations apart by Service.Operation.
 */
public class LoginActivity extends Activity implements OnPostTaskListener {

    private static final String EFETUAR_LOGIN_MSG = "Efetuando login...";
    /**
     * Static, so the database version set by the BUSCA_VERSAO_BD callback outlives this instance
     * and is readable elsewhere as LoginActivity.versaoBanco; it stays null until a parseable
     * response arrives.
     */
    public static VersaoBanco versaoBanco;
    private String codigoDispositivo;
    private Activity loginActivity;
    private CheckBox cbLogin;
    /**
     * Must match the code checked in onRequestPermissionsResult, or the permission results would
     * be ignored.
     */
    private int REQUEST_PERMISSIONS_CODE = 120;
    /**
     * Taken from the launching intent's KEY_CRASHED extra and passed on unchanged to the dashboard
     * intent.
     */
    private boolean crashed;

    /**
     * Non-null only while a login request is pending; processEfetuarLogin clears it, and
     * onRetainNonConfigurationInstance uses it to decide what to carry across a rotation.
     */
    private PostTask efetuarLoginTask;
    private PostTask versaoBancoTask;
    private EntradaLogin login;
    private RespostaLogin respostaLogin;
    private OnPostTaskListener listener;

    private MonitorsqlRepository monitorsqlRepository;
    private TokenRepository tokenRepository;
    private PpsRepository ppsRepository;

    /**
     * Collects every token, PPS and monitor SQL subscription started here, including the periodic
     * refreshes run from the scheduler thread.
     */
    CompositeDisposable compositeDisposable;

    private FragmentManager fragManager;
    private BravosMobileApp ldmApp;

    private EditText etLogin;
    private EditText etSenha;
    private ImageView ivLogo;
    private Button btEntrar;
    /**
     * A single thread that runs refreshToken at a fixed rate once a token has been obtained.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);


    /**
     * The steps run in a set order: services are built before any click can start a login, and
     * views exist before setListeners and the retained-task check use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
        ldmApp = (BravosMobileApp) getApplication();
        loginActivity = this;
        fragManager = this.getFragmentManager();
        listener = this;
        // Sent to the server inside EntradaLogin as the device code on every login attempt.
        codigoDispositivo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PreferenceHelper.setDevDms(this.getApplicationContext(), Set.DMS_APOLLO.key());

        compositeDisposable = new CompositeDisposable();
        initServices();

        setupView();
        setListeners();

        // Receives the object returned by onRetainNonConfigurationInstance on the previous
        // instance; a pending EFETUAR_LOGIN task is re-attached so its result reaches this new
        // activity and listener.
        Object retained = getLastNonConfigurationInstance();
        if (retained instanceof PostTask) {
            PostTask task = (PostTask) retained;
            switch (task.getOperation()) {
                case EFETUAR_LOGIN:
                    efetuarLoginTask = task;
                    efetuarLoginTask.attach(loginActivity, listener);
                    break;
            }
        }
    }

    /**
     * Builds one Api for the configured base URL and derives all three repositories from it. In
     * demo mode the demo Api replaces it, so the repositories talk to the same base URL through
     * the demo implementation. If a constructor throws IllegalArgumentException, the repository
     * fields keep whatever values they had before.
     */
    private void initServices() {
        try {
            Api api = new ApiLinxDMS(PreferenceHelper.getBaseUrl(this), "/LinxDms/", true);
            if (PreferenceHelper.isViewDemo(getApplicationContext())) {
                api = new ApiLinxDMSDemo(PreferenceHelper.getBaseUrl(this), "/LinxDms/", getApplicationContext(), true);
            }

            monitorsqlRepository = new MonitorsqlRepositoryImpl(api.createService(MonitorsqlService.class));
            tokenRepository = new TokenRepositoryImpl(api.createService(TokenService.class));
            ppsRepository = new PpsRepositoryImpl(api.createService(PpsService.class));

        } catch (IllegalArgumentException illegalArgumentException) {
        }
    }

    private void disableHomeIcon() {
        getActionBar().setHomeButtonEnabled(false);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    /**
     * Runs on every return to the screen: it picks the logo for demo or normal mode, and with
     * auto-login on it refills the saved credentials and clicks Entrar at once. It also rebuilds
     * the services from the current base URL and demo flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PreferenceHelper.isViewDemo(getApplicationContext())) {
            ivLogo.setImageResource(R.drawable.logo_demo_audi);
        } else {
            ivLogo.setImageResource(R.drawable.logo);
        }

        if(PreferenceHelper.isAutoLogin(getApplicationContext())) {
            etLogin.setText(PreferenceHelper.getUsername(getApplicationContext()));
            etSenha.setText(PreferenceHelper.getPassword(getApplicationContext()));
            btEntrar.performClick();
        }
        initServices();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.ajuda_actbar:

                ActionBarManager.help(fragManager, "Insira Login e Senha e clique no botão de 'Entrar'");
                break;

            case R.id.configuracoes_actbar:

                ActionBarManager.config(ldmApp.getConfigClass(), loginActivity, true);
                // Records this class name as the caller of the settings screen opened by
                // ActionBarManager.config just before.
                ConfiguracaoActivity.setChamador(LoginActivity.this.getClass().getName());
                break;
        }
        return true;
    }

    /**
     * Back sends the user to the home screen with an ACTION_MAIN/CATEGORY_HOME intent instead of
     * finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Intent callHome = new Intent();
        callHome.setAction(Intent.ACTION_MAIN);
        callHome.addCategory(Intent.CATEGORY_HOME);
        startActivity(callHome);
    }

    /**
     * A login result is handled only when the task reports success; a failed EFETUAR_LOGIN falls
     * through both branches and leaves efetuarLoginTask set. A version result is parsed whether or
     * not success is true, as long as some text came back.
     */
    @Override
    public void onTaskFinished(String result, Object id, Service.Operation operation, boolean success) {
        if (operation == Service.Operation.EFETUAR_LOGIN && success) {
            processEfetuarLogin(result);
        } else if (operation == Service.Operation.BUSCA_VERSAO_BD) {
            if (result != null) {
                try {
                    versaoBanco = new VersaoBanco(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Asks for all four permissions in one request; the answer arrives in
     * onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
     */
    private void requestPermissions() {

        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                },
                REQUEST_PERMISSIONS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                // A single denied permission closes the activity; for example grants {GRANTED,
                // DENIED, GRANTED, GRANTED} call finish() because of CAMERA.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    this.finish();
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Orientation and the crashed flag are read before setContentView, and the view references are
     * taken right after it, since findViewById needs the inflated layout.
     */
    private void setupView() {
        if (RENVITROMobile.isLandscapeOnly(this.getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(RENVITROMobile.KEY_CRASHED)) {
            crashed = intent.getBooleanExtra(RENVITROMobile.KEY_CRASHED, false);
        }

        disableHomeIcon();

        setContentView(R.layout.login_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btEntrar = findViewById(R.id.btEntrar);
        cbLogin = findViewById(R.id.cbLogin);
        etLogin = findViewById(R.id.etLogin);
        etSenha = findViewById(R.id.etSenha);
        ivLogo = findViewById(R.id.ivLogo);

        // With auto-login off, both fields are cleared and focus goes to the login field; the
        // checkbox state then mirrors the same preference.
        if (PreferenceHelper.isAutoLogin(getApplicationContext())) {
            etLogin.setText(PreferenceHelper.getUsername(getApplicationContext()));
            etSenha.setText(PreferenceHelper.getPassword(getApplicationContext()));
        } else{
            etLogin.setText("");
            etLogin.requestFocus();
            etSenha.setText("");
        }

        cbLogin.setChecked(PreferenceHelper.isAutoLogin(getApplicationContext()));
    }

    private void setListeners() {

        btEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The version request is started first, and efetuarLogin still runs if starting it
                // throws, so the login never depends on the version lookup.
                try {
                    getVersaoTask();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                efetuarLogin();
            }

        });
    }

    /**
     * setaAdequacoesAndroid always returns true in the code shown, so this method always builds
     * and sends the request. The login text is trimmed but the password is sent exactly as typed.
     */
    private void efetuarLogin() {
        if (setaAdequacoesAndroid()) {
            try {
                login = new EntradaLogin();
                login.setLogin(etLogin.getText().toString().trim());
                login.setSenha(etSenha.getText().toString());
                login.setCodigoDispositivo(codigoDispositivo);

                // The JSON body is posted under EFETUAR_LOGIN, and the reply comes back through
                // onTaskFinished into processEfetuarLogin.
                efetuarLoginTask = new PostTask(loginActivity, listener, login.toJsonObject().toString(),
                        Service.Operation.EFETUAR_LOGIN, EFETUAR_LOGIN_MSG);
                efetuarLoginTask.execute();
            } catch (JSONException e) {
                ErrorHandler.handle(fragManager, e);
            }
        }
    }

    /**
     * The task reference is cleared first so a later rotation does not retain a finished task. A
     * null result is treated as a connection problem and handled with a route to the settings
     * screen. Text that AlertaResponseUtil flags as an alert stops here without parsing.
     */
    private void processEfetuarLogin(String result) {
        efetuarLoginTask = null;
        if (result != null) {
            try {
                if (!AlertaResponseUtil.possuiAlerta(this, result, null)) {
                    respostaLogin = new RespostaLogin(new JSONObject(result));
                    // The server error code picks the path. 0 continues straight to succeedLogin.
                    // 2031 shows a warning whose OK button (ExpirationWarningListener) continues
                    // to succeedLogin, using the server's first message when one exists. Any other
                    // code, such as 1, is shown as a ServiceException.
                    switch (respostaLogin.getResposta().getErro()) {
                        case 0: // sucesso no login
                            succeedLogin();
                            break;
                        case 2031: // chave de liberação dos serviços mobile perto de expirar
                            if (respostaLogin.getResposta().getMensagens().size() > 0) {
                                DialogHelper.showOkDialog(fragManager, "Atenção!", respostaLogin.getResposta().getMensagens().get(0),
                                        new ExpirationWarningListener());
                            } else {
                                DialogHelper.showOkDialog(fragManager, "Atenção!", "A chave de liberação dos serviços mobile irá expirar em breve.",
                                        new ExpirationWarningListener());
                            }

                            break;
                        default: // erro no login
                            ErrorHandler.handle(fragManager, new ServiceException(respostaLogin.getResposta()));
                            break;
                    }
                }
            } catch (JSONException je) {
                // A reply that is not valid login JSON is shown to the user as an error carrying
                // the raw response text.
                ErrorHandler.handle(fragManager, new Exception(result));
            }
        } else {
            ErrorHandler.handleSetting(fragManager, new ServiceException(), ldmApp.getConfigClass(), loginActivity);
        }
    }

    /**
     * Requests a token with the "password" grant and the typed credentials. On a value it stores
     * the token, starts the renewal schedule and then continues app setup. The progress dialog is
     * dismissed on error or on completion.
     */
    private void obterTokenLogin() {
        DialogHelper.showProgressDialog(getFragmentManager(), "Obtendo token de acesso...");
        compositeDisposable.add(tokenRepository.token("password", etLogin.getText().toString().trim(), etSenha.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    guardarTokenLogin(response);
                    inicializarSchedulerRefreshToken();
                    inicializarApp();
                }, throwable -> {
                    DialogHelper.dismissProgressDialog(getFragmentManager());
                    if (throwable instanceof Exception)
                        ErrorHandler.handle(getFragmentManager(), (Exception) throwable);
                    else
                        ErrorHandler.handle(getFragmentManager(), new Exception(throwable));
                }, () -> {
                    DialogHelper.dismissProgressDialog(getFragmentManager());
                }));
    }

    /**
     * Copies access token, token type and expiry in seconds into the shared AppPreferences
     * singleton, where refreshToken and other code read them.
     */
    private void guardarTokenLogin(TokenResponse response) {
        AppPreferences.INSTANCE.setToken(response.getAccess_token());
        AppPreferences.INSTANCE.setToken_type(response.getToken_type());
        AppPreferences.INSTANCE.setExpires_token_in(response.getExpires_token_in());
    }


    /**
     * Both the first delay and the period are the stored expiry minus 120 seconds; for an expiry
     * of 3600 the first renewal runs after 3480 s and then every 3480 s.
     */
    private void inicializarSchedulerRefreshToken() {
        Runnable task = new Runnable() {
            public void run() {
                refreshToken();
            }
        };
        // renova o token 120 segundos antes de expirar
        scheduler.scheduleAtFixedRate(task, AppPreferences.INSTANCE.getExpires_token_in()-120, AppPreferences.INSTANCE.getExpires_token_in()-120, TimeUnit.SECONDS);
    }

    /**
     * Repeats the password grant with the credentials saved in AppPreferences by succeedLogin, not
     * with the current field text, and overwrites the stored token on success. It runs on the
     * scheduler thread but its results are observed on the main thread.
     */
    private void refreshToken() {
        compositeDisposable.add(tokenRepository.token("password", AppPreferences.INSTANCE.getUsername(), AppPreferences.INSTANCE.getPassword()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    guardarTokenLogin(response);

                }, throwable -> {

                    if (throwable instanceof Exception)
                        ErrorHandler.handle(getFragmentManager(), (Exception) throwable);
                    else
                        ErrorHandler.handle(getFragmentManager(), new Exception(throwable));
                }));
    }

    /**
     * Needs respostaLogin from the successful login. The monitor SQL sequence is fetched only when
     * monitoring is on and no sequence is stored yet, and that fetch is not waited for before the
     * PPS step starts.
     */
    private void inicializarApp() {
        if (AppPreferences.INSTANCE.getMonitor_sql()) {
            if (AppPreferences.INSTANCE.getId_seq_monitor_sql() == null) {
                obterIdSeqMonitorSql(respostaLogin.getUsuario().getCodigoUsuario());
            }
        }

        // Hands the default branch and user identity to DMSErrorHandler so later DMS error reports
        // carry them.
        DMSErrorHandler.setInfo(respostaLogin.getFilialPadrao().getCodigoFilial(),
                respostaLogin.getFilialPadrao().getNomeFilial(),
                respostaLogin.getFilialPadrao().getBandeira(),
                respostaLogin.getUsuario().getCodigoUsuario(),
                respostaLogin.getUsuario().getNomeUsuario());

        obterUrlPps();
    }

    /**
     * Uses the company and dealer codes of RENVITROMobile.FilialOnline, set in succeedLogin,
     * parsed as integers. Only after the PPS parameters are stored does it start
     * NotificationService and open the dashboard, which receives the crashed flag.
     */
    private void obterUrlPps() {
        DialogHelper.showProgressDialog(getFragmentManager(), "Obtendo informações do serviço PPS...");
        compositeDisposable.add(ppsRepository.obterParametrosPps(Integer.parseInt(RENVITROMobile.FilialOnline.getCodigoEmpresa()), Integer.parseInt(RENVITROMobile.FilialOnline.getCodigoRevenda())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    AppPreferences.INSTANCE.setParametros_pps(response);
                    Intent intent = new Intent(this, NotificationService.class);
                    startService(intent);

                    Intent i = new Intent(loginActivity, DashboardActivity.class);
                    i.putExtra(RENVITROMobile.KEY_CRASHED, crashed);
                    startActivity(i);
                }, throwable -> {
                    DialogHelper.dismissProgressDialog(getFragmentManager());
                    if (throwable instanceof Exception)
                        ErrorHandler.handle(getFragmentManager(), (Exception) throwable);
                    else
                        ErrorHandler.handle(getFragmentManager(), new Exception(throwable));
                }, () -> {
                    DialogHelper.dismissProgressDialog(getFragmentManager());
                }));
    }

    /**
     * Sets the DMS preference to DMS_APOLLO on every login attempt. Outside demo mode it also
     * turns off the Java web service flag; both paths return true.
     */
    private boolean setaAdequacoesAndroid() {

        PreferenceHelper.setDevDms(loginActivity, Set.DMS_APOLLO.key());

        if (PreferenceHelper.isViewDemo(getApplicationContext())) {
            return true;
        }

        AdequacoesWSJava.setWsJava(false);
        return true;
    }

    /**
     * Runs after a code 0 reply or after the expiration warning is accepted. In demo mode every
     * branch is set to the AUDI flag first, so the default branch always passes the check below.
     * With a null default branch nothing further happens and no token is requested.
     */
    private void succeedLogin() {
        try {
            PreferenceHelper.setCodigoUsuarioLogado(loginActivity, respostaLogin.getUsuario().getCodigoUsuario());
            Date dataMov = new Date();
            Filial filialPadrao = respostaLogin.getFilialPadrao();

            if (PreferenceHelper.isViewDemo(LoginActivity.this)) {
                for (Filial f : respostaLogin.getFiliais()) {
                    f.setBandeira("AUDI");
                }
            }

            if (filialPadrao != null) {
                if (PreferenceHelper.isViewDemo(LoginActivity.this) || filialPadrao.getBandeira().equals("AUDI")) {

                    // Saves the whole login response, keyed by operation name, user and branch
                    // code, with the current time for validity tracking.
                    ValidadeOperacao validade = new ValidadeOperacao("efetuarLogin", respostaLogin.getUsuario().getCodigoUsuario(), respostaLogin.toJsonObject(), dataMov, filialPadrao.getCodigoFilial());
                    ldmApp.getDatabaseManager().updateValidadeOperacao(validade);
                    RENVITROMobile.FilialOnline = filialPadrao;
                    // indexOf returns -1 when the default branch is not found in the branch list.
                    RENVITROMobile.PosicaoSpinnerFilial = respostaLogin.getFiliais().indexOf(RENVITROMobile.FilialOnline);

                    // With the checkbox ticked the typed credentials are remembered for
                    // auto-login; unticked, the username and password preferences revert to their
                    // Set defaults.
                    PreferenceHelper.setAutoLogin(getApplicationContext(), cbLogin.isChecked());
                    PreferenceHelper.setUsername(getApplicationContext(), cbLogin.isChecked() ?
                            etLogin.getText().toString() : Set.USERNAME.defValue());
                    PreferenceHelper.setPassword(getApplicationContext(), cbLogin.isChecked() ?
                            etSenha.getText().toString() : Set.PASSWORD.defValue());
                    PreferenceHelper.setUsuarioNotificacao(getApplicationContext(),
                            respostaLogin.getUsuario().getCodigoUsuario(), RENVITROMobile.FilialOnline);

                    // These always take the typed values, whatever the checkbox says, because
                    // refreshToken reads them for every renewal.
                    AppPreferences.INSTANCE.setUsername(etLogin.getText().toString());
                    AppPreferences.INSTANCE.setPassword(etSenha.getText().toString());
                    AppPreferences.INSTANCE.setCod_user(respostaLogin.getUsuario().getCodigoUsuario());
                    obterTokenLogin();
                } else {
                    DialogHelper.showOkDialog(getFragmentManager(), "Atenção!", "Usuário não cadastrado em filial Audi", null);
                }
            }
        } catch (JSONException e) {
            ErrorHandler.handle(fragManager, e);
        }
    }

    /**
     * Stores the sequence returned for the numeric user code; a non-numeric code makes
     * Integer.parseInt throw before any request is made.
     */
    private void obterIdSeqMonitorSql(String codigoUsuario) {
        compositeDisposable.add(monitorsqlRepository.monitorSql(Integer.parseInt(codigoUsuario)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    AppPreferences.INSTANCE.setId_seq_monitor_sql(response);
                }, throwable -> {

                    if (throwable instanceof Exception)
                        ErrorHandler.handle(getFragmentManager(), (Exception) throwable);
                    else
                        ErrorHandler.handle(getFragmentManager(), new Exception(throwable));
                }));
    }

    /**
     * Pairs with the retained-object check in onCreate: a pending login task is detached from this
     * dying instance and returned so it can be re-attached; otherwise nothing is carried over.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        if (efetuarLoginTask != null) {
            efetuarLoginTask.detach();
            return efetuarLoginTask;
        }
        return null;
    }

    /**
     * OK handler for the key-expiration warning (code 2031); it continues the normal success path.
     */
    private class ExpirationWarningListener extends BaseOnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            succeedLogin();
        }
    }

    /**
     * Creates and executes the BUSCA_VERSAO_BD task on a new thread. join() blocks the calling
     * thread only until run() returns, and the parsed version arrives separately through
     * onTaskFinished.
     */
    private void getVersaoTask() throws JSONException, InterruptedException {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                versaoBancoTask = new PostTask(loginActivity, listener, "", Service.Operation.BUSCA_VERSAO_BD);
                versaoBancoTask.execute();
            }
        });
        t.start();
        t.join();
    }
}
