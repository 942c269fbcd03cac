/*
 * Server replacement, pictures: each picture that the data files name (events, products, stores, service points,
 * avatars, apps) is routed by the handler of its area to a small plain picture of one solid colour computed from
 * its path, so that a list shows a picture. Not the portal's artwork.
 */
package com.galdarix.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class Pictures {
    private Pictures() {
    }

    /** Routes the path of a picture's URL (or a path), .png or .jpg, to its picture; an empty URL names none. */
    static void on(String url) {
        if (url.isEmpty()) {
            return;
        }
        String path = URI.create(url).getPath();
        String format = path.endsWith(".jpg") ? "jpeg" : "png";
        PortalServer.on(path, req -> picture(path, format));
    }

    /** 120 x 90 pixels of a calm colour whose hue comes from the path: each picture its own. */
    private static PortalServer.Reply picture(String path, String format) throws Exception {
        int[] pixels = new int[120 * 90];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.85f));
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 120, 90, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        PortalServer.Reply r = PortalServer.Reply.json("");
        r.type = "image/" + format;
        r.body = out.toByteArray();
        return r;
    }
}
