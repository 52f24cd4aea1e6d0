/*
 * Draws one emoji glyph from a metadata-backed table in place of text, scaled to the current font
 * height. getSize reads the glyph's height and width from the table metadata, derives a scale from
 * the paint's ascent-to-descent span, and stores the scaled width. draw uses that stored width to
 * paint any background colour, then draws the glyph's two chars with the table's typeface. The
 * width starts at -1, so a background drawn before any getSize call uses that value.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiCompat;

import java.nio.ByteBuffer;

public final class EmojiSpan extends ReplacementSpan {
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public final CodepointTable rasterizer;
    /**
     * A reused scratch paint for merging other character styles; it is created lazily on first
     * need.
     */
    public TextPaint textPaint;
    /**
     * Holds the scaled glyph width from the last getSize call, and is -1 until the first call.
     */
    public short width = -1;
    public float scale = 1.0f;

    public EmojiSpan(CodepointTable codepointTable) {
        androidx.core.util.Preconditions.checkNotNull(codepointTable, "rasterizer cannot be null");
        this.rasterizer = codepointTable;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Paint textPaint;
        TextPaint textPaint2;
        CharacterStyle[] charStyleArr;
        if (charSequence instanceof Spanned) {
            Spanned spanned = (Spanned) charSequence;
            charStyleArr = (CharacterStyle[]) spanned.getSpans(i, i2, CharacterStyle.class);
            // When any character style other than this span covers the range, a copy of the
            // incoming paint gets each style applied, so colours and backgrounds set by those
            // styles take effect. The caller's paint is left untouched.
            if (charStyleArr.length != 0 && (charStyleArr.length != 1 || charStyleArr[0] != this)) {
                TextPaint textPaint3 = this.textPaint;
                if (textPaint3 == null) {
                    textPaint3 = new TextPaint();
                    this.textPaint = textPaint3;
                }
                textPaint3.set(paint);
                for (CharacterStyle characterStyle : charStyleArr) {
                    characterStyle.updateDrawState(textPaint3);
                }
                textPaint2 = textPaint3;
            } else if (paint instanceof TextPaint) {
                textPaint2 = (TextPaint) paint;
            } else {
                textPaint2 = null;
            }
        } else if (paint instanceof TextPaint) {
            textPaint2 = (TextPaint) paint;
        } else {
            textPaint2 = null;
        }
        // A non-zero background colour is filled as a rectangle from x to x plus the stored width,
        // between top and bottom. The paint's colour and style are restored afterwards so later
        // text is unaffected.
        if (textPaint2 != null && textPaint2.bgColor != 0) {
            float f2 = this.width + f;
            int color = textPaint2.getColor();
            Paint.Style style = textPaint2.getStyle();
            textPaint2.setColor(textPaint2.bgColor);
            textPaint2.setStyle(Paint.Style.FILL);
            canvas.drawRect(f, (float) i3, f2, (float) i5, textPaint2);
            textPaint2.setStyle(style);
            textPaint2.setColor(color);
        }
        EmojiCompat.get().getClass();
        if (textPaint2 == null) {
            textPaint = paint;
        } else {
            textPaint = textPaint2;
        }
        CodepointTable codepointTable = this.rasterizer;
        AppController casedMap = codepointTable.repository;
        Typeface typeface = (Typeface) casedMap.fourth;
        Typeface typeface2 = textPaint.getTypeface();
        textPaint.setTypeface(typeface);
        // Draws two chars starting at rootOffset * 2 in the shared char array; for example, offset
        // 3 draws indices 6 and 7. The table's typeface is swapped in just for this call and the
        // previous one is put back.
        canvas.drawText((char[]) casedMap.second, codepointTable.rootOffset * 2, 2, f, i4, textPaint);
        textPaint.setTypeface(typeface2);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt fontMetricsInt2 = this.fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt2);
        // The target height is the distance from ascent to descent; the 1.0f factor leaves it
        // unchanged.
        float abs = ((float) Math.abs(fontMetricsInt2.descent - fontMetricsInt2.ascent)) * 1.0f;
        CodepointTable codepointTable = this.rasterizer;
        // metadata field 14 holds the glyph height, field 12 its width
        BaseMapIterator item = codepointTable.getAccessor();
        int heightOffset = item.getShortAt(14);
        // The scale is font height divided by glyph height. For example, a 40 px line span and a
        // 20-unit glyph give 2.0.
        this.scale = abs / (heightOffset != 0 ? ((ByteBuffer) item.backing).getShort(heightOffset + item.currentIndex) : (short) 0);
        BaseMapIterator item2 = codepointTable.getAccessor();
        int heightOffset2 = item2.getShortAt(14);
        if (heightOffset2 != 0) {
            ((ByteBuffer) item2.backing).getShort(heightOffset2 + item2.currentIndex);
        }
        BaseMapIterator item3 = codepointTable.getAccessor();
        int widthOffset = item3.getShortAt(12);
        // The width is the glyph width times the scale, truncated to a short. For example, 36
        // units at scale 2.0 gives 72, which is also the return value.
        short s = this.width = (short) (int) ((widthOffset != 0 ? ((ByteBuffer) item3.backing).getShort(widthOffset + item3.currentIndex) : (short) 0) * this.scale);
        // When the caller asks for metrics, the paint's own ascent, descent, top and bottom are
        // copied, so the span leaves the line height unchanged.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetricsInt2.ascent;
            fontMetricsInt.descent = fontMetricsInt2.descent;
            fontMetricsInt.top = fontMetricsInt2.top;
            fontMetricsInt.bottom = fontMetricsInt2.bottom;
        }
        return s;
    }
}
