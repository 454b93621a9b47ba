// Stand-in for the maker's linx.lib library (see README): the app's SQLite database of operation records.
package linx.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

import linx.lib.model.ValidadeOperacao;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager extends SQLiteOpenHelper {
    private final Context context;
    private final String nome;

    public DatabaseManager(Context context, String nome, int versao) {
        super(context, nome, null, versao);
        this.context = context;
        this.nome = nome;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE validade_operacao (operacao TEXT PRIMARY KEY, codigo_usuario TEXT, dados TEXT, "
                + "validade INTEGER, codigo_filial TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int versaoNova) {
    }

    /** Grava o registro da operação, no lugar do que houver com o mesmo nome. */
    public void updateValidadeOperacao(ValidadeOperacao validade) {
        ContentValues valores = new ContentValues();
        valores.put("operacao", validade.getOperacao());
        valores.put("codigo_usuario", validade.getCodigoUsuario());
        valores.put("dados", validade.getDados().toString());
        valores.put("validade", validade.getValidade().getTime());
        valores.put("codigo_filial", validade.getCodigoFilial());
        getWritableDatabase().insertWithOnConflict("validade_operacao", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ValidadeOperacao getValidadeOperacaoByOperacao(String operacao) {
        try (Cursor c = getReadableDatabase().query("validade_operacao", null, "operacao = ?",
                new String[]{operacao}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new ValidadeOperacao(c.getString(0), c.getString(1), new JSONObject(c.getString(2)),
                    new Date(c.getLong(3)), c.getString(4));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Fecha e apaga o banco; false quando não há o que apagar. */
    public boolean drop() {
        close();
        return context.deleteDatabase(nome);
    }
}
