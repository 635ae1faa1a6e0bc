// Stands in for the app's backend server: the files its URLs name (pictures, videos, gift animations).
package bambu.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves /pelvebex/bambu/res/PATH: a picture drawn for the name (png, jpg), a placeholder SVGA
 * movie for a gift animation (gift/NAME of a known gift), or bytes made from the name for a video.
 */
final class ResourceArea implements BambuServer.Area {

    static final String PREFIX = BambuServer.API + "res/";

    @Override
    public void register(BambuServer server, State state) {
        server.raw(PREFIX, (request, exchange) -> {
            String path = request.path.substring(PREFIX.length());
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                BambuServer.send(exchange, 200, "image/png", picture(path));
                return;
            }
            boolean known;
            synchronized (state) {
                known = !path.startsWith("gift/") || state.gifts.stream().anyMatch(gift -> ("gift/" + gift.name).equals(path));
            }
            if (!known) {
                BambuServer.send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("gift/")) {
                BambuServer.send(exchange, 200, "application/octet-stream", movie());
                return;
            }
            String type = lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            BambuServer.send(exchange, 200, type, ("bambu " + path + "\n").repeat(16).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A zip holding movie.spec, the form of the app's own asset 10001_meigui.svga: one second at 20 fps. */
    private static byte[] movie() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\": {\"viewBox\": {\"width\": 64, \"height\": 64}, \"fps\": 20, \"frames\": 20}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A 96x96 picture in a colour taken from the name, with a lighter band across it. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        graphics.setColor(color);
        graphics.fillRect(0, 0, 96, 96);
        graphics.setColor(color.brighter());
        graphics.fillRect(0, 36, 96, 24);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
