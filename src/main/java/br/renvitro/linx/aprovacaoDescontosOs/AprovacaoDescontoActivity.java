package br.renvitro.linx.aprovacaoDescontosOs;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class AprovacaoDescontoActivity extends Activity {
}
