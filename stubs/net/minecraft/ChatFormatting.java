// Stand-in for Minecraft's chat colours: the string form is the colour's formatting code.
package net.minecraft;

public enum ChatFormatting {
    GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
