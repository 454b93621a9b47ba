// Stand-in for the maker's linx.lib library (see README): hands an ACRA crash report to the device's e-mail app.
package linx.lib.util;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class EmailSender implements ReportSender {
    private final Context context;

    public EmailSender(Context context) {
        this.context = context;
    }

    @Override
    public void send(CrashReportData relatorio) {
        StringBuilder texto = new StringBuilder();
        for (Map.Entry<ReportField, String> campo : relatorio.entrySet()) {
            texto.append(campo.getKey()).append(": ").append(campo.getValue()).append('\n');
        }
        Intent email = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                .putExtra(Intent.EXTRA_SUBJECT, "Relatório de erro " + relatorio.getProperty(ReportField.PACKAGE_NAME))
                .putExtra(Intent.EXTRA_TEXT, texto.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(email);
    }
}
