package app.hymns.list;

/**
 * State that MainActivity shares between its screens and its instances.
 */
public class AppConfig {

    /** True while the hymn text is shown, false on the list screen; picks the options menu. */
    public static boolean inHymnView = false;

    /** Folder that the assets are copied to, and the hymn database inside it. */
    public static String dataDir;
    public static String dbPath;

    /** Last search text; the list screen shows it selected in the search field. Never null. */
    public static String searchText = "";
}
