/*
 * Stand-in for DanmakuFlameMaster's ILoader (master.flame.danmaku.danmaku.loader.ILoader), shrunk
 * name: reads a danmaku source once and hands its content to a parser.
 */
package master.flame.danmaku.b.a;

import java.io.InputStream;

public interface a_2 {

    /** load(stream) */
    void a(InputStream stream) throws b_2;

    /** getDataSource(): what a parser's load() takes */
    Object a();
}
