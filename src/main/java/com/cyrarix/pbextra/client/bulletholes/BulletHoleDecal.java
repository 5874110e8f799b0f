/*
 * Holds one placed bullet-hole quad: its corner points packed as x,y,z floats, surface normal,
 * light, texture, expiry time, and the block and shape box it was placed on. The constructor
 * derives a slightly inflated bounding box from the corners, which supplies the decal's centre and
 * its culling box. alpha fades the quad out over the last fadeTicks before expiry. The support-box
 * checks let the owner drop a decal once the exact box it sits on is no longer part of the block's
 * shape.
 */
package com.cyrarix.pbextra.client.bulletholes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BulletHoleDecal {
	final Block block;
	final BlockPos pos;
	final Direction face;
	final Identifier texture;
	/**
	 * Read as consecutive x,y,z triples; the constructor needs at least one triple and scans the
	 * array three floats at a time.
	 */
	final float[] corners;
	final float normalX;
	final float normalY;
	final float normalZ;
	final int light;
	final long expiresAt;
	final int fadeTicks;
	final AABB bounds;
	final AABB supportBox;

	BulletHoleDecal(Block block, BlockPos pos, Direction face, Identifier texture, float[] corners,
			float normalX, float normalY, float normalZ, AABB supportBox, int light, long expiresAt, int fadeTicks) {
		this.block = block;
		this.pos = pos;
		this.face = face;
		this.texture = texture;
		this.corners = corners;
		this.normalX = normalX;
		this.normalY = normalY;
		this.normalZ = normalZ;
		this.supportBox = supportBox;
		this.light = light;
		this.expiresAt = expiresAt;
		this.fadeTicks = fadeTicks;

		// Min and max start at the first corner and the loop starts at index 3, so every corner
		// widens the box. The 0.01 inflation gives a quad lying flat on one axis a nonzero extent
		// on that axis as well.
		float minX = corners[0], minY = corners[1], minZ = corners[2];
		float maxX = minX, maxY = minY, maxZ = minZ;
		for (int i = 3; i < corners.length; i += 3) {
			minX = Math.min(minX, corners[i]);
			minY = Math.min(minY, corners[i + 1]);
			minZ = Math.min(minZ, corners[i + 2]);
			maxX = Math.max(maxX, corners[i]);
			maxY = Math.max(maxY, corners[i + 1]);
			maxZ = Math.max(maxZ, corners[i + 2]);
		}
		this.bounds = new AABB(minX, minY, minZ, maxX, maxY, maxZ).inflate(0.01);
	}

	boolean isExpired(long gameTime) {
		return gameTime >= expiresAt;
	}

	boolean supportBoxStillPresent(VoxelShape shape) {
		return shape != null && !shape.isEmpty() && supportBoxPresent(supportBox, shape.toAabbs());
	}

	/**
	 * A null or empty box list, or a null support box, counts as absent; otherwise some box must
	 * match all six coordinates within 1e-6.
	 */
	static boolean supportBoxPresent(AABB supportBox, List<AABB> boxes) {
		if (supportBox == null || boxes == null || boxes.isEmpty()) return false;
		for (AABB aabb : boxes) {
			if (sameBox(aabb, supportBox)) return true;
		}
		return false;
	}

	private static boolean sameBox(AABB first, AABB second) {
		double epsilon = 1.0e-6D;
		return Math.abs(first.minX - second.minX) <= epsilon
				&& Math.abs(first.minY - second.minY) <= epsilon
				&& Math.abs(first.minZ - second.minZ) <= epsilon
				&& Math.abs(first.maxX - second.maxX) <= epsilon
				&& Math.abs(first.maxY - second.maxY) <= epsilon
				&& Math.abs(first.maxZ - second.maxZ) <= epsilon;
	}

	/**
	 * The quad stays fully opaque until fewer than fadeTicks remain, then falls linearly to 0 at
	 * expiry; with fadeTicks 40 and 10 ticks left, 255*10/40 gives 63.
	 */
	int alpha(long gameTime) {
		long remaining = expiresAt - gameTime;
		if (remaining >= fadeTicks) return 255;
		if (remaining <= 0L) return 0;
		return (int)(255L * remaining / fadeTicks);
	}

	/**
	 * The inflation is the same on both sides, so this is also the centre of the raw corner box.
	 */
	double centerX() {
		return (bounds.minX + bounds.maxX) * 0.5D;
	}

	double centerY() {
		return (bounds.minY + bounds.maxY) * 0.5D;
	}

	double centerZ() {
		return (bounds.minZ + bounds.maxZ) * 0.5D;
	}
}
