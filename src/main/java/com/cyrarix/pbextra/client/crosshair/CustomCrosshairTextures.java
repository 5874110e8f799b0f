/*
 * Turns a configured crosshair texture path into a resource Identifier and its pixel size, and
 * caches both answers per key for the renderer. resolve parses the path and checks that the
 * resource exists. info reads the PNG header before a full decode, and validateNativeLayout checks
 * the size for the pointblank layout. Failures are cached as empty Optionals, so a bad texture is
 * not retried, and each problem is logged once per key. clear runs on each client resource reload
 * and empties all three collections, so resources are looked up again.
 */
package com.cyrarix.pbextra.client.crosshair;

import com.cyrarix.pbextra.crosshair.CustomCrosshairLayout;
import com.cyrarix.pbextra.crosshair.CustomCrosshairPaths;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.slf4j.Logger;

/**
 * Caches only lightweight facts for texture IDs. Resource contents remain
 * transient while each image is read.
 */
public final class CustomCrosshairTextures {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Values are Optional because ConcurrentHashMap cannot hold null; an empty value records a
     * failed lookup so that computeIfAbsent does not redo it on every frame.
     */
    private static final Map<String, Optional<Identifier>> RESOLVED = new ConcurrentHashMap<>();
    private static final Map<Identifier, Optional<TextureInfo>> INFO = new ConcurrentHashMap<>();
    /**
     * Keys carry a category prefix such as "missing:" or "bad-size:", so one texture can log each
     * distinct problem once.
     */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();
    private static final byte[] PNG_SIGNATURE = {
        (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
    };

    private CustomCrosshairTextures() {}

    /**
     * Resolves and validates a stored texture path.
     */
    public static Identifier resolve(String raw) {
        if (raw == null) {
            return null;
        }
        // computeIfAbsent runs resolveUncached at most once per raw string until clear empties the
        // cache.
        return RESOLVED.computeIfAbsent(raw, CustomCrosshairTextures::resolveUncached).orElse(null);
    }

    private static Optional<Identifier> resolveUncached(String raw) {
        Identifier id = CustomCrosshairPaths.parse(raw);
        if (id == null) {
            warnOnce("path:" + raw, "Custom crosshair texture '{}' has an invalid path", raw);
            return Optional.empty();
        }
        Minecraft minecraft = Minecraft.getInstance();
        // A null resource manager is treated like a missing file, and the empty result stays
        // cached until the next reload.
        if (minecraft.getResourceManager() == null || minecraft.getResourceManager().getResource(id).isEmpty()) {
            warnOnce("missing:" + raw, "Custom crosshair texture '{}' is missing; leaving the normal crosshair",
                    id);
            return Optional.empty();
        }
        return Optional.of(id);
    }

    /**
     * Reads and caches the texture's dimensions, checking the PNG header
     * before decoding the image.
     */
    public static TextureInfo info(Identifier texture) {
        if (texture == null) {
            return null;
        }
        return INFO.computeIfAbsent(texture, CustomCrosshairTextures::readInfo).orElse(null);
    }

    private static Optional<TextureInfo> readInfo(Identifier texture) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getResourceManager() == null) {
            return Optional.empty();
        }
        Resource resource = minecraft.getResourceManager().getResource(texture).orElse(null);
        if (resource == null) {
            warnOnce("missing-png:" + texture,
                    "Custom crosshair texture '{}' disappeared; leaving the normal crosshair", texture);
            return Optional.empty();
        }
        try {
            // The 24-byte header is checked before NativeImage.read, so a non-PNG or an oversized
            // file is rejected without being decoded.
            ImageHeader header = readHeader(resource);
            if (header == null) {
                warnOnce("bad-png:" + texture, "Custom crosshair texture '{}' is not a readable PNG", texture);
                return Optional.empty();
            }
            // Both the header and the decoded image must measure 1 to 8192 pixels on each side.
            if (header.width() <= 0
                    || header.height() <= 0
                    || header.width() > 8192
                    || header.height() > 8192) {
                warnOnce("bad-size:" + texture, "Custom crosshair texture '{}' has invalid dimensions {}x{}",
                        texture, header.width(), header.height());
                return Optional.empty();
            }
            // The resource is opened a second time because readHeader used and closed its own
            // stream; try-with-resources closes both the stream and the image, so only the width
            // and height outlive this block.
            try (InputStream stream = resource.open();
                 NativeImage image = NativeImage.read(stream)) {
                int width = image.getWidth();
                int height = image.getHeight();
                if (width <= 0 || height <= 0 || width > 8192 || height > 8192) {
                    warnOnce("bad-size:" + texture, "Custom crosshair texture '{}' has invalid dimensions {}x{}",
                            texture, width, height);
                    return Optional.empty();
                }
                return Optional.of(new TextureInfo(width, height));
            }
        } catch (IOException | RuntimeException exception) {
            warnOnce("read-error:" + texture, "Could not read custom crosshair texture '{}': {}",
                    texture, exception.getMessage());
            return Optional.empty();
        }
    }

    private static ImageHeader readHeader(Resource resource) throws IOException {
        try (InputStream stream = resource.open()) {
            // readNBytes returns fewer bytes for a short file; anything under 24 bytes is rejected
            // before isPng reads up to index 15.
            byte[] header = stream.readNBytes(24);
            if (header.length < 24 || !isPng(header)) {
                return null;
            }
            // Width and height are read from offsets 16 and 20 as big-endian ints.
            return new ImageHeader(readInt(header, 16), readInt(header, 20));
        }
    }

    private static boolean isPng(byte[] header) {
        for (int i = 0; i < PNG_SIGNATURE.length; i++) {
            if (header[i] != PNG_SIGNATURE[i]) {
                return false;
            }
        }
        // After the signature, bytes 12 to 15 must be the IHDR chunk type.
        return header[12] == 'I' && header[13] == 'H' && header[14] == 'D' && header[15] == 'R';
    }

    private static int readInt(byte[] data, int offset) {
        // Big-endian decode; masking with 0xFF stops sign extension, so bytes 00 00 00 27 give 39,
        // and a 0x80 byte is not spread as -128 into the higher bits.
        return ((data[offset] & 0xFF) << 24)
                | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF);
    }

    private static void warnOnce(String key, String message, Object... arguments) {
        // Set.add returns false for a key already present, so each key logs at most once until
        // clear empties the set.
        if (WARNED.add(key)) {
            LOGGER.warn(message, arguments);
        }
    }

    /**
     * Checks that a texture using the 'pointblank' layout has dimensions that
     * layout accepts.
     */
    public static boolean validateNativeLayout(Identifier texture, TextureInfo info) {
        if (info != null && CustomCrosshairLayout.POINTBLANK.accepts(info.width(), info.height())) {
            return true;
        }
        // A null info returns false without a warning.
        if (info != null) {
            warnOnce("native-layout:" + texture, "Custom crosshair texture '{}' uses layout 'pointblank' "
                    + "but is {}x{}; expected 39x39, leaving the native crosshair", texture, info.width(),
                    info.height());
        }
        return false;
    }

    /**
     * Dimensions of a texture that has been read and validated.
     */
    public record TextureInfo(int width, int height) {}

    private record ImageHeader(int width, int height) {}

    /**
     * Releases cached state so future requests are resolved afresh after a resource reload.
     */
    public static void clear() {
        // The three collections are cleared together so that no cached Identifier outlives the
        // size data or warnings kept for it.
        RESOLVED.clear();
        INFO.clear();
        WARNED.clear();
    }
}
