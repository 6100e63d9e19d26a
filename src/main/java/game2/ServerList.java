/*
 * Parses the server setting into the tables the server screens read. apply cuts the string into
 * rows and split cuts each row into four trimmed fields. Each row goes into Clock.servers, and its
 * mode goes into GameState.serverModes at the same index. reset parses current again.
 */
package game2;

// The server list setting: "name,host,port,mode" entries split by ';' (mode 0: the primary server's), read into Clock.servers and GameState.serverModes.
public final class ServerList {
    public static String current = "";

    public static void apply(String list, boolean first) {
        ObjectList rows = new ObjectList();
        int start = 0;
        while (start < list.length()) {
            int end = list.indexOf(';', start);
            if (end < 0)
                end = list.length();
            String row = list.substring(start, end).trim();
            // Empty rows, such as the gap in "A,h,80;;B,h,81", are skipped, so they take no index.
            if (row.length() > 0)
                rows.add(split(row));
            start = end + 1;
        }
        Clock.servers = new String[rows.size()][];
        GameState.serverModes = new int[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            Clock.servers[i] = r;
            // An empty mode field counts as 1, and a non-numeric one makes parseInt throw. For
            // example, "B,h,80" gives mode 1 and "A,h,80,0" gives mode 0.
            GameState.serverModes[i] = r[3].length() > 0 ? Integer.parseInt(r[3]) : 1;
        }
        if (first)
            GameState.serverIndex = 0;
    }

    // the list again, after a change of server
    public static void reset() {
        apply(current, false);
    }

    private static String[] split(String row) {
        String[] r = { "", "", "", "" };
        int start = 0;
        // Fields past the fourth are dropped and missing ones stay "", so "a,b" yields {a, b, "",
        // ""}.
        for (int i = 0; i < 4 && start <= row.length(); i++) {
            int end = row.indexOf(',', start);
            if (end < 0)
                end = row.length();
            r[i] = row.substring(start, end).trim();
            start = end + 1;
        }
        return r;
    }
}
