// Stand-in for the maker's crash-reporting service (br.linx.dmscore): each report is recorded locally, in the app's
// file crashes.txt, with the branch and user given to setInfo; nothing is sent anywhere.
package br.linx.dmscore.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class DMSErrorHandler {
    public static final String CRASHES = "crashes.txt";
    private static Context context;
    private static String info = "";

    public DMSErrorHandler(Context context, String appSecret) {
        DMSErrorHandler.context = context.getApplicationContext();
    }

    public static void setInfo(String codigoFilial, String nomeFilial, String bandeira, String codigoUsuario,
                               String nomeUsuario) {
        info = "Filial: " + codigoFilial + " " + nomeFilial + " (" + bandeira + ")\nUsuário: " + codigoUsuario + " "
                + nomeUsuario + "\n";
    }

    public static void Crash(Exception e) {
        StringWriter pilha = new StringWriter();
        e.printStackTrace(new PrintWriter(pilha));
        IOUtilities.anexar(context, CRASHES, new Date() + "\n" + info + pilha + "\n");
    }
}
