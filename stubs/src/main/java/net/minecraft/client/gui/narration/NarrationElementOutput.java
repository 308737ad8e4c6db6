// Stand-in host: Minecraft's NarrationElementOutput (where a widget describes itself for the screen reader).
// There is no narrator here, so it takes nothing.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
