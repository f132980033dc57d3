package filehandling;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: serves the molfiles folder over http on this machine, under any leading path,
 * with a directory listing whose entries begin "<a href=", as a web server's autoindex does.
 * Repeated slashes in a path count as one.
 */
public class TestServer {
    public static HttpServer start() throws Exception {
        final File dir = new File("molfiles");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            path = path.substring(Math.max(0, path.lastIndexOf("/molfiles")));
            byte[] body = null;
            if (path.equals("/molfiles") || path.equals("/molfiles/")) {
                StringBuilder listing = new StringBuilder("<html><body><pre><a href=\"../\">../</a>\n");
                for (String name : dir.list()) {
                    listing.append("<a href=\"").append(name).append("\">").append(name).append("</a>\n");
                }
                body = listing.append("</pre></body></html>\n").toString().getBytes();
            } else if (path.startsWith("/molfiles/") && new File(dir, path.substring(10)).isFile()) {
                body = Files.readAllBytes(new File(dir, path.substring(10)).toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
