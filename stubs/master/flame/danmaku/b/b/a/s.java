/*
 * Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (shrunk name): measures and draws an
 * item's text, spans (image spans too) included, through a StaticLayout.
 */
package master.flame.danmaku.b.b.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class s {

    /**
     * Every text goes through a StaticLayout here, spanned or not, and fromWorkerThread is
     * ignored; the library measures non-spanned text through its plain text stuffer.
     */
    public void measure(master.flame.danmaku.b.b.c danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.b == null ? "" : danmaku.b;
        paint.setTextSize(danmaku.j);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        danmaku.obj = layout;
        danmaku.n = width + 2 * danmaku.l;
        danmaku.o = layout.getHeight() + 2 * danmaku.l;
    }

    public void drawBackground(master.flame.danmaku.b.b.c danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(master.flame.danmaku.b.b.c danmaku, String content, Canvas canvas, float left, float top, Paint paint) {
    }

    /** Background, then the text, then the stroke. */
    public void drawDanmaku(master.flame.danmaku.b.b.c danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        if (danmaku.obj instanceof StaticLayout) {
            paint.setColor(danmaku.e);
            paint.setTextSize(danmaku.j);
            canvas.save();
            canvas.translate(left + danmaku.l, top + danmaku.l);
            ((StaticLayout) danmaku.obj).draw(canvas);
            canvas.restore();
        }
        drawStroke(danmaku, String.valueOf(danmaku.b), canvas, left, top, paint);
    }
}
