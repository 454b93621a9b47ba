package br.renvitro.linx.fichaAtendimento;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class BuscaClienteFichaAtendimentoActivity extends Activity {
}
