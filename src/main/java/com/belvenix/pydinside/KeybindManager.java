/*
 * Registers a key binding that defaults to the GLFW P key. On every end-of-client-tick event it
 * opens a new MainMenuScreen through method_1507 each time method_1436 returns true, but only
 * while field_1724 is set and field_1755 is null.
 */
package com.belvenix.pydinside;

import com.belvenix.pydinside.gui.MainMenuScreen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class KeybindManager {
    private static class_304 openMenuKey;

    public static void registerKeybinds() {
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pydinside.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_P,
                "category.pydinside.general"
        ));

        // The listener is added after openMenuKey is assigned, so it never reads null. A second
        // registerKeybinds call would add a second listener.
        ClientTickEvents.END_CLIENT_TICK.register((client) -> {
            // Kontrollera om tangenten trycktes ner denna tick
            while (openMenuKey.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new MainMenuScreen());
                }
            }
        });
    }
}
