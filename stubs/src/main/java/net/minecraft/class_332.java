// Stand-in for Minecraft's DrawContext (class_332): draws into an image and lists what it drew.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class class_332 {
    private final class_310 client;
    private final BufferedImage image;
    private final Graphics2D graphics;
    final List<String> drawn = new ArrayList<>();

    class_332(class_310 client, BufferedImage image) {
        this.client = client;
        this.image = image;
        this.graphics = image.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** As in the game, a colour with no alpha bits is drawn opaque. */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        String plain = class_124.strip(text.getString());
        // Unlike the game's method, which draws this text with a drop shadow, no shadow is drawn
        // here.
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        int at = x;
        for (char c : plain.toCharArray()) {
            graphics.drawString(String.valueOf(c), at, y + 8);
            at += class_327.width(c);
        }
        if (!plain.isEmpty()) drawn.add("[text] " + x + " " + y + " " + plain);
        return x + renderer.method_1727(plain);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_1727(text.getString()) / 2, y, color);
    }

    /** Draws the region (u, v, width, height) of a textureWidth x textureHeight texture, faded by the shader alpha. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        float alpha = RenderSystem.shaderAlpha();
        try (InputStream in = class_332.class.getResourceAsStream("/assets/" + texture.namespace() + "/" + texture.path())) {
            // A texture missing from the classpath makes this read throw, where the game draws its
            // missing-texture pattern instead.
            BufferedImage source = ImageIO.read(in);
            int sw = source.getWidth();
            int sh = source.getHeight();
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            graphics.drawImage(source, x, y, x + width, y + height, (int) (u * sw / textureWidth), (int) (v * sh / textureHeight),
                    (int) ((u + width) * sw / textureWidth), (int) ((v + height) * sh / textureHeight), null);
            graphics.setComposite(AlphaComposite.SrcOver);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        drawn.add(String.format("[texture] %s alpha %.2f", texture, alpha));
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    private void method_51425(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
        if (stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.getId(stack.method_7909());
        // Fills a square coloured from the item id's hash instead of drawing the item's model as
        // the game does.
        graphics.setColor(new Color(0xFF000000 | id.hashCode() & 0xFFFFFF, true));
        graphics.fillRect(x, y, 16, 16);
        drawn.add("[item] " + id + " x" + stack.method_7947());
    }

    public void drawItem(class_1799 stack, int x, int y) {
        method_51425(client.field_1724, client.field_1687, stack, x, y, 0, 0);
    }
}
