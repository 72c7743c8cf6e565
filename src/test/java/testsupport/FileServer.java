package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A small HTTP server on 127.0.0.1 that serves one file at /file; every other path is a 404. */
public final class FileServer implements AutoCloseable {
    private final HttpServer server;

    public FileServer(byte[] file) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/file");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) body.write(file);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** A zip with a file at its top, an empty folder and a file two folders down. */
    public static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("top.txt"));
            zip.write("top".getBytes());
            zip.putNextEntry(new ZipEntry("empty/"));
            zip.putNextEntry(new ZipEntry("a/b/deep.txt"));
            zip.write("deep".getBytes());
        }
        return bytes.toByteArray();
    }
}
