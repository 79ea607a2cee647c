/*
 * Turns two source images into PNG textures with alpha taken from brightness. main creates the
 * output folder and calls process once for the panel and once for the button. process skips a
 * missing or unreadable input with a message on standard error. Otherwise it copies each pixel's
 * RGB into a new ARGB image with a computed alpha and writes it. Near-black pixels become
 * transparent, dark ones fade in, and all brighter ones get a fixed, nearly opaque alpha.
 */
package com.example.cobblechallenge.util;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class UIAssetRestorer {
    public static void main(String[] args) throws Exception {
        String baseDir = "C:\\Users\\devuser\\.gemini\\antigravity\\brain\\e5647779-7e6e-43a9-9df7-ca6ba2eec280\\";
        String outDir = "C:\\Users\\devuser\\Desktop\\pokemon project\\cobble_challenge\\src\\main\\resources\\assets\\cobble_challenge\\textures\\gui\\";
        new File(outDir).mkdirs();

        // Panel
        process(baseDir + "panel_bg_indigo_glass_1774221486030.png", outDir + "panel_bg.png");
        // Buttons
        process(baseDir + "button_hex_test_v2_1774222448054.png", outDir + "button.png");
        
        System.out.println("Restored true AI UI assets with Alpha masking!");
    }

    /**
     * Both failure checks return without throwing, so main still prints its success line after a
     * skipped input.
     */
    private static void process(String in, String out) throws Exception {
        File inFile = new File(in);
        if (!inFile.exists()) {
            System.err.println("Missing mockup image: " + in);
            return;
        }
        BufferedImage img = ImageIO.read(inFile);
        // ImageIO.read returns null when no installed reader recognises the format.
        if (img == null) {
            System.err.println("Failed to read image: " + in);
            return;
        }
        
        // Convert to ARGB and apply Alpha mask
        BufferedImage argb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for(int y=0; y<img.getHeight(); y++) {
            for(int x=0; x<img.getWidth(); x++) {
                // getRGB returns default sRGB ARGB whatever the source type, so the shifts below
                // extract 8-bit channels; the source alpha is discarded.
                int rgb = img.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                
                // Brightness is the largest channel, so a saturated colour like (0,0,255) counts
                // as fully bright.
                int maxC = Math.max(r, Math.max(g, b));
                int alpha;
                
                if (maxC < 10) {
                    alpha = 0; // pure black background drops out
                } else if (maxC < 35) {
                    // Fade in edges gracefully
                    alpha = (int)((maxC - 10) * 10.2);
                } else {
                    alpha = 245; // Core elements keep slight transparency
                }
                
                // Colour channels are kept unchanged, not premultiplied by alpha.
                argb.setRGB(x, y, (alpha << 24) | (r << 16) | (g << 8) | b);
            }
        }
        
        ImageIO.write(argb, "png", new File(out));
    }
}
