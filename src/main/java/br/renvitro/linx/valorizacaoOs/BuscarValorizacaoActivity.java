package br.renvitro.linx.valorizacaoOs;

import android.app.Activity;

/** Tela de funcionalidade que não faz parte deste código. */
public class BuscarValorizacaoActivity extends Activity {
}
