// Stand-in for the game client's main loop: boots the client, mirrors the server player, ticks, paints frames and runs the client console commands.
package host;

import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;
import com.mojang.blaze3d.platform.Window;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.input.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public final class ClientHost {
    private static @Nullable ServerPlayer serverPlayer;

    /** Creates the client and loads the language (after the main entrypoints, before the client ones). */
    public static void boot() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.getLanguageManager().onResourceManagerReload(minecraft.getResourceManager());
    }

    /** After the client entrypoints: reload the language so mod hooks apply. */
    public static void initialized() { boot(); }

    public static boolean hasConfigurationReceiver(Identifier type) {
        return ClientConfigurationNetworking.hasReceiver(type);
    }

    /** The local player enters play (again after a respawn or a level change): a LocalPlayer copying this server player. */
    public static void connect(ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        serverPlayer = player;
        ClientLevel level = minecraft.level;
        if (level == null || level.dimension() != player.level().dimension()) {
            level = new ClientLevel(player.level().dimension());
        }
        if (minecraft.player != null) minecraft.player.discard();
        LocalPlayer local = new LocalPlayer(level, player.getUUID(), player.getName().getString());
        level.addFreshEntity(local);
        minecraft.level = level;
        minecraft.player = local;
        mirror(local, player);
        abilities(player.getAbilities());
    }

    /** The server sends the local player's abilities (may fly, flying). */
    public static void abilities(Abilities abilities) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null) return;
        local.getAbilities().mayfly = abilities.mayfly;
        local.getAbilities().flying = abilities.flying;
    }

    /** A decoded clientbound play payload for the local player. */
    public static void receive(CustomPacketPayload payload) {
        if (!ClientPlayNetworking.receive(payload)) {
            System.out.println("[client] no receiver for " + payload.type().id());
        }
    }

    /** The play connection ends: DISCONNECT fires, the client drops its player, level and screen. */
    public static void disconnect() {
        Minecraft minecraft = Minecraft.getInstance();
        // The DISCONNECT event gets a newly made ClientPacketListener, not the listener of the
        // connection that ended, whereas in the game the handlers receive that connection's own
        // listener.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), minecraft);
        if (minecraft.gui.screen() != null) minecraft.gui.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
        serverPlayer = null;
    }

    /** Server state the client would receive: position, rotation, motion (only when marked), ground, flags, game mode, inventory. */
    private static void mirror(LocalPlayer local, ServerPlayer server) {
        // All of this state is copied directly from the server player on each call rather than
        // arriving in packets, so the client sees it at once, with no delay or interpolation.
        local.setPos(server.getX(), server.getY(), server.getZ());
        local.setYRot(server.getYRot());
        local.setXRot(server.getXRot());
        if (server.syncVelocity) local.setDeltaMovement(server.getDeltaMovement());
        server.syncVelocity = false;
        local.setOnGround(server.onGround());
        local.fallDistance = server.fallDistance;
        local.setGameMode(server.gameMode());
        local.getAbilities().flying = server.getAbilities().flying;
        local.setFallFlying(server.isFallFlying());
        for (int i = 0; i <= Inventory.SLOT_OFFHAND; i++) local.getInventory().setItem(i, server.getInventory().getItem(i).copy());
    }

    /** The entities of the local player's level as the client receives them: added with their id and type, moved, removed. */
    private static void mirrorEntities(ClientLevel level, ServerLevel from, LocalPlayer local) {
        // Entities are matched to the server level by id directly, whereas the game's client
        // learns of them only through add-entity and remove-entities packets.
        for (Entity seen : level.getAllEntities()) if (seen != local && from.getEntity(seen.getId()) == null) seen.discard();
        for (Entity e : from.getAllEntities()) {
            Entity seen = level.getEntity(e.getId());
            if (seen == null && (seen = e.getType().create(level, EntitySpawnReason.LOAD)) != null) {
                seen.setId(e.getId());
                // On creation, the only state carried over is an item entity's stack. After that,
                // only the position is copied each tick. The game also sends synced entity data,
                // rotation and motion for other entities.
                if (e instanceof ItemEntity item) ((ItemEntity) seen).setItem(item.getItem());
                level.addFreshEntity(seen);
            }
            // The position is set at once, without the movement interpolation the game client
            // applies to other entities.
            if (seen != null) seen.setPos(e.position());
        }
    }

    /** One client tick (after each server tick), then one frame. */
    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer local = minecraft.player;
        ServerPlayer server = serverPlayer;
        if (local != null && server != null) {
            mirror(local, server);
            mirrorEntities(minecraft.level, server.level(), local);
            // Forward is the only movement key passed into the client input here. The Input sent
            // to the server below has backward, left and right fixed at false, while the game
            // sends all of its movement keys.
            local.input.keyPresses = new ClientInput.KeyPresses(minecraft.options.keyUp.isDown());
            local.setShiftKeyDown(minecraft.options.keyShift.isDown());
            local.setSprinting(minecraft.options.keySprint.isDown());
            // The keys held reach the server as the player's last client input.
            server.setLastClientInput(new Input(minecraft.options.keyUp.isDown(), false, false, false,
                    minecraft.options.keyJump.isDown(), local.isShiftKeyDown(), local.isSprinting()));
        }
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(minecraft);
        if (minecraft.gui.screen() != null) minecraft.gui.screen().tick();
        if (minecraft.level != null) minecraft.level.tickEntities();
        minecraft.gui.toastManager().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
        // The client moves its own player: its motion goes to the server, unless the server has just set one.
        if (local != null && server != null && minecraft.player == local && !server.syncVelocity) {
            server.setDeltaMovement(local.getDeltaMovement());
        }
        // A frame is painted once per tick here, while the game draws frames at its own rate,
        // independent of ticks.
        paint(1);
    }

    /** Paints one frame: a sky/ground backdrop, the HUD, the open screen with its events, then the toasts. */
    public static GuiGraphicsExtractor paint(int scale) {
        Minecraft minecraft = Minecraft.getInstance();
        Window window = minecraft.getWindow();
        int w = window.getGuiScaledWidth();
        int h = window.getGuiScaledHeight();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(w, h, scale);
        // No world is rendered. Each frame gets a fixed two-colour sky gradient over the top three
        // fifths and flat green below. For example, with a scaled height of 240, the split falls
        // at 144.
        graphics.fillGradient(0, 0, w, h * 3 / 5, 0xFF7BA4DB, 0xFFB9D1F0);
        graphics.fill(0, h * 3 / 5, w, h, 0xFF5D8A3A);
        // The partial tick is fixed at 0, and every screen call below is also given 0, where the
        // game passes the real progress between ticks.
        DeltaTracker delta = new DeltaTracker(0F);
        if (minecraft.player != null) minecraft.gui.hud.extractRenderState(graphics, delta);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            int mx = (int) minecraft.mouseHandler.xpos();
            int my = (int) minecraft.mouseHandler.ypos();
            screen.extractBackground(graphics, mx, my, 0F);
            ScreenEvents.afterBackground(screen).invoker().afterBackground(screen, graphics, mx, my, 0F);
            screen.extractRenderState(graphics, mx, my, 0F);
            ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, mx, my, 0F);
        }
        minecraft.gui.toastManager().extractRenderState(graphics);
        return graphics;
    }

    /** Runs a client console command; false when the line is not one. */
    public static boolean command(String line) {
        String[] a = line.trim().split("\\s+");
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.gui.screen();
        try {
            switch (a[0]) {
                case "key" -> {
                    KeyMapping mapping = KeyMapping.ALL.get(a[1]);
                    if (mapping == null) {
                        System.out.println("[error] unknown key mapping " + a[1]);
                    } else if (screen != null && !a[2].equals("up")) {
                        // With a screen open the key goes to the screen, not to the mapping.
                        screen.keyPressed(new KeyEvent(mapping.getKey()));
                    } else {
                        switch (a[2]) {
                            case "down" -> mapping.setDown(true);
                            case "up" -> mapping.setDown(false);
                            case "tap" -> {
                                mapping.setDown(true);
                                mapping.setDown(false);
                            }
                            default -> System.out.println("[error] key <mapping> down|up|tap");
                        }
                    }
                }
                case "mouse" -> {
                    minecraft.mouseHandler.onMove(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    if (minecraft.player != null && serverPlayer != null) {
                        serverPlayer.setYRot(minecraft.player.getYRot());
                        serverPlayer.setXRot(minecraft.player.getXRot());
                    }
                }
                case "click", "scroll" -> {
                    if (screen == null) {
                        System.out.println("[error] no screen open");
                    } else {
                        double x = Double.parseDouble(a[1]);
                        double y = Double.parseDouble(a[2]);
                        minecraft.mouseHandler.setPosition(x, y);
                        if (a[0].equals("click")) {
                            screen.mouseClicked(new MouseButtonEvent(x, y, a.length > 3 ? Integer.parseInt(a[3]) : 0), false);
                        } else {
                            screen.mouseScrolled(x, y, 0, Double.parseDouble(a[3]));
                        }
                    }
                }
                case "press" -> {
                    int code = Integer.parseInt(a[1]);
                    if (screen != null) {
                        screen.keyPressed(new KeyEvent(code));
                    } else {
                        KeyMapping.tapAll(code);
                    }
                }
                case "type" -> {
                    String text = line.trim().substring(4).trim();
                    if (screen == null) {
                        System.out.println("[error] no screen open");
                    } else {
                        for (char c : text.toCharArray()) screen.charTyped(c);
                    }
                }
                case "open" -> {
                    if (!a[1].equals("inventory") || minecraft.player == null) {
                        System.out.println("[error] open inventory [book]");
                    } else if (minecraft.player.isCreative()) {
                        minecraft.gui.setScreen(new CreativeModeInventoryScreen(minecraft.player));
                    } else {
                        minecraft.gui.setScreen(new InventoryScreen(minecraft.player, a.length > 2 && a[2].equals("book")));
                    }
                }
                case "tooltip" -> {
                    Identifier id = Identifier.parse(a[1]);
                    if (!BuiltInRegistries.ITEM.containsKey(id)) {
                        System.out.println("[error] unknown item " + id);
                        return true;
                    }
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id));
                    List<Component> lines = new ArrayList<>();
                    lines.add(stack.getHoverName());
                    ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, lines);
                    for (Component tooltipLine : lines) System.out.println("[tooltip] " + tooltipLine.getString());
                }
                case "screen" -> {
                    GuiGraphicsExtractor graphics = paint(1);
                    System.out.println("[screen] current: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
                    for (String text : graphics.texts()) System.out.println("[screen] text: " + text);
                    for (String item : graphics.items()) System.out.println("[screen] item: " + item);
                    return true;
                }
                case "screenshot" -> {
                    File file = new File(a[1]);
                    ImageIO.write(paint(minecraft.getWindow().getGuiScale()).image(), "png", file);
                    System.out.println("[screenshot] " + file);
                    return true;
                }
                default -> {
                    return false;
                }
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            System.out.println("[error] bad arguments: " + line);
        } catch (IOException e) {
            System.out.println("[error] " + e.getMessage());
        }
        paint(1);
        return true;
    }
}
