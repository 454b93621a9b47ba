// Stand-in for the maker's linx.lib library (see README): whether the DMS service is the Java one, which Service's addresses follow.
package linx.lib.util.net;

public class AdequacoesWSJava {
    private static boolean wsJava;

    public static void setWsJava(boolean wsJava) {
        AdequacoesWSJava.wsJava = wsJava;
    }

    public static boolean isWsJava() {
        return wsJava;
    }
}
