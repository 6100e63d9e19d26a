/*
 * Splits the list on ';', trims each row and skips blank ones, then breaks each row into four
 * trimmed comma fields. The resulting rows fill Clock.servers and Game.serverTypes index for
 * index. reset() re-reads current the same way.
 */
package game;

// The server list setting: "name,host,port,type" entries split by ';' (type 0: the primary server's), read into Clock.servers and Game.serverTypes.
public final class ServerListLoader
{
    public static String current = "";

    public static void load(String list, boolean first)
    {
        ItemList rows = new ItemList();
        int start = 0;
        while (start < list.length())
        {
            int end = list.indexOf(';', start);
            if (end < 0)
                end = list.length();
            String row = list.substring(start, end).trim();
            if (row.length() > 0)
                rows.add(split(row));
            start = end + 1;
        }
        Clock.servers = new String[rows.size()][];
        Game.serverTypes = new int[rows.size()];
        for (int i = 0; i < rows.size(); i++)
        {
            String[] r = (String[]) rows.get(i);
            Clock.servers[i] = r;
            // An empty type field counts as type 1.
            Game.serverTypes[i] = r[3].length() > 0 ? Integer.parseInt(r[3]) : 1;
        }
        // Only a first load moves the selection back to the first server; reset keeps
        // Game.serverIndex.
        if (first)
            Game.serverIndex = 0;
    }

    // the list again, after a change of server
    public static void reset()
    {
        load(current, false);
    }

    private static String[] split(String row)
    {
        String[] r = { "", "", "", "" };
        int start = 0;
        // For example, "a,b" gives {"a","b","",""}: after "b", start is 4 and passes the length 3,
        // so the loop stops. Any text after a fourth comma is dropped.
        for (int i = 0; i < 4 && start <= row.length(); i++)
        {
            int end = row.indexOf(',', start);
            if (end < 0)
                end = row.length();
            r[i] = row.substring(start, end).trim();
            start = end + 1;
        }
        return r;
    }
}
