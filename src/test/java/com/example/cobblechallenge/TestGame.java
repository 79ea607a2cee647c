package com.example.cobblechallenge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.client.main.Main;

/**
 * Boots the console host in this JVM on a fresh game dir and feeds it console actions, keeping what
 * it prints. The mod keeps static state, so a test class boots one game (surefire gives each class
 * its own JVM); a restart runs the host as a separate process.
 */
public final class TestGame {
    /**
     * Static, so every game started in this JVM writes here and output() holds all of it.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    public final Main game;
    public final Path gameDir;

    private TestGame(Main game, Path gameDir) {
        this.game = game;
        this.gameDir = gameDir;
    }

    /** a fresh game dir, prepared by the caller before the game starts */
    public static Path newGameDir() throws IOException {
        return Files.createTempDirectory("cobble-game");
    }

    public static TestGame start(String... args) throws IOException {
        return start(newGameDir(), args);
    }

    public static TestGame start(Path gameDir, String... args) throws IOException {
        PrintStream original = System.out;
        // Sends standard output both to the console and to OUT; the lock keeps writes from several
        // game threads whole.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { original.write(b); synchronized (OUT) { OUT.write(b); } }
            @Override public void write(byte[] b, int off, int len) { original.write(b, off, len); synchronized (OUT) { OUT.write(b, off, len); } }
        }, true, StandardCharsets.UTF_8));
        List<String> all = new ArrayList<>(List.of("--gameDir", gameDir.toString()));
        all.addAll(List.of(args));
        return new TestGame(Main.start(all.toArray(new String[0])), gameDir);
    }

    /** runs the actions; answers what they printed */
    public String run(String... actions) {
        // Returns only what was printed during these actions, including anything other threads
        // print in the meantime.
        int from = output().length();
        for (String action : actions) game.run(action);
        return output().substring(from);
    }

    /** everything printed since the game started */
    public static String output() {
        synchronized (OUT) { return OUT.toString(StandardCharsets.UTF_8); }
    }

    /** the first entity with that custom name */
    public class_1297 entityNamed(String name) {
        return game.server().method_30002().entities().stream()
                .filter(e -> e.method_5797() != null && e.method_5797().getString().equals(name)).findFirst().orElseThrow();
    }

    /** clicks the middle of the open screen's first widget whose label holds the text */
    public String click(String label) {
        // Needs an open screen; with none, field_1755 is null and this throws.
        return click(class_310.method_1551().field_1755.method_25396().stream()
                .filter(c -> c instanceof class_4185 b && b.method_25369().getString().contains(label)).findFirst()
                .orElseThrow(() -> new AssertionError("No widget " + label)));
    }

    /** clicks the middle of the open screen's child of that index */
    public String click(int index) {
        return click(class_310.method_1551().field_1755.method_25396().get(index));
    }

    private String click(Object widget) {
        // The child must be a class_4185, or the cast throws.
        class_4185 w = (class_4185) widget;
        // The centre, using integer halves: x 100 and width 150 give 175.
        return run("click " + (w.method_46426() + w.method_25368() / 2) + " " + (w.method_46427() + w.method_25364() / 2));
    }

    /** rewrites a value of the mod's config, then reloads it */
    public void setConfig(String key, String json) throws IOException {
        Path file = config("cobble_challenge.json");
        com.google.gson.JsonObject config = com.google.gson.JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The value is JSON text: "false" sets a boolean and "50" a number, while a string needs
        // its own quotes.
        config.add(key, com.google.gson.JsonParser.parseString(json));
        // Written back in compact form, so the file's layout is not kept.
        Files.writeString(file, config.toString());
        run("/challenger reload");
    }

    public Path config(String file) {
        return gameDir.resolve("config").resolve(file);
    }

    /** the offline-mode UUID the game gives a player of that name */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** runs the host as its own process on the game dir, with the lines as its standard input */
    public static String runProcess(Path gameDir, String... lines) throws IOException, InterruptedException {
        return runJava(Path.of("."), Main.class, List.of("--gameDir", gameDir.toString()), lines);
    }

    /** runs the class's main in its own process, in that working folder, with the lines as its standard input */
    public static String runJava(Path workDir, Class<?> main, List<String> args, String... lines) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(args);
        // Error output is merged into the returned text.
        Process process = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).start();
        // Closing stdin marks the end of input; the final newline ends the last line, and with no
        // lines the child gets a single empty line.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reads until the child closes its output, normally at exit, so the timeout below applies
        // only after that.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return out;
    }
}
