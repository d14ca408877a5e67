// Stand-in for the app's API server, on the JDK's HTTP server: GET /<app_id>?pkg=<package>
// answers with the JSON file <app_id>.json of a data folder, and 404 for an app it doesn't hold.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ApiServer {

    /**
     * Serves the data folder on a free port of this machine; getAddress().getPort() tells which.
     */
    public static HttpServer start(File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            File answer = new File(dataFolder, exchange.getRequestURI().getPath().substring(1) + ".json");
            byte[] body = answer.isFile() ? Files.readAllBytes(answer.toPath()) : "Not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer.isFile() ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
