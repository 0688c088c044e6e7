/*
 * Client entry point: creates the script folder, then registers the menu key.
 */
package com.belvenix.pydinside;

import net.fabricmc.api.ClientModInitializer;

public class PyDInsideClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		PythonManager.initializeFolder();
		KeybindManager.registerKeybinds();
	}
}
