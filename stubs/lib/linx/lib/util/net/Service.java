// Stand-in for the maker's linx.lib library (see README): the operations of the DMS service and their addresses.
package linx.lib.util.net;

import android.content.Context;

import linx.lib.util.PreferenceHelper;

public class Service {
    public enum Operation {
        EFETUAR_LOGIN("login/efetuarLogin"),
        BUSCA_VERSAO_BD("login/buscaVersaoBd");

        private final String caminho;

        Operation(String caminho) {
            this.caminho = caminho;
        }
    }

    public static String getUrl(Context context, Operation operation) {
        return PreferenceHelper.getBaseUrl(context) + (AdequacoesWSJava.isWsJava() ? "/LinxDmsJava/" : "/LinxDms/")
                + operation.caminho;
    }
}
