/*
 * Checks that the application class starts with its build values and the monitor_sql preference,
 * and that createDatabase empties the stored operation records.
 */
package br.renvitro.linx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.linx.dmscore.AppPreferences;

import java.util.Date;

import linx.lib.model.ValidadeOperacao;

import org.json.JSONObject;
import org.junit.Test;

public class AppTest extends TesteBase {

    @Test
    public void iniciaComVersaoEPreferencias() {
        assertTrue(app instanceof RENVITROMobile);
        assertFalse(AppPreferences.getMonitor_sql());
        // onCreate copies monitor_sql from the default preferences into AppPreferences; the false
        // assert above shows it isn't set before then.
        preferencias().putBoolean("monitor_sql", true).commit();
        app.onCreate();
        assertEquals("20261109.1", AppPreferences.getApp_version());
        assertEquals("106f1db74dcf2dac521f72bfbf86f3fe", AppPreferences.getApp_hash());
        assertEquals("10/11/2026", AppPreferences.getApp_release_date());
        assertTrue(AppPreferences.getMonitor_sql());
    }

    @Test
    public void recriaOBanco() throws Exception {
        RENVITROMobile renvitro = (RENVITROMobile) app;
        assertEquals("RENVITRO Mobile", renvitro.getAppName());
        renvitro.getDatabaseManager().updateValidadeOperacao(
                new ValidadeOperacao("efetuarLogin", "7", new JSONObject(), new Date(), "1"));
        assertNotNull(renvitro.getDatabaseManager().getValidadeOperacaoByOperacao("efetuarLogin"));
        // createDatabase returns true and drops the record stored just above, so a recreated
        // database holds no login.
        assertTrue(renvitro.createDatabase());
        assertNull(renvitro.getDatabaseManager().getValidadeOperacaoByOperacao("efetuarLogin"));
    }
}
