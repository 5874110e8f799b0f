/*
 * Tests how Point Blank's render overlay draws a gun's custom crosshair. draw() puts the named
 * test gun in the player's hand, runs onRenderOverlay on a 480x270 recording graphics object, and
 * returns what was drawn. A usable custom crosshair replaces the native one with a single textured
 * quad. A gun with a plain crosshair, no entry, or a mismatched layout gets exactly the native
 * draw. The 'pointblank' layout keeps Point Blank's own draw, made from the custom texture, and
 * adds a second draw of its top rows.
 */
package com.cyrarix.pbextra.client.crosshair;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.testing.TestGame;
import com.vicmatskiv.pointblank.client.ClientEventHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomCrosshairTest {
    /**
     * Point Blank's own crosshair texture, which the fallback cases must draw.
     */
    private static final Identifier NATIVE = Identifier.parse("pointblank:textures/gui/crosshair.png");

    @TempDir
    Path dir;

    @Test
    void pointBlanksOverlayDrawsTheGunsCustomCrosshair() {
        TestGame game = TestGame.fabric(dir);

        List<Drawn> custom = draw(game, "crosshair_custom");
        assertEquals(1, custom.size());
        // Centring gives (480 - 24) / 2 = 228 and (270 - 24) / 2 = 123, so the quad spans 228 to
        // 252 across and 123 to 147 down.
        Drawn drawn = custom.get(0);
        assertEquals(Identifier.parse("pointblankextra:textures/custom_crosshair/custom_crosshair.png"), drawn.texture());
        // The 16x16 texture fitted to size 24, centred on the 480x270 GUI.
        assertEquals(List.of(228f, 123f, 252f, 147f), List.of(drawn.x0(), drawn.y0(), drawn.x1(), drawn.y1()));

        List<Drawn> plain = draw(game, "crosshair_plain");
        assertEquals(List.of(NATIVE), plain.stream().map(Drawn::texture).toList());
        // A gun with no crosshair entry draws exactly what the plain gun draws.
        assertEquals(plain, draw(game, "crosshair_absent"));
        assertEquals(plain, draw(game, "crosshair_wrong")); // layout 'pointblank' with a 16x16 texture

        // Layout 'pointblank': Point Blank's own draw from the 39x39 texture, then its top 16 rows.
        Identifier texture = Identifier.parse("pointblank:textures/custom_crosshair/crosshair_native.png");
        List<Drawn> layered = draw(game, "crosshair_native");
        assertEquals(List.of(texture, texture), layered.stream().map(Drawn::texture).toList());
        // The first draw is Point Blank's own, at the same x as the plain native crosshair.
        assertEquals(plain.get(0).x0(), layered.get(0).x0());
        Drawn top = layered.get(1);
        // The second draw spans x 225 to 255, 30 wide about the centre at 240, and v ends at
        // 16/39, the top 16 of the texture's 39 rows.
        assertEquals(List.of(225f, 255f, 16f / 39f), List.of(top.x0(), top.x1(), top.v1()));
    }

    /**
     * Each call uses a new stack and a new graphics recorder, so the list returned holds only that
     * gun's draws.
     */
    private static List<Drawn> draw(TestGame game, String name) {
        game.minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TestGame.gun(name)));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(480, 270);
        ClientEventHandler.onRenderOverlay(graphics, 0.0F);
        return graphics.drawn();
    }
}
