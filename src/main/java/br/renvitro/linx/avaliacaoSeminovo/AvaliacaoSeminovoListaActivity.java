package br.renvitro.linx.avaliacaoSeminovo;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class AvaliacaoSeminovoListaActivity extends Activity {
}
