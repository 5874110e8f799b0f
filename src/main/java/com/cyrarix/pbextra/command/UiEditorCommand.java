package com.cyrarix.pbextra.command;

import com.cyrarix.pbextra.network.OpenUiEditorPacket;
import com.cyrarix.pbextra.platform.PlatformServices;
import com.cyrarix.pbextra.uieditor.UiDefinitionKind;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /uieditor <kind> [<definition>]}: opens the UI editor on the client of the player who ran
 * it.
 */
public final class UiEditorCommand {

    private UiEditorCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("uieditor")
                .then(Commands.argument("kind", StringArgumentType.word())
                        .executes(context -> open(context, null))
                        .then(Commands.argument("definition", StringArgumentType.word())
                                .executes(context -> open(context, StringArgumentType.getString(context, "definition"))))));
    }

    /**
     * An unknown kind fails with a message and sends nothing; a source that is not a player fails
     * with the game's own message.
     */
    private static int open(CommandContext<CommandSourceStack> context, String definitionId) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        String kindId = StringArgumentType.getString(context, "kind");
        UiDefinitionKind kind = UiDefinitionKind.byId(kindId);
        if (kind == null) {
            context.getSource().sendFailure(Component.translatable("commands.pointblankextra.uieditor.unknown_kind", kindId));
            return 0;
        }
        PlatformServices.sendToPlayer(player, new OpenUiEditorPacket(kind.id(), definitionId));
        return 1;
    }
}
