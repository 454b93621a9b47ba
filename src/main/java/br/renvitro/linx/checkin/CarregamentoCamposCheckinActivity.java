package br.renvitro.linx.checkin;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class CarregamentoCamposCheckinActivity extends Activity {
}
