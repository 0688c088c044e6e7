package net.minecraft;

/** Stand-in for the game's input types: only the keyboard type that the mod names. */
public class class_3675 {
    public enum class_307 { field_1668 }
}
