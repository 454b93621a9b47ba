// Stand-in for the maker's br.linx.dmscore library (see README): the app's log file and stream reading.
package br.linx.dmscore.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class IOUtilities {
    public static final String LOG = "log.txt";

    public static void logger(Context context, String mensagem) {
        anexar(context, LOG, new Date() + " " + mensagem + "\n");
    }

    /** Appends the text to a file of the app's files folder. */
    public static void anexar(Context context, String arquivo, String texto) {
        try (FileOutputStream saida = context.openFileOutput(arquivo, Context.MODE_APPEND)) {
            saida.write(texto.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("IOUtilities", "Falha ao gravar " + arquivo, e);
        }
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String ler(InputStream entrada) throws IOException {
        try (InputStream in = entrada) {
            ByteArrayOutputStream saida = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                saida.write(buffer, 0, n);
            }
            return saida.toString("UTF-8");
        }
    }
}
