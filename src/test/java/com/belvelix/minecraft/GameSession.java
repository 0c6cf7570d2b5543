package com.belvelix.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;

/**
 * Starts the game as its users do, through the start in stubs/ and in a class loader of its own,
 * and returns what the typed lines print.
 */
final class GameSession {
    private final Class<?> main;

    GameSession(Path gameDir, String... options) throws Exception {
        List<String> args = new ArrayList<>(List.of(options));
        args.addFirst(gameDir.toString());
        main = Main.load(args.contains("--without-watermedia")).loadClass(Main.class.getName());
        capture(() -> main.getMethod("start", String[].class).invoke(null, (Object) args.toArray(String[]::new)));
    }

    String act(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) {
                main.getMethod("act", String.class).invoke(null, line);
            }
        });
    }

    /**
     * Calls a public static method of the mod inside the game, as another mod would.
     */
    String call(String className, String methodName, Object... args) throws Exception {
        Class<?> type = main.getClassLoader().loadClass(className);
        Method method = Arrays.stream(type.getMethods())
            .filter(candidate -> candidate.getName().equals(methodName) && candidate.getParameterCount() == args.length)
            .findFirst()
            .orElseThrow();
        return capture(() -> method.invoke(null, args));
    }

    /**
     * Frames until one draws the toast's picture, for a download that takes a moment.
     */
    String frameWithPicture() throws Exception {
        for (int tries = 0; tries < 40; tries++) {
            String frame = act("wait 0.05", "frame");
            if (frame.contains("blit ")) {
                return frame;
            }
        }
        throw new AssertionError("The picture never arrived");
    }

    static Path png(Path directory, int width, int height) throws Exception {
        Path file = directory.resolve("picture.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
        return file;
    }

    private static String capture(Action action) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private interface Action {
        void run() throws Exception;
    }
}
