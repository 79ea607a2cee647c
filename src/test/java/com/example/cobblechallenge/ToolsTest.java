/*
 * Runs the two asset tools in their own processes, with a fresh temporary folder as the working
 * directory, and checks the PNGs they write. The generator's panel must be 256 by 256 and both
 * buttons 256 by 64. The restorer is given a four-pixel mockup. It must write a panel whose alpha
 * follows each pixel's brightest channel, with the colours kept, and report a missing button
 * mockup instead of writing that button.
 */
package com.example.cobblechallenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cobblechallenge.util.UIAssetGenerator;
import com.example.cobblechallenge.util.UIAssetRestorer;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ToolsTest {
    static final String GUI = "C:\\Users\\devuser\\Desktop\\pokemon project\\cobble_challenge\\src\\main\\resources\\assets\\cobble_challenge\\textures\\gui\\";
    static final String MOCKUPS = "C:\\Users\\devuser\\.gemini\\antigravity\\brain\\e5647779-7e6e-43a9-9df7-ca6ba2eec280\\";

    @Test
    void theGeneratorDrawsThePanelAndTheTwoButtons() throws Exception {
        Path dir = Files.createTempDirectory("generator");
        // runJava writes the (here empty) standard input and reads the combined output to its end
        // before waiting for the process.
        TestGame.runJava(dir, UIAssetGenerator.class, List.of());
        BufferedImage panel = ImageIO.read(dir.resolve(GUI + "panel_bg_hd.png").toFile());
        assertEquals(256, panel.getWidth());
        assertEquals(256, panel.getHeight());
        for (String button : new String[] {"button_hd.png", "button_hover_hd.png"}) {
            BufferedImage image = ImageIO.read(dir.resolve(GUI + button).toFile());
            assertEquals(256, image.getWidth());
            assertEquals(64, image.getHeight());
        }
    }

    @Test
    void theRestorerTakesAlphaFromTheBrightestChannelAndSkipsAMissingInput() throws Exception {
        Path dir = Files.createTempDirectory("restorer");
        BufferedImage mockup = new BufferedImage(4, 1, BufferedImage.TYPE_INT_RGB);
        // The brightest channels are 5, 20, 34 and 200, one pixel for each channel position,
        // including red and green together in the first pixel.
        int[] rgb = {0x050300, 0x140000, 0x002200, 0x0000C8};
        for (int x = 0; x < 4; x++) mockup.setRGB(x, 0, rgb[x]);
        ImageIO.write(mockup, "png", dir.resolve(MOCKUPS + "panel_bg_indigo_glass_1774221486030.png").toFile());

        String out = TestGame.runJava(dir, UIAssetRestorer.class, List.of());
        assertTrue(out.contains("Missing mockup image: " + MOCKUPS + "button_hex_test_v2_1774222448054.png"), out);
        // A missing input is reported, and its output is skipped while the panel is still written.
        assertFalse(Files.exists(dir.resolve(GUI + "button.png")));

        BufferedImage restored = ImageIO.read(dir.resolve(GUI + "panel_bg.png").toFile());
        // The expected alphas rise with those maxima, from 0 for 5 up to 245 for 200.
        int[] alpha = {0, 102, 244, 245};
        for (int x = 0; x < 4; x++) {
            // >>> 24 reads the alpha unsigned, and & 0xFFFFFF checks that the colour bits are
            // unchanged.
            assertEquals(alpha[x], restored.getRGB(x, 0) >>> 24, "pixel " + x);
            assertEquals(rgb[x], restored.getRGB(x, 0) & 0xFFFFFF, "pixel " + x);
        }
    }
}
