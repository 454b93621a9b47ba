/*
 * Sets up the application process: it wires crash reporting (the DMS error handler, ACRA with an
 * email sender and a process-wide uncaught-exception handler), opens the local database and fills
 * AppPreferences from the build version and the default shared preferences. Library code reaches
 * the database, the login screen and the config screen through the BravosMobileApp getters. Static
 * fields hold the session's user, password and selected branch for other screens to share.
 * onCreate must run before getDatabaseManager or createDatabase, because dbManager is only
 * assigned there.
 */
package br.renvitro.linx;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import br.renvitro.linx.configuracoes.ConfiguracaoActivity;
import br.renvitro.linx.login.LoginActivity;
import br.linx.dmscore.AppPreferences;
import br.linx.dmscore.updater.AppUpdater;
import br.linx.dmscore.util.DMSErrorHandler;
import br.linx.dmscore.util.IOUtilities;

import java.util.Arrays;

import linx.lib.BravosMobileApp;
import linx.lib.db.DatabaseManager;
import linx.lib.model.Filial;
import linx.lib.util.EmailSender;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reports silently with only the listed fields, and onCreate routes the sending to
 * EmailSender.
 */
@ReportsCrashes(
        formKey="",
        mode = ReportingInteractionMode.SILENT,
        customReportContent = {
                ReportField.USER_CRASH_DATE,
                ReportField.PACKAGE_NAME,
                ReportField.APP_VERSION_NAME,
                ReportField.BRAND,
                ReportField.PHONE_MODEL,
                ReportField.ANDROID_VERSION,
                ReportField.STACK_TRACE
        }
)
public class RENVITROMobile extends MultiDexApplication implements BravosMobileApp {
    private DatabaseManager dbManager;

	public static final String LOG_TAG = "RenvitroMobile";
	public static final String DATABASE_NAME = "RenvitroMobile";
	public static final int DATABASE_VERSION = 1;
	public static final String KEY_CRASHED = "crashed";

	// These statics live only as long as the process, so handleUncaughtException's exit clears
	// them.
	public static int PosicaoSpinnerFilial=0;
	public static String user,pass;
	public static Filial FilialOnline=null;

	@Override
	public void onCreate() {
	    super.onCreate();

        new DMSErrorHandler(this, BuildConfig.APP_SECRET);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

	    Context context = getApplicationContext();

	    // ACRA.init runs before ErrorReporter.getInstance so that the sender is attached to an
	    // initialised reporter.
	    ACRA.init(this);
	    EmailSender emailSender = new EmailSender(context);
        ErrorReporter.getInstance().setReportSender(emailSender);
		dbManager = new DatabaseManager(context, DATABASE_NAME, DATABASE_VERSION);

        AppPreferences.setup(context);
        // All three values come from the single VERSION_NAME string, which AppUpdater splits.
        AppPreferences.setApp_version(AppUpdater.getBuild(BuildConfig.VERSION_NAME));
        AppPreferences.setApp_hash(AppUpdater.getHash(BuildConfig.VERSION_NAME));
        AppPreferences.setApp_release_date(AppUpdater.getDate(BuildConfig.VERSION_NAME));
        // Both flags default to false when the user has never set them.
        AppPreferences.setMonitor_sql(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("monitor_sql", false));
        AppPreferences.setReport_log(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("report_log", false));

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
	}

	// Writes the thread, throwable and stack trace to a log through IOUtilities and passes
	// Exceptions (not Errors) on to DMSErrorHandler. It then starts LoginActivity in a fresh task
	// with KEY_CRASHED set and ends the process with status 1.
	public void handleUncaughtException( Thread thread, Throwable e ) {
		IOUtilities.logger(getApplicationContext(), thread.toString()+"\n"+e+"\n"+Arrays.toString(e.getStackTrace())+"\n"+e.toString());
        if( e instanceof Exception )
            DMSErrorHandler.Crash((Exception) e);

		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		// NEW_TASK is required when starting an activity from the application context, and
		// CLEAR_TASK drops the crashed back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.putExtra(KEY_CRASHED, true);
		startActivity(intent);

		System.exit(1);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		dbManager.close();
	}

    public static Filial getFilial(){
        return FilialOnline;
    }

    public static void debugLog(String tag, String message) {
        // An empty tag falls back to LOG_TAG, and a null tag throws NullPointerException here.
        if (tag.equals(""))
            Log.d(LOG_TAG, message);
        else
            Log.d(tag, message);
    }

    public static void debugLog(String message) {
        RENVITROMobile.debugLog("", message);
    }

    @Override
    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public Class<?> getConfigClass() {
        return ConfiguracaoActivity.class;
    }

    @Override
    public Class<?> getLoginClass() {
        return LoginActivity.class;
    }

    @Override
    public DatabaseManager getDatabaseManager() {
        return dbManager;
    }

    @Override
    public boolean createDatabase() {
        // A new manager is built only when drop succeeds, reopening the database under the same
        // name and version. On failure the old manager stays in place and the method returns
        // false.
        if(dbManager.drop()){
            dbManager = new DatabaseManager(getApplicationContext(), DATABASE_NAME, DATABASE_VERSION);
            return true;
        }
        return false;
    }

    // True only for density above 0.75 on a display wider than 800 and taller than 700 pixels in
    // its current orientation. For example, 1280x800 at density 1.0 passes, but 800x1280 fails on
    // width.
    public static boolean isLandscapeOnly(Context context){
        DisplayMetrics metrics = new DisplayMetrics();

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        return context.getResources().getDisplayMetrics().density > 0.75 && width > 800 && height > 700;
    }

}
