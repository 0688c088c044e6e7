package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Stand-in for the game and its loader. It starts each client entrypoint that fabric.mod.json names, then takes one
 * command a line: join (a world), press LETTER, click LABEL (without its marks), wait (a second). After each line it
 * runs one client tick and prints the open screen as plain lines.
 */
public class GameHost {
    public final class_310 client = new class_310();

    public GameHost() throws Exception {
        try (Reader manifest = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(manifest).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost();
        System.out.println("Game started. Commands: join, press LETTER, click LABEL, wait");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            System.out.print(host.run(line));
        }
    }

    public String run(String line) throws InterruptedException {
        String[] words = line.strip().split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "join" -> client.field_1724 = "player";
            // GLFW's code for a letter key is the letter's upper-case character code.
            case "press" -> KeyBindingHelper.BINDINGS.stream()
                    .filter(binding -> Character.toString(binding.code).equals(argument.toUpperCase()))
                    .forEach(class_304::press);
            case "click" -> {
                if (screen != null) screen.buttons.stream()
                        .filter(button -> button.label.toString().replaceAll("^[\\s▶◀]+|[\\s▶◀]+$", "").equals(argument))
                        .findFirst().ifPresent(button -> button.press());
            }
            case "wait" -> Thread.sleep(1000);
            case "" -> { }
            default -> {
                return "Unknown command: " + words[0] + "\n";
            }
        }
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
        if (client.field_1755 == null) return "No screen is open.\n";
        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0);
        return "[" + client.field_1755.getClass().getSimpleName() + "]\n" + String.join("\n", context.lines) + "\n";
    }
}
