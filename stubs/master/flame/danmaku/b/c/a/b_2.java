/*
 * Stand-in for DanmakuFlameMaster's BiliDanmukuParser (shrunk name): reads <d p="time,type,size,
 * color,...">text</d> entries of the Bilibili XML format (time in seconds).
 */
package master.flame.danmaku.b.c.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.b.b.a.i;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.c.a_2;

public class b_2 extends a_2 {

    /**
     * Regex matching leaves XML entities undecoded and skips texts containing '<'; the library
     * reads the file with an XML parser.
     */
    private static final Pattern ITEM = Pattern.compile("<d p=\"([^\"]*)\">([^<]*)</d>");

    @Override
    protected i parse() {
        i result = new i();
        if (!(mDataSource instanceof String) || mContext == null) {
            return result;
        }
        Matcher m = ITEM.matcher((String) mDataSource);
        while (m.find()) {
            String[] p = m.group(1).split(",");
            try {
                int type = p.length > 1 ? Integer.parseInt(p[1].trim()) : c.TYPE_SCROLL_RL;
                c item = mContext.t.a(type);
                if (item == null) {
                    continue;
                }
                item.a = (long) (Float.parseFloat(p[0].trim()) * 1000);
                if (p.length > 2) {
                    item.j = Float.parseFloat(p[2].trim()) * (getDisplayer().g() - 0.6f);
                }
                if (p.length > 3) {
                    item.e = (int) (0xff000000L | Long.parseLong(p[3].trim()));
                }
                item.b = m.group(2);
                result.add(item);
            } catch (NumberFormatException e) {
                // an entry with a broken attribute is skipped
            }
        }
        return result;
    }
}
