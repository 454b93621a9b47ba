// Stand-in for the maker's linx.lib library (see README): an error of the DMS service, or no answer from it.
package linx.lib.util.net;

import android.text.TextUtils;

import linx.lib.model.login.RespostaLogin;

public class ServiceException extends Exception {
    public ServiceException() {
        super("Não foi possível conectar ao servidor.");
    }

    public ServiceException(RespostaLogin.Resposta resposta) {
        super(resposta.getMensagens().isEmpty() ? "Erro " + resposta.getErro() : TextUtils.join("\n", resposta.getMensagens()));
    }
}
