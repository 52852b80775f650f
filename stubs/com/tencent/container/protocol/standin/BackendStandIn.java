/*
 * Stand-in for the app's backend server, which can't be had. A plain HTTP server on this machine:
 * each request path (e.g. /go/chat/message/list) is answered with the JSON file found for it in
 * the folder given at start (<folder>/go/chat/message/list.json; for a request with a query, first
 * <folder>/go/zone/kv@key=x.json; 404 when there is none), and
 * every request with a body is appended to <folder>/posted.log.
 * Point the app at it with -Dapp.backend.url=http://127.0.0.1:<port>.
 * Run: java com.tencent.container.protocol.standin.BackendStandIn <folder> [port]
 */
package com.tencent.container.protocol.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class BackendStandIn {
    private final File folder;
    private final HttpServer server;

    public BackendStandIn(File folder, int port) throws IOException {
        this.folder = folder;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            Files.write(new File(folder, "posted.log").toPath(),
                    (path + "\t" + text.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        String query = exchange.getRequestURI().getRawQuery();
        File file = new File(folder, path + "@" + query + ".json");
        if (query == null || !file.isFile()) {
            file = new File(folder, path + ".json");
        }
        byte[] answer = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())
                ? Files.readAllBytes(file.toPath()) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, answer != null ? answer.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : ".");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        BackendStandIn standIn = new BackendStandIn(folder, port);
        standIn.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + standIn.getPort() + " serving " + folder.getAbsolutePath());
    }
}
