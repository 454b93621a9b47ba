// Stand-in for the maker's linx.lib library (see README): what the app gives the library.
package linx.lib;

import linx.lib.db.DatabaseManager;

public interface BravosMobileApp {
    String getAppName();

    Class<?> getConfigClass();

    Class<?> getLoginClass();

    DatabaseManager getDatabaseManager();

    boolean createDatabase();
}
