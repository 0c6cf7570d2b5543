/*
 * Checks media that one player sends to the clients. Before each test, a local HTTP server answers
 * every path with the same PNG bytes. Each test drives a GameSession with chat commands and then
 * reads the printed frame, the chat and the media log. The server binds port 0 so that the system
 * picks a free port, and url() reads the port actually bound, so url() only works between
 * serveAPicture and stop. The tests check the sender's banner, face, drawn picture and log line,
 * and a duration limit that refuses the picture while videos still play.
 */
package com.belvelix.minecraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShareMediaTest {
    @TempDir
    Path gameDir;
    private HttpServer http;

    @BeforeEach
    void serveAPicture() throws Exception {
        byte[] picture = Files.readAllBytes(GameSession.png(gameDir, 40, 20));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        http.start();
    }

    @AfterEach
    void stop() {
        http.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    @Test
    void sentMediaReachesTheClientsWithTheSendersNameAndFace() throws Exception {
        GameSession game = new GameSession(gameDir);
        String frame = game.act("/belvelix send " + url("/cat.png"), "frame");
        assertTrue(frame.contains("text \"Sent by Dev\""));
        assertTrue(frame.contains("face minecraft:skins/dev 612 12 16"));
        assertTrue(game.frameWithPicture().contains("blit belvelix_minecraft:media/0/0 448 27 180 90"));
        assertTrue(Files.readString(gameDir.resolve("logs/belvelix-media.log")).contains("ACCEPT player=Dev duration=10 url=" + url("/cat.png")));
    }

    @Test
    void aRejectionOnlyTellsTheSenderWhileVideosMeetTheDurationLimit() throws Exception {
        GameSession game = new GameSession(gameDir);
        // A limit of 5 is below the duration of 10 that the first test logs for this same picture,
        // so the send below is refused.
        game.act("/belvelix filter duration 5");
        String rejected = game.act("/belvelix send " + url("/cat.png"), "frame");
        assertTrue(rejected.contains("[chat Dev] BelveLix duration is above the server limit."));
        assertFalse(rejected.contains("Sent by"));
        // A video asks for no duration, so the server gives it its own limit.
        assertTrue(game.act("/belvelix send " + url("/clip.mp4"), "frame").contains("[watermedia] playing " + url("/clip.mp4")));
        // So is one whose URL carries a query after the extension.
        assertTrue(game.act("/belvelix clear", "/belvelix send " + url("/clip.webm?t=5"), "frame").contains("[watermedia] playing " + url("/clip.webm?t=5")));
    }
}
