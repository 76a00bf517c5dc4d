/*
 * Stand-in for the game's data server (not part of this project). It serves, on this machine, the
 * game-data archive that ZipDataLoader downloads: a zip made from a few placeholder files, with
 * STORED entries so that each local header carries the entry's size (DownloadTask checks it).
 */
package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DataServer {
    /** Placeholder files of the archive: the BGM tracks SoundPlayer plays and a data file. */
    static final String[] FILES;

    static {
        FILES = new String[23];
        FILES[0] = "Data/version.txt";
        for (int i = 1; i <= 22; i++) {
            FILES[i] = String.format("Data/sound/BGM/BGM_%03d.ogg", i);
        }
    }

    private final HttpServer server;
    private final AtomicInteger downloads = new AtomicInteger();

    /** Serves the archive at http://localhost:port/path. */
    public DataServer(int port, String path) throws IOException {
        final byte[] archive = archive();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, exchange -> {
            downloads.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, archive.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(archive);
            }
        });
        server.start();
    }

    /** How many times the archive was fetched. */
    public int downloads() {
        return downloads.get();
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] archive() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : FILES) {
                byte[] data = ("placeholder " + name + "\n").getBytes("UTF-8");
                CRC32 crc = new CRC32();
                crc.update(data);
                ZipEntry entry = new ZipEntry(name);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
