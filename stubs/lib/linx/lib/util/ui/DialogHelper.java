// Stand-in for the maker's linx.lib library (see README): dialogs shown on the given FragmentManager.
package linx.lib.util.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogHelper {
    private static final String PROGRESSO = "progresso";

    public static class Dialogo extends DialogFragment {
        private String titulo;
        private String mensagem;
        private DialogInterface.OnClickListener sim;
        private DialogInterface.OnClickListener nao;
        private boolean confirma;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (titulo == null) {
                ProgressDialog progresso = new ProgressDialog(getActivity());
                progresso.setMessage(mensagem);
                return progresso;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(titulo).setMessage(mensagem)
                    .setPositiveButton(confirma ? "Sim" : "Ok", sim);
            if (confirma) {
                builder.setNegativeButton("Não", nao);
            }
            return builder.create();
        }
    }

    private static void mostrar(FragmentManager fragManager, String titulo, String mensagem, BaseOnClickListener sim,
                                BaseOnClickListener nao, boolean confirma, String tag) {
        Dialogo dialogo = new Dialogo();
        dialogo.titulo = titulo;
        dialogo.mensagem = mensagem;
        dialogo.sim = sim;
        dialogo.nao = nao;
        dialogo.confirma = confirma;
        fragManager.beginTransaction().add(dialogo, tag).commitAllowingStateLoss();
    }

    public static void showOkDialog(FragmentManager fragManager, String titulo, String mensagem, BaseOnClickListener ok) {
        mostrar(fragManager, titulo, mensagem, ok, null, false, null);
    }

    public static void showConfirmDialog(FragmentManager fragManager, String titulo, String mensagem,
                                         BaseOnClickListener sim, BaseOnClickListener nao) {
        mostrar(fragManager, titulo, mensagem, sim, nao, true, null);
    }

    public static void showProgressDialog(FragmentManager fragManager, String mensagem) {
        mostrar(fragManager, null, mensagem, null, null, false, PROGRESSO);
    }

    public static void dismissProgressDialog(FragmentManager fragManager) {
        Fragment progresso = fragManager.findFragmentByTag(PROGRESSO);
        if (progresso != null) {
            ((DialogFragment) progresso).dismissAllowingStateLoss();
        }
    }
}
