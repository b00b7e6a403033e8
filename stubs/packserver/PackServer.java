// Stand-in for the resource pack server (static.example), which is not rebuilt: a small static
// file server on 127.0.0.1 that serves the files under a folder, for tests and manual runs.
// The placeholder pack is android-static/pinyin/pinyin.zip beside this file, so with this folder
// as root the URL path /android-static/pinyin/pinyin.zip finds it.
package packserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

public class PackServer {
    private final File root;
    private final ServerSocket serverSocket;

    private PackServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Serves root on 127.0.0.1:port (0 picks a free port) until stop(). */
    public static PackServer start(File root, int port) throws IOException {
        final PackServer server = new PackServer(root, port);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLoop();
            }
        }, "PackServer");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "PackServer-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // accept() fails once stop() has closed the socket, which ends the loop.
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            // Request line "GET /path HTTP/1.1"; the headers after it are not needed.
            String[] request = String.valueOf(reader.readLine()).split(" ");
            OutputStream out = socket.getOutputStream();
            File file = request.length >= 2 && "GET".equals(request[0]) ? file(request[1]) : null;
            if (file == null) {
                out.write(("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                        + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
            } else {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
                        + "Content-Length: " + file.length() + "\r\nConnection: close\r\n\r\n")
                        .getBytes("ISO-8859-1"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            System.err.println("PackServer: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Nothing is left to send.
            }
        }
    }

    /** The file under root for a request path, or null if there is none or it lies outside. */
    private File file(String path) throws IOException {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        File file = new File(root, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
        boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
        return inside && file.isFile() ? file : null;
    }

    /**
     * Manual run from the project folder:
     * java stubs/packserver/PackServer.java [port] [root]   (defaults: 8080, stubs/packserver)
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/packserver");
        PackServer server = start(root, port);
        System.out.println("Serving " + server.root + " on http://127.0.0.1:" + server.getPort());
        System.out.println("Setting: -Ddownload.host.static.example=http://127.0.0.1:" + server.getPort());
        System.out.println("Press Enter to stop.");
        System.in.read();
        server.stop();
    }
}
