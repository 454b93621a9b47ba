/*
 * Covers both crash paths. The first is the default uncaught-exception handler, which logs, writes
 * a crash report with the branch and user given to DMSErrorHandler.setInfo, exits with status 1
 * and restarts at the login screen flagged as crashed. The second is EmailSender, which turns an
 * ACRA report into a send intent.
 */
package br.renvitro.linx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.renvitro.linx.login.LoginActivity;
import br.linx.dmscore.util.DMSErrorHandler;
import br.linx.dmscore.util.IOUtilities;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import linx.lib.util.EmailSender;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;

public class CrashTest extends TesteBase {

    private String arquivo(String nome) throws Exception {
        // Reads a whole file from the app's files directory as UTF-8; a missing file throws and
        // fails the test.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), nome).toPath()), "UTF-8");
    }

    @Test
    public void erroNaoTratadoReiniciaNoLogin() throws Exception {
        DMSErrorHandler.setInfo("1", "Audi Centro", "AUDI", "7", "Ana Souza");
        // Keeps the handler's System.exit from ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only the exit is blocked.
            @Override
            public void checkPermission(Permission permissao) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Called on the test thread, the handler runs synchronously here; the
            // SecurityException from checkExit shows it reached System.exit(1).
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("falha de teste"));
        } catch (SecurityException esperada) {
            assertEquals("exit 1", esperada.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(arquivo(IOUtilities.LOG).contains("falha de teste"));
        // The report holds the branch with its bandeira in parentheses, then the user code and
        // name, then the exception line.
        assertTrue(arquivo(DMSErrorHandler.CRASHES).contains("Audi Centro (AUDI)\nUsuário: 7 Ana Souza\njava.lang.IllegalStateException: falha de teste"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(RENVITROMobile.KEY_CRASHED, false));
    }

    @Test
    public void relatorioDoAcraVaiPorEmail() throws Exception {
        CrashReportData relatorio = new CrashReportData();
        relatorio.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: falha de teste");
        // send starts the activity itself, so Robolectric records an ACTION_SEND intent whose text
        // carries the stack trace.
        new EmailSender(app).send(relatorio);
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: falha de teste"));
    }
}
