// Stand-in for the Fabric loader and the game with its integrated server, played by typed commands.
package host;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import cyravio.skinveil.api.client.SkinveilApi;
import cyravio.skinveil.client.SkinveilConfig;
import cyravio.skinveil.client.state.SkinveilClientState;
import cyravio.skinveil.equipment.EquipmentType;
import cyravio.skinveil.equipment.EquipmentVisibilityState;
import cyravio.skinveil.network.SetEquipmentVisibilityPayload;

public final class Game {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static final Map<String, ServerPlayer> PLAYERS = new LinkedHashMap<>();
    private static final Set<Identifier> REGISTERED = new LinkedHashSet<>();
    private static int nextEntityId = 1;

    public static void main(String[] args) throws Exception {
        load();
        for (var input = new Scanner(System.in); input.hasNextLine(); ) {
            try {
                System.out.println(run(input.nextLine().trim().split(" +")));
            } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
                System.out.println("usage: join NAME | player NAME [vanilla] | send NAME ENTRY=true|false ... | "
                        + "set CATEGORY.KEY true|false | register ID true|false DISPLAY NAME | show [NAME] | leave NAME | disconnect");
            }
        }
    }

    // Starts the entrypoints that fabric.mod.json names, as the loader does.
    public static void load() throws Exception {
        var entrypoints = JsonParser.parseReader(new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        // Only plain class-name strings are read here, while Fabric Loader also accepts entries
        // written as objects with an adapter and a value, and method or field references.
        for (var name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (var name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    // A player joins, tracking and tracked by each player there; a null client is the local one.
    public static ServerPlayer join(String name, boolean runsMod, Consumer<CustomPacketPayload> client) {
        if (PLAYERS.containsKey(name) || client == null && CLIENT.player != null) {
            throw new IllegalArgumentException();
        }
        // The UUID hashes the bare name, whereas an offline-mode server hashes "OfflinePlayer:"
        // followed by the name. Entity ids keep counting up from 1 for the whole run and are never
        // reused.
        var player = new ServerPlayer(nextEntityId++, UUID.nameUUIDFromBytes(name.getBytes()));
        if (client == null) {
            CLIENT.player = player;
            CLIENT.level = new ClientLevel();
            PLAYERS.values().forEach(CLIENT.level::addEntity);
            ClientPlayNetworking.connect(player);
        } else {
            ServerPlayNetworking.connect(player, runsMod, client);
        }
        if (CLIENT.level != null) {
            CLIENT.level.addEntity(player);
        }
        // Each pair of players starts tracking each other at once with no range check, unlike the
        // game, which tracks by distance.
        for (var other : PLAYERS.values()) {
            PlayerLookup.startTracking(player, other);
            PlayerLookup.startTracking(other, player);
        }
        PLAYERS.put(name, player);
        if (client == null) {
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, CLIENT);
        }
        return player;
    }

    // The player leaves; when it is the local one, the client disconnects first.
    public static void leave(ServerPlayer player) {
        if (player == CLIENT.player) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, CLIENT);
            CLIENT.player = null;
            CLIENT.level = null;
            ClientPlayNetworking.connect(null);
        }
        PLAYERS.values().remove(player);
        ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        PlayerLookup.stopTracking(player);
        if (CLIENT.level != null) {
            CLIENT.level.removeEntity(player.getId());
        }
    }

    private static String run(String[] words) {
        switch (words[0]) {
            case "join", "player" -> {
                var name = words[1];
                var local = words[0].equals("join");
                if (words.length > (local ? 2 : 3) || words.length == 3 && !words[2].equals("vanilla")) {
                    throw new IllegalArgumentException();
                }
                join(name, words.length == 2, local ? null : payload -> System.out.println("server -> " + name + ": " + payload));
                return name + " joined";
            }
            case "send" -> {
                var shown = new boolean[] {true, true, true, true, true};
                var custom = new LinkedHashMap<Identifier, Boolean>();
                for (var entry : Arrays.copyOfRange(words, 2, words.length)) {
                    var pair = entry.split("=");
                    if (pair[0].contains(":")) {
                        custom.put(Identifier.parse(pair[0]), bool(pair[1]));
                    } else {
                        shown[EquipmentType.valueOf(pair[0].toUpperCase(Locale.ROOT)).ordinal()] = bool(pair[1]);
                    }
                }
                var state = new EquipmentVisibilityState(shown[0], shown[1], shown[2], shown[3], shown[4], custom);
                ServerPlayNetworking.receive(player(words[1]), new SetEquipmentVisibilityPayload(state));
                return words[1] + " sent " + state;
            }
            case "set" -> {
                var value = Optional.ofNullable(SkinveilConfig.CONFIG.value(words[1])).orElseThrow(IllegalArgumentException::new);
                value.set(bool(words[2]));
                return words[1] + " = " + value.get();
            }
            case "register" -> {
                var id = Identifier.parse(words[1]);
                var defaultVisible = bool(words[2]);
                try {
                    var result = SkinveilApi.registerEquipment(id, String.join(" ", Arrays.copyOfRange(words, 3, words.length)), defaultVisible);
                    REGISTERED.add(id);
                    return id + ": " + result;
                } catch (IllegalArgumentException | IllegalStateException exception) {
                    return id + ": " + exception.getMessage();
                }
            }
            case "show" -> {
                if (words.length == 1) {
                    return "local: " + REGISTERED.stream().map(id -> id + "=" + SkinveilApi.isVisible(id)).collect(Collectors.joining(" "));
                }
                var player = player(words[1]);
                var state = new AvatarRenderState();
                state.id = player.getId();
                return words[1] + ": " + Stream.concat(
                        Arrays.stream(EquipmentType.values()).map(type -> type + "=" + SkinveilClientState.isVisible(state, type)),
                        // By UUID, then by render state.
                        REGISTERED.stream().map(id -> id + "=" + SkinveilApi.isVisible(player.getUUID(), id) + "/" + SkinveilApi.isVisible(state, id))
                ).collect(Collectors.joining(" "));
            }
            case "leave" -> {
                leave(player(words[1]));
                return words[1] + " left";
            }
            case "disconnect" -> {
                leave((ServerPlayer) Optional.ofNullable(CLIENT.player).orElseThrow(IllegalArgumentException::new));
                return "disconnected";
            }
            default -> throw new IllegalArgumentException();
        }
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static ServerPlayer player(String name) {
        return Optional.ofNullable(PLAYERS.get(name)).orElseThrow(IllegalArgumentException::new);
    }

    private static boolean bool(String text) {
        if (!text.matches("true|false")) {
            throw new IllegalArgumentException();
        }
        return Boolean.parseBoolean(text);
    }
}
