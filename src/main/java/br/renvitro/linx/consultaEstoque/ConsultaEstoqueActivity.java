package br.renvitro.linx.consultaEstoque;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class ConsultaEstoqueActivity extends Activity {
}
