// Stand-in host: Minecraft's FormattedCharSequence (a line of text ready to draw).
package net.minecraft.util;

/**
 * Here it is just its text: Font.split and Component.getVisualOrderText make them, GuiGraphics reads getString()
 * to record what is drawn.
 */
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = of("");

    String getString();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
