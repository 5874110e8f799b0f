package standin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in only, not part of any real host: puts players and living entities into a stand-in server's level. */
public final class Worlds {
    private Worlds() {}

    /** A player joins the server at (x, y, z), facing yaw degrees (0 looks along +Z, 90 along -X). */
    public static ServerPlayer join(MinecraftServer server, double x, double y, double z, float yaw) {
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.setPos(x, y, z);
        player.setYRot(yaw);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A living entity (player sized, 20 health) enters the level at (x, y, z). */
    public static LivingEntity spawn(ServerLevel level, double x, double y, double z) {
        LivingEntity entity = new LivingEntity(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
