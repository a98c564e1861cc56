/*
 * Stand-in for the app's backend: the pictures of the stand-in server. The splash and banner
 * records name a picture under /images/; there is no artwork here, so each name is answered with a
 * plain solid-colour PNG, and a captcha is drawn as block digits.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 360;

    private Images() {
    }

    /**
     * GET /images/NAME.png: an uploaded picture as it was sent; else a solid picture whose colour
     * follows the name, so different names look different.
     */
    static void handle(HttpExchange exchange, Store store) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] uploaded = store.picture(path);
        if (uploaded != null) {
            BackendServer.send(exchange, 200, "image/png", uploaded);
            return;
        }
        String name = path.substring("/images/".length());
        float hue = (name.hashCode() & 0xffff) / 65535f;
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        graphics.dispose();
        BackendServer.send(exchange, 200, "image/png", png(image));
    }

    /** The digits drawn as seven-segment blocks, dark on light (no fonts needed). */
    static byte[] digits(String text) {
        int digitWidth = 30;
        int digitHeight = 50;
        int gap = 12;
        int thickness = 6;
        BufferedImage image = new BufferedImage(gap + text.length() * (digitWidth + gap), digitHeight + 2 * gap,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xF2F2F2));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(new Color(0x1F3A60));
        // segments a b c d e f g for 0-9
        int[] masks = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 10);
            if (digit < 0) {
                continue;
            }
            int x = gap + i * (digitWidth + gap);
            int y = gap;
            int half = digitHeight / 2;
            int mask = masks[digit];
            if ((mask & 0x01) != 0) graphics.fillRect(x, y, digitWidth, thickness);
            if ((mask & 0x02) != 0) graphics.fillRect(x + digitWidth - thickness, y, thickness, half);
            if ((mask & 0x04) != 0) graphics.fillRect(x + digitWidth - thickness, y + half, thickness, half);
            if ((mask & 0x08) != 0) graphics.fillRect(x, y + digitHeight - thickness, digitWidth, thickness);
            if ((mask & 0x10) != 0) graphics.fillRect(x, y + half, thickness, half);
            if ((mask & 0x20) != 0) graphics.fillRect(x, y, thickness, half);
            if ((mask & 0x40) != 0) graphics.fillRect(x, y + half - thickness / 2, digitWidth, thickness);
        }
        graphics.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
