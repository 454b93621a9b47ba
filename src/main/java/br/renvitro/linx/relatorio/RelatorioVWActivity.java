package br.renvitro.linx.relatorio;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class RelatorioVWActivity extends Activity {
}
