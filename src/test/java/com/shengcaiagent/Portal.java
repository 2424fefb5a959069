/*
 * Writes a random APK of the given size under a temp folder, at the path the app's update URL
 * expects. It serves that folder with PortalServer on a free port and points AppUrls at it. The
 * generator is seeded with the size, so equal sizes give equal bytes. restart starts a new server
 * on the same folder and port, so URLs set earlier keep working.
 */
package com.shengcaiagent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import app.download.FileDownloader;
import app.update.ui.AppUrls;
import portal.PortalServer;

/**
 * A portal stand-in server on this machine serving client.apk, with the app pointed at it.
 */
public class Portal {
    public final File folder;
    public final File apk;
    public final byte[] bytes;
    public final int port;
    public PortalServer server;

    public Portal(int size) throws IOException {
        folder = Files.createTempDirectory("portal").toFile();
        apk = new File(folder, "app/StudyAgent/client.apk");
        apk.getParentFile().mkdirs();
        bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        // Port 0 lets the system pick a free port; the chosen one is kept for restart.
        server = new PortalServer(folder, 0);
        port = server.server.getAddress().getPort();
        AppUrls.BASE_URL = server.url();
        AppUrls.APK_URL = server.url() + "/app/StudyAgent/client.apk";
        // One downloader per process: each test's app gets its own.
        FileDownloader.instance = null;
    }

    /** A path where the server ignores Range and always answers 200 with the whole file. */
    public String ignoringRange() {
        server.server.createContext("/whole", exchange -> {
            // The length is fixed up front, and the body is always all of the bytes, whatever
            // Range asked for.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return server.url() + "/whole";
    }

    public void restart() throws IOException {
        server = new PortalServer(folder, port);
    }
}
