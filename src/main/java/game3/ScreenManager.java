/*
 * Splits the server list into rows of at least three fields each, kept in ArrayUtil.servers with a
 * matching status byte per row in Game.serverStatus.
 */
package game3;

// The server list: "name,host,port,status" entries split by ';' (status 0 offline).
public final class ScreenManager {
    public static String serverList = "";

    public static void parseServers(String list, boolean first) {
        ObjectList rows = new ObjectList();
        int start = 0;
        while (start < list.length()) {
            int end = list.indexOf(';', start);
            if (end < 0)
                end = list.length();
            String row = list.substring(start, end).trim();
            // Blank rows, as between two ';' in a row or after a trailing one, are skipped.
            if (row.length() > 0)
                rows.add(split(row));
            start = end + 1;
        }
        ArrayUtil.servers = new String[rows.size()][];
        Game.serverStatus = new byte[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            ArrayUtil.servers[i] = r;
            // A row without a fourth field counts as status 1; a non-numeric one makes parseInt
            // throw. "a,h,80;b,h,81,0" gives statuses 1 and 0.
            Game.serverStatus[i] = (byte) (r.length > 3 ? Integer.parseInt(r[3]) : 1);
        }
        // Only a first parse resets the chosen server; refresh keeps it.
        if (first)
            Game.selectedServer = 0;
    }

    // the settings again, after a change of server
    public static void refresh() {
        parseServers(serverList, false);
    }

    private static String[] split(String row) {
        ObjectList parts = new ObjectList();
        int start = 0;
        while (true) {
            int end = row.indexOf(',', start);
            parts.add(row.substring(start, end < 0 ? row.length() : end).trim());
            if (end < 0)
                break;
            start = end + 1;
        }
        String[] r = new String[Math.max(3, parts.size())];
        for (int i = 0; i < r.length; i++)
            r[i] = i < parts.size() ? (String) parts.get(i) : "";
        return r;
    }
}
