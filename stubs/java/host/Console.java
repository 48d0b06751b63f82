// The host console: one command a line, acting as a player on the running server; prints what the game would show.
package host;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import com.google.gson.JsonElement;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.attachment.v1.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.phys.Vec3;

public final class Console {
    private final Path world;
    private MinecraftServer server;
    private String actor = Launcher.LOCAL_PLAYER;
    private boolean stopped;

    Console(Path world, MinecraftServer server) {
        this.world = world;
        this.server = server;
    }

    public MinecraftServer server() { return server; }

    public boolean isStopped() { return stopped; }

    /** The acting player (see {@code as}). */
    public ServerPlayer player() {
        ServerPlayer p = server.getPlayerList().getPlayerByName(actor);
        if (p == null) throw new IllegalArgumentException("no player " + actor + " online");
        return p;
    }

    /** Runs one line; what it printed is also returned. */
    public String run(String line) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream tee = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                captured.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                captured.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8);
        System.setOut(tee);
        try {
            execute(line.trim());
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("[error] " + e);
            e.printStackTrace();
        } finally {
            tee.flush();
            System.setOut(original);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    /** Saves and stops the server (idempotent). */
    public void stop() {
        if (stopped) return;
        stopped = true;
        ClientHost.disconnect();
        server.stop();
        System.out.println("[server] stopped");
    }

    private void execute(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (stopped) throw new IllegalStateException("the server is stopped");
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        ServerPlayer p = a[0].equals("join") || a[0].equals("op") || a[0].equals("quit") || a[0].equals("restart") ? null : player();
        ServerLevel level = p == null ? null : p.level();
        switch (a[0]) {
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n && !stopped; i++) {
                    // Each server tick is followed at once by one client tick on the same thread,
                    // so the two stay in lockstep. The game's integrated server instead ticks on
                    // its own thread, apart from the client's frame loop.
                    server.tickServer();
                    ClientHost.tick();
                }
            }
            case "eat" -> eat(p, a.length > 1 ? a[1] : null);
            case "food" -> p.getFoodData().setFoodLevel(Integer.parseInt(arg(a, 1)));
            case "give" -> {
                ItemStack stack = new ItemStack(item(arg(a, 1)), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                System.out.println("[console] gave " + stack);
                p.getInventory().add(stack);
            }
            case "hold" -> p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(arg(a, 1))));
            case "craft" -> {
                ItemStack stack = new ItemStack(item(arg(a, 1)));
                // A shift-click moves the crafted stack into the inventory first, then takes what is left: nothing.
                boolean shift = a.length > 2 && a[2].equals("shift");
                if (shift) stack.getItem().onCraftedBy(stack, p);
                new ResultSlot(p).onTake(p, shift ? ItemStack.EMPTY : stack);
                System.out.println("[console] crafted " + stack);
                p.getInventory().add(stack);
            }
            case "pos" -> p.teleportTo(level, num(a, 1), num(a, 2), num(a, 3), Set.of(), p.getYRot(), p.getXRot(), false);
            case "look" -> p.snapTo(p.getX(), p.getY(), p.getZ(), (float) num(a, 1), (float) num(a, 2));
            case "ground" -> p.setOnGround(Boolean.parseBoolean(arg(a, 1)));
            case "block" -> {
                Identifier id = Identifier.parse(arg(a, 1));
                if (!BuiltInRegistries.BLOCK.containsKey(id)) throw new IllegalArgumentException("unknown block " + id);
                level.setBlockAndUpdate(pos(a, 2), BuiltInRegistries.BLOCK.getValue(id).defaultBlockState());
            }
            case "break" -> {
                BlockPos pos = pos(a, 1);
                if (level.getBlockState(pos).isAir()) throw new IllegalArgumentException("no block at " + pos.toShortString());
                p.gameMode.destroyBlock(pos);
            }
            case "spawn" -> {
                Identifier id = Identifier.parse(arg(a, 1));
                if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw new IllegalArgumentException("unknown entity " + id);
                Entity e = BuiltInRegistries.ENTITY_TYPE.getValue(id).create(level, EntitySpawnReason.COMMAND);
                e.snapTo(num(a, 2), num(a, 3), num(a, 4));
                level.addFreshEntity(e);
                System.out.println("[console] spawned " + id + " #" + e.getId());
            }
            case "attack" -> {
                Entity target = level.getEntity(Integer.parseInt(arg(a, 1)));
                if (target == null) throw new IllegalArgumentException("no entity #" + a[1] + " in " + level.dimension().identifier());
                p.attack(target);
                if (target instanceof LivingEntity living) System.out.println(health(living));
            }
            case "hurt" -> {
                ResourceKey<DamageType> type = DamageTypes.byName(a.length > 2 ? a[2] : "generic");
                if (type == null) throw new IllegalArgumentException("unknown damage type " + a[2]);
                p.hurtServer(level, level.damageSources().source(type), (float) num(a, 1));
                System.out.println(health(player()));
            }
            case "kill" -> p.kill(level);
            case "shoot" -> {
                Arrow arrow = new Arrow(level, p.getX(), p.getEyeY() - 0.1, p.getZ(), new ItemStack(Items.ARROW), null);
                arrow.setOwner(p);
                Vec3 look = p.getLookAngle();
                arrow.shoot(look.x, look.y, look.z, 3.0F * (a.length > 1 ? (float) num(a, 1) : 1.0F), 0.0F);
                level.addFreshEntity(arrow);
                System.out.println("[console] shot an arrow #" + arrow.getId());
            }
            case "place" -> {
                Slot slot = p.containerMenu.slots.get(Integer.parseInt(arg(a, 1)));
                ItemStack stack = new ItemStack(item(arg(a, 2)));
                if (!slot.mayPlace(stack)) throw new IllegalArgumentException("slot " + a[1] + " refuses " + stack);
                slot.set(stack);
                System.out.println("[console] placed " + stack + " in slot " + a[1]);
            }
            case "entities" -> {
                for (Entity e : level.getEntities(p, p.getBoundingBox().inflate(a.length > 1 ? num(a, 1) : 16))) System.out.println(entity(e));
            }
            case "dim" -> {
                ServerLevel target = null;
                for (ServerLevel l : server.getAllLevels()) if (l.dimension().identifier().getPath().equals(arg(a, 1))) target = l;
                if (target == null) throw new IllegalArgumentException("unknown dimension " + a[1]);
                p.teleportTo(target, p.getX(), p.getY(), p.getZ(), Set.of(), p.getYRot(), p.getXRot(), false);
            }
            case "join" -> {
                boolean local = a.length > 2 && a[2].equals("--local");
                if (server.getPlayerList().getPlayerByName(arg(a, 1)) != null) throw new IllegalArgumentException(a[1] + " is already online");
                ServerPlayer host = local ? server.getLocalPlayer() : null;
                if (host != null) {
                    ClientHost.disconnect();
                    host.connection = new ServerGamePacketListenerImpl(host, false);
                }
                server.getPlayerList().join(arg(a, 1), local, a.length > 2 && a[2].equals("--vanilla"));
                if (local) actor = a[1];
            }
            case "as" -> {
                if (server.getPlayerList().getPlayerByName(arg(a, 1)) == null) throw new IllegalArgumentException("no player " + a[1] + " online");
                actor = a[1];
            }
            case "op" -> {
                server.addOp(arg(a, 1));
                System.out.println("[console] " + a[1] + " is an operator");
            }
            case "state" -> state(p);
            case "restart" -> {
                stop();
                server = Launcher.startServer(world);
                stopped = false;
                actor = Launcher.LOCAL_PLAYER;
            }
            case "quit" -> stop();
            default -> {
                if (!ClientHost.command(line)) throw new IllegalArgumentException("unknown command " + a[0]);
            }
        }
    }

    private void command(String command) {
        ServerPlayer p = player();
        try {
            server.getCommands().execute(command, new CommandSourceStack(p));
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    private static void eat(ServerPlayer p, String id) {
        Level level = p.level();
        if (id != null && Identifier.parse(id).equals(Identifier.parse("cake"))) {
            BlockPos pos = p.blockPosition();
            if (!(level.getBlockState(pos).getBlock() instanceof CakeBlock)) {
                level.setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.getValue(Identifier.parse("cake")).defaultBlockState());
            }
            System.out.println("[console] cake: " + CakeBlock.eat(level, pos, level.getBlockState(pos), p));
            return;
        }
        if (id != null && p.getMainHandItem().getItem() != item(id)) {
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(id)));
        }
        ItemStack stack = p.getMainHandItem();
        if (stack.isEmpty()) throw new IllegalArgumentException("nothing in hand to eat");
        p.setItemInHand(InteractionHand.MAIN_HAND, stack.finishUsingItem(level, p));
    }

    private static void state(ServerPlayer p) {
        System.out.println(String.format(Locale.ROOT, "[state] %s #%d in %s at %.2f %.2f %.2f (yaw %.1f, pitch %.1f), velocity %s, on ground %s, %s, may fly %s, flying %s",
                p.getName().getString(), p.getId(), p.level().dimension().identifier(), p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(),
                p.getDeltaMovement(), p.onGround(), p.gameMode(), p.getAbilities().mayfly, p.getAbilities().flying));
        System.out.println(String.format(Locale.ROOT, "[state] health %.1f/%.1f, food %d, air %d, fire %d, hand %s",
                p.getHealth(), p.getMaxHealth(), p.getFoodData().getFoodLevel(), p.getAirSupply(), p.getRemainingFireTicks(), p.getMainHandItem()));
        StringJoiner effects = new StringJoiner(", ");
        for (MobEffectInstance e : p.getActiveEffects()) effects.add(e.toString());
        System.out.println("[state] effects: " + effects);
        StringJoiner attributes = new StringJoiner(", ");
        for (AttributeInstance a : p.getAttributes().getInstances()) {
            attributes.add(String.format(Locale.ROOT, "%s %.3f", a.getAttribute().value(), a.getValue()));
        }
        System.out.println("[state] attributes: " + attributes);
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            Object value = p.getAttached(type);
            if (value != null) System.out.println("[state] " + type.identifier() + " = " + describe(type, p));
        }
    }

    private static <A> String describe(AttachmentType<A> type, Entity e) {
        A value = e.getAttached(type);
        if (type.persistenceCodec() == null) return String.valueOf(value);
        JsonElement json = type.persistenceCodec().encode(value);
        return json.toString();
    }

    private static String entity(Entity e) {
        String text = String.format(Locale.ROOT, "[entity] #%d %s at %.2f %.2f %.2f, motion %s", e.getId(), e.getType(), e.getX(), e.getY(), e.getZ(),
                e.getDeltaMovement());
        if (e instanceof ItemEntity item) text += ", " + item.getItem();
        if (e instanceof LivingEntity living) text += String.format(Locale.ROOT, ", health %.1f/%.1f", living.getHealth(), living.getMaxHealth());
        if (e instanceof Mob mob && mob.getTarget() != null) text += ", target " + mob.getTarget().getName().getString() + " #" + mob.getTarget().getId();
        return text;
    }

    private static String health(LivingEntity e) {
        return String.format(Locale.ROOT, "[console] %s #%d health %.1f/%.1f%s", e.getName().getString(), e.getId(),
                e.getHealth(), e.getMaxHealth(), e.isRemoved() ? " (removed)" : "");
    }

    private static Item item(String id) {
        Identifier key = Identifier.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(key)) throw new IllegalArgumentException("unknown item " + key);
        return BuiltInRegistries.ITEM.getValue(key);
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument " + i + " for " + a[0]);
        return a[i];
    }

    private static double num(String[] a, int i) { return Double.parseDouble(arg(a, i)); }

    private static BlockPos pos(String[] a, int i) {
        return BlockPos.containing(num(a, i), num(a, i + 1), num(a, i + 2));
    }
}
