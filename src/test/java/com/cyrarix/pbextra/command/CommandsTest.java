/*
 * Runs the mod's two commands through the server's dispatcher as real players and checks failure
 * messages and the payloads each player received. A second player joins once, so the tests can
 * check who gets each packet. The game is static and payload lists are never cleared, so each test
 * counts only its own packet type.
 */
package com.cyrarix.pbextra.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.network.ReloadContentPacket;
import com.cyrarix.pbextra.testing.TestGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Worlds;

class CommandsTest {
    static TestGame game;
    static ServerPlayer other;

    @BeforeAll
    static void start(@TempDir Path dir) {
        game = TestGame.fabric(dir);
        other = Worlds.join(game.server, 10, 64, 0, 0);
    }

    /** Runs the line as the player; the failure messages. */
    static List<String> run(ServerPlayer player, String line) {
        CommandSourceStack source = player.createCommandSourceStack();
        game.server.getCommands().performPrefixedCommand(source, line);
        return source.failures().stream().map(Component::getString).toList();
    }

    static long count(ServerPlayer player, Class<?> type) {
        return player.receivedPayloads.stream().filter(type::isInstance).count();
    }

    @Test
    void pbextraReloadReachesEveryPlayerForOperatorsOnly() {
        // A player who is not an operator gets one failure, and nobody receives a reload packet.
        assertEquals(1, run(other, "/pbextra reload").size());
        assertEquals(0, count(game.player, ReloadContentPacket.class) + count(other, ReloadContentPacket.class));

        game.server.getPlayerList().op(game.player);
        assertEquals(List.of(), run(game.player, "/pbextra reload"));
        // Once the runner is an operator, each connected player gets exactly one reload packet.
        assertEquals(List.of(1L, 1L), List.of(count(game.player, ReloadContentPacket.class), count(other, ReloadContentPacket.class)));
    }

    @Test
    void uieditorOpensTheEditorOfThePlayerWhoRanIt() {
        assertEquals(List.of(), run(game.player, "/uieditor ammo"));
        // The second line has no leading slash, which performPrefixedCommand accepts as well.
        assertEquals(List.of(), run(game.player, "uieditor ammo rifle_hud"));
        assertEquals(List.of("commands.pointblankextra.uieditor.unknown_kind"), run(game.player, "/uieditor nosuchkind"));
        // Without a definition name the packet carries null. Packets arrive in the order the
        // commands ran, and the failed unknown kind sends none.
        assertEquals(List.of(new OpenUiEditorPacket("ammo", null), new OpenUiEditorPacket("ammo", "rifle_hud")),
                game.player.receivedPayloads.stream().filter(OpenUiEditorPacket.class::isInstance).toList());
        assertEquals(0, count(other, OpenUiEditorPacket.class));
    }
}
