// Stand-in for Minecraft's chat text: plain text with formatting codes, read back by toString().
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {

    private String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public Component m_7220_(Component sibling) {
        text += sibling;
        return this;
    }

    public Component m_130940_(ChatFormatting colour) {
        text = colour + text;
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
