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

import net.minecraft.client.main.Main;

/**
 * Boots the console host in this JVM on a fresh game dir and feeds it console actions, keeping what
 * it prints. The mod keeps static state, so a test class boots one game (surefire gives each class
 * its own JVM); a restart runs the host as a separate process.
 */
public final class TestGame {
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
        int from = output().length();
        for (String action : actions) game.run(action);
        return output().substring(from);
    }

    /** everything printed since the game started */
    public static String output() {
        synchronized (OUT) { return OUT.toString(StandardCharsets.UTF_8); }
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
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName(), "--gameDir", gameDir.toString())
                .redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return out;
    }
}
