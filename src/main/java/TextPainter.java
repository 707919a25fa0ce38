import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws menu and HUD text with the MIDlet's font in one colour: the plain one for text, the
 * highlight one for the selected menu item.
 */
final class TextPainter {
    private final Font font;
    private final int color;
    
    TextPainter(final Font font, final int color) {
        this.font = font;
        this.color = color;
    }
    
    final void drawText(final Graphics graphics, final String text, final int x, final int y, final int anchor) {
        // Font and colour are set on every call, because the Graphics object is shared with other
        // drawing.
        graphics.setFont(this.font);
        graphics.setColor(this.color);
        graphics.drawString(text, x, y, anchor);
    }
}
