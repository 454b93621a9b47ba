package br.renvitro.linx.aprovacaoProposta;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class AprovacaoPropostaActivity extends Activity {
}
