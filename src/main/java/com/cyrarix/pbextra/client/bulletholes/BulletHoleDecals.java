/*
 * Client-side store and renderer for bullet-hole decals, all in static state tied to one level.
 * accept filters a hit, createDecal turns it into a world-space quad, and add files the quad into
 * three indexes that must stay in step: ALL_DECALS in age order for global eviction and sweeping,
 * BY_CHUNK buckets for per-chunk caps, chunk unloads and render lookup, and BY_POSITION for
 * block-change invalidation. Every removal path takes a decal out of all three and drops sets that
 * become empty. tick clears everything when the level changes or decals are disabled, and every 20
 * ticks sweeps out decals that have expired or lost their supporting block or box. The render
 * overloads gather the visible decals near the camera, group them by texture and draw each one as
 * a textured quad.
 */
package com.cyrarix.pbextra.client.bulletholes;

import com.cyrarix.pbextra.bullethole.BulletHoleConfig;
import com.cyrarix.pbextra.config.PointBlankExtraConfig;
import com.cyrarix.pbextra.data.WeaponExtraDataManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BulletHoleDecals {
	/**
	 * Hard cap across all chunks; add evicts the oldest decals before the store would go over it.
	 */
	private static final int MAX_GLOBAL_DECALS = 4096;
	private static final int SWEEP_INTERVAL_TICKS = 20;
	/**
	 * The render radius is the effective view distance in blocks clamped to this range: 12 chunks
	 * gives 192, clamped to 128; 1 chunk gives 16, raised to 32.
	 */
	private static final double MIN_RENDER_DISTANCE = 32.0D;
	private static final double MAX_RENDER_DISTANCE = 128.0D;
	private static final double SURFACE_OFFSET = 0.0025D;

	/**
	 * Insertion order equals age order, so the first element is always the oldest stored decal.
	 */
	private static final LinkedHashSet<BulletHoleDecal> ALL_DECALS = new LinkedHashSet<>();
	/**
	 * Keyed by chunkKey; each stored decal sits in exactly one chunk bucket and one position set.
	 */
	private static final Map<Long, LinkedHashSet<BulletHoleDecal>> BY_CHUNK = new HashMap<>();
	private static final Map<Long, LinkedHashSet<BulletHoleDecal>> BY_POSITION = new HashMap<>();
	/**
	 * Each tag id gets its TagKey created once and reused for later texture selection.
	 */
	private static final Map<Identifier, TagKey<Block>> TAG_CACHE = new HashMap<>();
	/**
	 * The level the stored decals belong to; when it differs from the client's current level,
	 * everything stored is cleared before the new level is adopted.
	 */
	private static Level level;
	private static int sweepTicker;

	private BulletHoleDecals() {}

	public static void accept(Identifier weaponId, BlockPos pos, Direction face, Vec3 location) {
		if (!PointBlankExtraConfig.areBulletHolesEnabled()) return;

		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel currentLevel = minecraft.level;
		if (currentLevel == null || minecraft.player == null || pos == null || face == null || location == null) return;
		// Hits more than 256 blocks from the player are ignored (squared distances are compared).
		if (Vec3.atCenterOf(pos).distanceToSqr(minecraft.player.position()) > 256.0D * 256.0D) return;
		if (level != currentLevel) {
			clear();
			level = currentLevel;
		}

		// A hit with no weapon id uses the built-in defaults; otherwise that weapon's data
		// supplies the settings.
		BulletHoleConfig config = weaponId == null
				? BulletHoleConfig.BUILT_IN_DEFAULTS
				: WeaponExtraDataManager.getData(weaponId).getBulletHoles();
		if (!config.isEnabled()) return;

		BulletHoleDecal decal = createDecal(currentLevel, pos, face, location, config);
		if (decal != null) add(decal, config.getMaxPerChunk());
	}

	public static void tick(Minecraft minecraft) {
		ClientLevel currentLevel = minecraft.level;
		if (currentLevel == null) {
			// Clears only when something is left, so ticks with no level do no further work.
			if (level != null || !ALL_DECALS.isEmpty()) clear();
			return;
		}
		if (level != currentLevel) {
			clear();
			level = currentLevel;
		}
		// While decals are disabled, every tick clears the store.
		if (!PointBlankExtraConfig.areBulletHolesEnabled()) {
			clear();
			return;
		}
		// The pre-increment makes the 20th call after a reset the one that sweeps.
		if (++sweepTicker < SWEEP_INTERVAL_TICKS) return;
		sweepTicker = 0;
		sweep(currentLevel, currentLevel.getGameTime());
	}

	public static void clear() {
		ALL_DECALS.clear();
		BY_CHUNK.clear();
		BY_POSITION.clear();
		// With level reset to null, the next accept or tick adopts whatever level is current then.
		level = null;
		sweepTicker = 0;
	}

	public static void onBlockChanged(BlockPos pos, BlockState newState) {
		// Uses the stored level as the block getter; when it is null, no replacement shape is
		// computed.
		onBlockChanged(level, pos, newState);
	}

	public static void onBlockChanged(BlockGetter blockGetter, BlockPos pos, BlockState newState) {
		// Cheap exits when no decal is indexed at this block position.
		if (pos == null || newState == null || BY_POSITION.isEmpty()) return;
		if (!BY_POSITION.containsKey(pos.asLong())) return;
		boolean supportState = isEligibleSupport(newState);
		// The shape is computed only for an eligible state with a getter present; with a null
		// shape, isSupportValid checks only eligibility and block identity.
		VoxelShape replacementShape = supportState && blockGetter != null ? newState.getShape(blockGetter, pos) : null;
		invalidateAt(pos, decal -> !isSupportValid(newState, replacementShape, decal));
	}

	/**
	 * Removes from all three indexes each decal at pos for which the predicate returns true.
	 */
	static void invalidateAt(BlockPos pos, Predicate<BulletHoleDecal> invalid) {
		if (pos == null || invalid == null) return;
		LinkedHashSet<BulletHoleDecal> decals = BY_POSITION.get(pos.asLong());
		if (decals == null || decals.isEmpty()) return;
		Iterator<BulletHoleDecal> iterator = decals.iterator();
		while (iterator.hasNext()) {
			BulletHoleDecal decal = iterator.next();
			if (invalid.test(decal)) {
				iterator.remove();
				ALL_DECALS.remove(decal);
				removeFromBucket(decal);
			}
		}
		if (decals.isEmpty()) BY_POSITION.remove(pos.asLong());
	}

	public static void removeChunkDecals(int chunkX, int chunkZ) {
		// The whole chunk bucket is removed at once, so only the other two indexes need per-decal
		// removal.
		LinkedHashSet<BulletHoleDecal> bucket = BY_CHUNK.remove(chunkKey(chunkX, chunkZ));
		if (bucket == null) return;
		for (BulletHoleDecal decal : bucket) {
			ALL_DECALS.remove(decal);
			removeFromPosition(decal);
		}
	}

	/**
	 * Decals keep texture ids resolved through BulletHoleTextures, so both are dropped together.
	 */
	public static void onResourceReload() {
		BulletHoleTextures.clear();
		clear();
	}

	public static void onConfigReload() {
		// Turning decals on does nothing here; new decals appear only with later hits.
		if (!PointBlankExtraConfig.areBulletHolesEnabled()) {
			clear();
			BulletHoleTextures.clear();
		}
	}

	/**
	 * The global cap is enforced first, then the chunk cap, then the decal is inserted into all
	 * three indexes. With maxPerChunk 3 and three decals already in the chunk, the chunk's oldest
	 * one goes. With maxPerChunk zero or less, the bucket is emptied, the break stops the loop,
	 * and the new decal is still added.
	 */
	static void add(BulletHoleDecal decal, int maxPerChunk) {
		while (ALL_DECALS.size() >= MAX_GLOBAL_DECALS) evictOldestGlobal();
		LinkedHashSet<BulletHoleDecal> bucket = BY_CHUNK.computeIfAbsent(chunkKey(decal.pos), key -> new LinkedHashSet<>());
		while (bucket.size() >= maxPerChunk) {
			Iterator<BulletHoleDecal> iterator = bucket.iterator();
			if (!iterator.hasNext()) break;
			BulletHoleDecal oldest = iterator.next();
			iterator.remove();
			ALL_DECALS.remove(oldest);
			removeFromPosition(oldest);
		}
		bucket.add(decal);
		ALL_DECALS.add(decal);
		BY_POSITION.computeIfAbsent(decal.pos.asLong(), key -> new LinkedHashSet<>()).add(decal);
	}

	/**
	 * The first element of ALL_DECALS is the oldest stored decal.
	 */
	private static void evictOldestGlobal() {
		Iterator<BulletHoleDecal> iterator = ALL_DECALS.iterator();
		if (!iterator.hasNext()) return;
		BulletHoleDecal oldest = iterator.next();
		iterator.remove();
		removeFromBucket(oldest);
		removeFromPosition(oldest);
	}

	private static void removeFromBucket(BulletHoleDecal decal) {
		long key = chunkKey(decal.pos);
		LinkedHashSet<BulletHoleDecal> bucket = BY_CHUNK.get(key);
		if (bucket == null) return;
		bucket.remove(decal);
		// Empty buckets are removed so BY_CHUNK only holds nonempty sets.
		if (bucket.isEmpty()) BY_CHUNK.remove(key);
	}

	private static long chunkKey(BlockPos pos) {
		// The arithmetic shift floors toward negative infinity, so block x = -1 maps to chunk -1,
		// not 0.
		return chunkKey(pos.getX() >> 4, pos.getZ() >> 4);
	}

	// Packs chunk X into the low 32 bits and chunk Z into the high 32 bits.
	static long chunkKey(int chunkX, int chunkZ) {
		// The masks stop a negative chunkX from sign-extending into the Z half: chunkX -1 with
		// chunkZ 0 gives 0x00000000FFFFFFFF.
		return (chunkX & 0xFFFF_FFFFL) | ((chunkZ & 0xFFFF_FFFFL) << 32);
	}

	private static void removeFromPosition(BulletHoleDecal decal) {
		long key = decal.pos.asLong();
		LinkedHashSet<BulletHoleDecal> decals = BY_POSITION.get(key);
		if (decals == null) return;
		decals.remove(decal);
		if (decals.isEmpty()) BY_POSITION.remove(key);
	}

	static int storedDecalCount() {
		return ALL_DECALS.size();
	}

	static int positionIndexSize() {
		return BY_POSITION.size();
	}

	static int chunkBucketCount() {
		return BY_CHUNK.size();
	}

	/**
	 * The shape cache lives for one sweep, so several decals on the same block compute its shape
	 * once. The final removeIf calls drop any empty sets still left in either map.
	 */
	private static void sweep(Level level, long gameTime) {
		Map<Long, VoxelShape> shapeCache = new HashMap<>();
		Iterator<BulletHoleDecal> iterator = ALL_DECALS.iterator();
		while (iterator.hasNext()) {
			BulletHoleDecal decal = iterator.next();
			if (decal.isExpired(gameTime) || !isSupportValid(level, decal, shapeCache)) {
				iterator.remove();
				removeFromBucket(decal);
				removeFromPosition(decal);
			}
		}
		BY_CHUNK.values().removeIf(Set::isEmpty);
		BY_POSITION.values().removeIf(Set::isEmpty);
	}

	private static boolean isSupportValid(Level level, BulletHoleDecal decal, Map<Long, VoxelShape> shapeCache) {
		// A decal whose block is not loaded counts as unsupported and is swept.
		if (!level.isLoaded(decal.pos)) return false;
		BlockState state = level.getBlockState(decal.pos);
		// The decal stays only on the same block type it was placed on, even if another eligible
		// block now fills the position.
		if (!isEligibleSupport(state) || state.getBlock() != decal.block) return false;
		VoxelShape shape = shapeCache.computeIfAbsent(decal.pos.asLong(), key -> state.getShape(level, decal.pos));
		return decal.supportBoxStillPresent(shape);
	}

	/**
	 * Checks against the supplied state and shape instead of reading the level; a null shape
	 * passes the box check.
	 */
	private static boolean isSupportValid(BlockState state, VoxelShape shape, BulletHoleDecal decal) {
		return isEligibleSupport(state)
				&& state.getBlock() == decal.block
				&& (shape == null || decal.supportBoxStillPresent(shape));
	}

	private static boolean isEligibleSupport(BlockState state) {
		// Air and any block state that holds a fluid cannot carry decals.
		return !state.isAir() && state.getFluidState().isEmpty();
	}

	public static void render(LevelRenderContext context) {
		if (!PointBlankExtraConfig.areBulletHolesEnabled() || ALL_DECALS.isEmpty()) return;
		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel currentLevel = minecraft.level;
		// Draws nothing while the stored decals belong to another level or none is loaded.
		if (currentLevel == null || level != currentLevel) return;

		LevelRenderState state = context.levelState();
		CameraRenderState camera = state.cameraRenderState;
		if (camera == null || camera.pos == null) return;
		Vec3 cameraPos = camera.pos;
		// Grouping by texture gives one geometry submission per render type.
		Map<Identifier, List<BulletHoleDecal>> groups = visibleGroups(minecraft, cameraPos, camera.cullFrustum);
		if (groups.isEmpty()) return;

		long gameTime = state.gameTime;
		PoseStack pose = context.poseStack();
		pose.pushPose();
		// Decal corners are stored in world coordinates, so translating by the negative camera
		// position makes them camera-relative.
		pose.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
		for (Map.Entry<Identifier, List<BulletHoleDecal>> entry : groups.entrySet()) {
			RenderType renderType = BulletHoleTextures.renderType(entry.getKey());
			List<BulletHoleDecal> decals = entry.getValue();
			// The callback captures this group's list and the game time, and draws with the pose
			// entry it is given.
			context.submitNodeCollector().submitCustomGeometry(
					pose,
					renderType,
					(poseEntry, consumer) -> draw(poseEntry, consumer, decals, gameTime)
			);
		}
		pose.popPose();
	}

	/**
	 * Older render hook (NeoForge's render stage, the older Fabric client): the same selection as
	 * render(LevelRenderContext), drawn at once into the given buffers. The caller ends the batch.
	 */
	public static void render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, Vec3 cameraPos, Frustum frustum, long gameTime) {
		if (!PointBlankExtraConfig.areBulletHolesEnabled() || ALL_DECALS.isEmpty()) return;
		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel currentLevel = minecraft.level;
		if (currentLevel == null || level != currentLevel) return;
		Map<Identifier, List<BulletHoleDecal>> groups = visibleGroups(minecraft, cameraPos, frustum);
		if (groups.isEmpty()) return;

		poseStack.pushPose();
		poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
		for (Map.Entry<Identifier, List<BulletHoleDecal>> entry : groups.entrySet()) {
			draw(poseStack.last(), bufferSource.getBuffer(BulletHoleTextures.renderType(entry.getKey())), entry.getValue(), gameTime);
		}
		poseStack.popPose();
	}

	/**
	 * Scans a square of chunks with radius ceil(renderDistance / 16) around the camera's chunk,
	 * then keeps only decals whose centre lies within the render sphere and, if a frustum is
	 * given, whose bounds are visible. With a radius of 128 this is 8 chunks, so 17 x 17 = 289
	 * bucket lookups. The LinkedHashMap keeps textures in first-seen order.
	 */
	private static Map<Identifier, List<BulletHoleDecal>> visibleGroups(Minecraft minecraft, Vec3 cameraPos, Frustum frustum) {
		double renderDistance = Math.max(MIN_RENDER_DISTANCE,
				Math.min(MAX_RENDER_DISTANCE, minecraft.options.getEffectiveRenderDistance() * 16.0D));
		double renderDistanceSquared = renderDistance * renderDistance;
		int chunkRadius = Mth.ceil(renderDistance / 16.0D);
		int cameraChunkX = Mth.floor(cameraPos.x) >> 4;
		int cameraChunkZ = Mth.floor(cameraPos.z) >> 4;
		Map<Identifier, List<BulletHoleDecal>> groups = new LinkedHashMap<>();
		for (int dx = -chunkRadius; dx <= chunkRadius; ++dx) {
			for (int dz = -chunkRadius; dz <= chunkRadius; ++dz) {
				Set<BulletHoleDecal> bucket = BY_CHUNK.get(chunkKey(cameraChunkX + dx, cameraChunkZ + dz));
				if (bucket == null || bucket.isEmpty()) continue;
				for (BulletHoleDecal decal : bucket) {
					double ddx = decal.centerX() - cameraPos.x;
					double ddy = decal.centerY() - cameraPos.y;
					double ddz = decal.centerZ() - cameraPos.z;
					if (ddx * ddx + ddy * ddy + ddz * ddz > renderDistanceSquared) continue;
					if (frustum != null && !frustum.isVisible(decal.bounds)) continue;
					groups.computeIfAbsent(decal.texture, key -> new ArrayList<>()).add(decal);
				}
			}
		}
		return groups;
	}

	/**
	 * Fully faded decals are skipped; corner offsets 0, 3, 6 and 9 get UVs (0,0), (1,0), (1,1) and
	 * (0,1) in that order.
	 */
	private static void draw(PoseStack.Pose pose, VertexConsumer consumer, List<BulletHoleDecal> decals, long gameTime) {
		for (BulletHoleDecal decal : decals) {
			int alpha = decal.alpha(gameTime);
			if (alpha <= 0) continue;
			float[] c = decal.corners;
			vertex(consumer, pose, decal, c, 0, 0.0F, 0.0F, alpha);
			vertex(consumer, pose, decal, c, 3, 1.0F, 0.0F, alpha);
			vertex(consumer, pose, decal, c, 6, 1.0F, 1.0F, alpha);
			vertex(consumer, pose, decal, c, 9, 0.0F, 1.0F, alpha);
		}
	}

	private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, BulletHoleDecal decal, float[] corners, int index, float u, float v, int alpha) {
		// Vertex colour is white so only alpha, the fade, varies per decal; light and normal are
		// fixed values taken when the decal was made.
		consumer.addVertex(pose, corners[index], corners[index + 1], corners[index + 2])
				.setColor(255, 255, 255, alpha)
				.setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(decal.light)
				.setNormal(pose, decal.normalX, decal.normalY, decal.normalZ);
	}

	/**
	 * Returns null when the block is ineligible or has an empty shape, or when no face box,
	 * placement or texture is found. localHit is the hit point relative to the block's minimum
	 * corner; the placement corners are in the same frame and are moved back to world space before
	 * being stored as floats.
	 */
	private static BulletHoleDecal createDecal(Level level, BlockPos pos, Direction face, Vec3 location, BulletHoleConfig config) {
		BlockState state = level.getBlockState(pos);
		if (!isEligibleSupport(state)) return null;
		VoxelShape shape = state.getShape(level, pos);
		if (shape.isEmpty()) return null;
		Vec3 localHit = location.subtract(pos.getX(), pos.getY(), pos.getZ());
		AABB faceBox = BulletHolePlacement.selectFaceBox(shape.toAabbs(), face, localHit);
		if (faceBox == null) return null;
		double angle = randomAngle(pos, face, localHit);
		BulletHolePlacement.Placement placement = BulletHolePlacement.place(faceBox, face, localHit, config.getSize(), angle, SURFACE_OFFSET);
		if (placement == null) return null;
		Vec3 c0 = placement.c0().add(pos.getX(), pos.getY(), pos.getZ());
		Vec3 c1 = placement.c1().add(pos.getX(), pos.getY(), pos.getZ());
		Vec3 c2 = placement.c2().add(pos.getX(), pos.getY(), pos.getZ());
		Vec3 c3 = placement.c3().add(pos.getX(), pos.getY(), pos.getZ());
		float[] corners = new float[]{
				(float) c0.x, (float) c0.y, (float) c0.z,
				(float) c1.x, (float) c1.y, (float) c1.z,
				(float) c2.x, (float) c2.y, (float) c2.z,
				(float) c3.x, (float) c3.y, (float) c3.z
		};
		Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		Identifier requested = config.selectTexture(blockId, tag -> state.is(tagKey(tag)));
		Identifier texture = BulletHoleTextures.resolve(requested);
		if (texture == null) return null;
		// Light is sampled once, from the block next to the hit face, and never updated.
		int light = LevelRenderer.getLightCoords(level, pos.relative(face));
		int lifetime = config.getLifetimeTicks();
		// The fade lasts a fifth of the lifetime with a floor of 20 ticks: 200 ticks gives 40 and
		// 60 gives 20. With a lifetime of 10, the fade is longer than the life, so the decal
		// starts at 255*10/20 = 127 alpha.
		int fadeTicks = Math.max(20, lifetime / 5);
		return new BulletHoleDecal(
				state.getBlock(), pos, face, texture, corners,
				face.getStepX(), face.getStepY(), face.getStepZ(),
				faceBox, light, level.getGameTime() + lifetime, fadeTicks
		);
	}

	private static TagKey<Block> tagKey(Identifier tag) {
		return TAG_CACHE.computeIfAbsent(tag, id -> TagKey.create(Registries.BLOCK, id));
	}

	// Rotation is seeded from the hit so the same hit always gets the same angle.
	private static double randomAngle(BlockPos pos, Direction face, Vec3 localHit) {
		// The block position, face ordinal and the bit patterns of the three local hit coordinates
		// are mixed into the seed.
		long seed = pos.asLong() * -7046029254386353131L
				^ ((long) face.ordinal() << 56)
				^ Double.doubleToLongBits(localHit.x)
				^ (Double.doubleToLongBits(localHit.y) << 1)
				^ (Double.doubleToLongBits(localHit.z) << 2);
		// The angle lies in [0, 2π).
		return new Random(seed).nextDouble() * Math.PI * 2.0D;
	}
}
