package br.renvitro.linx.encerramentoOs;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class BuscarEncerramentoActivity extends Activity {
}
