package br.renvitro.linx.controleDeQualidade;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class RelatorioCQActivity extends Activity {
}
