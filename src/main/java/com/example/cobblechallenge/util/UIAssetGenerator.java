/*
 * Draws three GUI textures with Java2D and writes them as PNGs into a fixed texture folder: a
 * 256x256 panel background and two 256x64 button states. main creates the folder first, then calls
 * the panel generator once and the button generator twice, with only the hover flag differing.
 * Each generator owns its own ARGB image and Graphics2D. It paints layers in order, so later
 * strokes sit over earlier fills, then disposes the context and writes the file. drawHex serves
 * only the panel's hexagon grid.
 */
package com.example.cobblechallenge.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class UIAssetGenerator {
    public static void main(String[] args) throws Exception {
        String baseDir = "C:\\Users\\devuser\\Desktop\\pokemon project\\cobble_challenge\\src\\main\\resources\\assets\\cobble_challenge\\textures\\gui\\";
        // mkdirs also creates missing parent folders; its boolean result is not checked, so a
        // folder that cannot be made only shows up when the PNG is written.
        new File(baseDir).mkdirs();

        generateMainPanel(baseDir + "panel_bg_hd.png");
        generateButton(baseDir + "button_hd.png", false);
        generateButton(baseDir + "button_hover_hd.png", true);
        
        System.out.println("Chamfered Sci-Fi Assets generated successfully (HD version bypass)!");
    }

    private static void generateMainPanel(String path) throws Exception {
        int size = 256;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // --- Dark Glassmorphism Base ---
        g.setColor(new Color(10, 15, 30, 240));
        // The fill is inset 10 px on every side, giving 236x236 with 30-px corner arcs, so the
        // outer margin stays transparent.
        g.fillRoundRect(10, 10, size - 20, size - 20, 30, 30);
        
        // Inner glowing gradient overlay
        GradientPaint grad = new GradientPaint(0, 0, new Color(130, 40, 255, 60), size, size, new Color(40, 200, 255, 60));
        g.setPaint(grad);
        // The gradient has alpha 60 at both ends and covers the same rounded rectangle, so it
        // tints the dark base diagonally from violet to cyan rather than replacing it.
        g.fillRoundRect(10, 10, size - 20, size - 20, 30, 30);

        // --- Geometric Hud Overlay ---
        g.setColor(new Color(255, 255, 255, 10));
        g.setStroke(new BasicStroke(2)); 
        int hexSize = 25;
        // Rows step by (int)(25*1.5)=37 px and columns by (int)(25*sqrt(3))=43 px. Both start at
        // -20 and run past the far edge, so border hexes are cut off by the image bounds rather
        // than left out.
        for (int y = -20; y < size + hexSize; y += (int)(hexSize * 1.5)) {
            for (int x = -20; x < size + hexSize; x += (int)(hexSize * Math.sqrt(3))) {
                // Odd rows shift by half a column, about 21 pixels, so the hexes interlock. The row
                // index counts from the first row at -20.
                int ox = ((y + 20) / (int)(hexSize * 1.5)) % 2 == 1 ? (int)(hexSize * Math.sqrt(3) / 2) : 0;
                // The drawn radius is 23, 2 px under the spacing size.
                drawHex(g, x + ox, y, hexSize - 2);
            }
        }

        // --- Accent Borders ---
        g.setStroke(new BasicStroke(3));
        // The 3-px stroke is centred on the fill's outline, so half of it spreads into the
        // transparent margin.
        g.setColor(new Color(40, 255, 255, 200)); // Cyan Neon
        g.drawRoundRect(10, 10, size - 20, size - 20, 30, 30);
        
        // Inner border
        g.setStroke(new BasicStroke(1.5f));
        g.setColor(new Color(180, 50, 255, 200)); // Violet Neon
        // The inner border sits 5 px further in, and its arcs shrink from 30 to 24 to follow the
        // outer curve.
        g.drawRoundRect(15, 15, size - 30, size - 30, 24, 24);

        // Disposing frees the graphics context; the pixels stay in img for the write below.
        g.dispose();
        ImageIO.write(img, "png", new File(path));
    }

    private static void drawHex(Graphics2D g, int x, int y, int radius) {
        Polygon p = new Polygon();
        for (int i = 0; i < 6; i++) {
            // Vertex i lies at i*60 degrees from the centre, and the sum is truncated toward zero.
            // For example, with centre (0,0) and radius 23, i=1 gives (11,19) from 11.5 and 19.9.
            p.addPoint((int) (x + radius * Math.cos(i * Math.PI / 3.0)), (int) (y + radius * Math.sin(i * Math.PI / 3.0)));
        }
        g.draw(p);
    }

    private static void generateButton(String path, boolean hover) throws Exception {
        int w = 256;
        int h = 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int pad = 8;
        // pad is 8 px, and the widest hover glow stroke, 10 px, reaches only 5 px outside the
        // outline, so it fits inside that margin. chamfer cuts 12 px off each corner at 45
        // degrees.
        int chamfer = 12;

        // Vertices go clockwise. With w=256 and h=64, the top edge runs from (20,8) to (236,8) and
        // the right side from (248,20) to (248,44).
        Polygon p = new Polygon();
        // Top Left Chamfer
        p.addPoint(pad + chamfer, pad);
        // Top Right Chamfer
        p.addPoint(w - pad - chamfer, pad);
        p.addPoint(w - pad, pad + chamfer);
        // Bottom Right Chamfer
        p.addPoint(w - pad, h - pad - chamfer);
        p.addPoint(w - pad - chamfer, h - pad);
        // Bottom Left Chamfer
        p.addPoint(pad + chamfer, h - pad);
        p.addPoint(pad, h - pad - chamfer);
        p.addPoint(pad, pad + chamfer);

        if (hover) {
            g.setColor(new Color(20, 50, 80, 240));
        } else {
            g.setColor(new Color(15, 20, 35, 240));
        }
        // The fill comes before any stroke, so the border draws over the fill's edge.
        g.fillPolygon(p);

        // Sci-Fi Neon Border
        if (hover) {
            // Layered glow, widest and faintest first
            for (int i=5; i>=1; i--) {
                // i from 5 down to 1 gives widths 10,8,6,4,2 with alphas 15,30,45,60,75, so each
                // narrower, brighter stroke lands on top of the wider ones.
                g.setColor(new Color(40, 255, 255, (6 - i) * 15));
                g.setStroke(new BasicStroke(i * 2f));
                g.drawPolygon(p);
            }
            g.setColor(new Color(100, 255, 255, 255));
        } else {
            g.setColor(new Color(60, 150, 200, 180));
        }
        // This is needed on the non-hover path, where no stroke was set yet and the default width
        // is 1.
        g.setStroke(new BasicStroke(2));
        g.drawPolygon(p);
        
        // Highlight edge on left
        if (hover) {
            g.setColor(new Color(40, 255, 255, 255));
            g.setStroke(new BasicStroke(4));
            // The accent line runs at x=14 from y=22 to y=42, inside the straight part of the left
            // edge (y 20 to 44), so it clears both chamfers.
            g.drawLine(pad + 6, pad + chamfer + 2, pad + 6, h - pad - chamfer - 2);
        } else {
            g.setColor(new Color(40, 150, 200, 150));
            g.setStroke(new BasicStroke(2));
            g.drawLine(pad + 6, pad + chamfer + 2, pad + 6, h - pad - chamfer - 2);
        }

        g.dispose();
        ImageIO.write(img, "png", new File(path));
    }
}
