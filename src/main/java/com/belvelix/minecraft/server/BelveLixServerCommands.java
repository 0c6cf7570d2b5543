/*
 * Registers a `/belvelix` command tree for server operators to manage media moderation. Its
 * subcommands cover muting players, editing a URL blacklist, and setting duration and URL-length
 * limits. Every executor hands its argument to `ServerModeration`, which persists the change at
 * once, then echoes the result. Changes pass `true` to `sendSuccess` so other operators also see
 * the feedback. Read-only listings pass `false` and reply only to the caller.
 */
package com.belvelix.minecraft.server;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Set;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class BelveLixServerCommands {
  private BelveLixServerCommands() {
  }

  public static void register(RegisterCommandsEvent event) {
    // The whole tree sits behind permission level 2, so every subcommand, including the read-only
    // listings, needs operator rights.
    event.getDispatcher().register(Commands.literal("belvelix")
      .requires(source -> source.hasPermission(2))
      .then(Commands.literal("mute")
        .then(Commands.argument("player", EntityArgument.player())
          .executes(context -> {
            // Mute resolves an online player entity, so only currently connected players can be
            // muted. The profile name is stored lowercased by `addMuted`.
            String name = EntityArgument.getPlayer(context, "player").getGameProfile().getName();
            ServerModeration.addMuted(name);
            context.getSource().sendSuccess(() -> Component.literal("BelveLix muted: " + name), true);
            return 1;
          })))
      .then(Commands.literal("unmute")
        .then(Commands.argument("player", StringArgumentType.word())
          .executes(context -> {
            // Unmute takes a plain word instead of an entity, so names of players who are offline
            // can still be removed from the list.
            String name = StringArgumentType.getString(context, "player");
            ServerModeration.removeMuted(name);
            context.getSource().sendSuccess(() -> Component.literal("BelveLix unmuted: " + name), true);
            return 1;
          })))
      .then(Commands.literal("mutes")
        .executes(context -> {
          // `mutedPlayers()` returns a fresh set read from the config each time, in stored order.
          context.getSource().sendSuccess(() -> Component.literal("BelveLix muted players: " + join(ServerModeration.mutedPlayers())), false);
          return 1;
        }))
      .then(Commands.literal("blacklist")
        .then(Commands.literal("add")
          .then(Commands.argument("pattern", StringArgumentType.greedyString())
            .executes(context -> {
              // The greedy string takes the rest of the input, spaces included, and trimming keeps
              // edge whitespace out of the stored entry. A pattern containing a comma will read
              // back as separate entries, because the list is stored comma-separated.
              String pattern = StringArgumentType.getString(context, "pattern").trim();
              ServerModeration.addBlacklist(pattern);
              context.getSource().sendSuccess(() -> Component.literal("BelveLix blacklisted: " + pattern), true);
              return 1;
            })))
        .then(Commands.literal("remove")
          .then(Commands.argument("pattern", StringArgumentType.greedyString())
            .executes(context -> {
              String pattern = StringArgumentType.getString(context, "pattern").trim();
              ServerModeration.removeBlacklist(pattern);
              context.getSource().sendSuccess(() -> Component.literal("BelveLix blacklist removed: " + pattern), true);
              return 1;
            })))
        .then(Commands.literal("list")
          .executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal("BelveLix blacklist: " + join(ServerModeration.blacklist())), false);
            return 1;
          })))
      .then(Commands.literal("filter")
        .then(Commands.literal("duration")
          .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 300))
            .executes(context -> {
              // Brigadier already limits the value to 1–300. `ServerModeration` clamps to the same
              // range again.
              int seconds = IntegerArgumentType.getInteger(context, "seconds");
              ServerModeration.maxDurationSeconds(seconds);
              context.getSource().sendSuccess(() -> Component.literal("BelveLix max duration: " + seconds + "s"), true);
              return 1;
            })))
        .then(Commands.literal("urlLength")
          .then(Commands.argument("characters", IntegerArgumentType.integer(64, 2048))
            .executes(context -> {
              // The accepted range 64–2048 matches the clamp applied in
              // `ServerModeration.maxUrlLength(int)`.
              int characters = IntegerArgumentType.getInteger(context, "characters");
              ServerModeration.maxUrlLength(characters);
              context.getSource().sendSuccess(() -> Component.literal("BelveLix max URL length: " + characters), true);
              return 1;
            })))
        .then(Commands.literal("status")
          .executes(context -> {
            context.getSource().sendSuccess(() -> Component.literal(
              "BelveLix filters: duration=" + ServerModeration.maxDurationSeconds() + "s, urlLength=" + ServerModeration.maxUrlLength()
            ), false);
            return 1;
          }))));
  }

  /**
   * An empty set prints "(none)" rather than an empty string, so the reply is never blank.
   */
  private static String join(Set<String> values) {
    return values.isEmpty() ? "(none)" : String.join(", ", values);
  }
}
