package net.fabricmc.api;

/** Stand-in for the loader's client entrypoint type: the host calls it once at client start. */
public interface ClientModInitializer {
    void onInitializeClient();
}
