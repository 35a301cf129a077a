// Stand-in for Minecraft's ParticlesMode (intermediary class_4066); not part of the mod.
package net.minecraft;

public enum class_4066 {
    field_18197("all"), field_18198("decreased"), field_18199("minimal");

    private final String name;

    class_4066(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
