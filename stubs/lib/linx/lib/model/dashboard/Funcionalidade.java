// Stand-in for the maker's linx.lib library (see README): a feature of the dashboard and the screen it opens.
package linx.lib.model.dashboard;

public class Funcionalidade {
    private final int idFuncionalidade;
    private final String nome;
    private final int icone;
    private final Class<?> activity;

    public Funcionalidade(int idFuncionalidade, String nome, int icone, Class<?> activity) {
        this.idFuncionalidade = idFuncionalidade;
        this.nome = nome;
        this.icone = icone;
        this.activity = activity;
    }

    public int getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public String getNome() {
        return nome;
    }

    public int getIcone() {
        return icone;
    }

    public Class<?> getActivity() {
        return activity;
    }
}
