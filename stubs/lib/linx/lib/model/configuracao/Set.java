// Stand-in for the maker's linx.lib library (see README): the keys of the settings and their default values.
package linx.lib.model.configuracao;

public enum Set {
    URL("url", "http://localhost:8080"),
    VIEW_DEMO("view_demo", "false"),
    AUTO_LOGIN("auto_login", "false"),
    USERNAME("username", ""),
    PASSWORD("password", ""),
    DEV_DMS("dev_dms", ""),
    DMS_APOLLO("apollo", ""),
    CODIGO_USUARIO("codigo_usuario", ""),
    USUARIO_NOTIFICACAO("usuario_notificacao", "");

    private final String key;
    private final String defValue;

    Set(String key, String defValue) {
        this.key = key;
        this.defValue = defValue;
    }

    public String key() {
        return key;
    }

    public String defValue() {
        return defValue;
    }
}
