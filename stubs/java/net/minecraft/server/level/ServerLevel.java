// Stand-in for Minecraft's ServerLevel: a dimension on the server, ticked by MinecraftServer.
package net.minecraft.server.level;

import java.util.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    /** Stand-in internal: one game tick of this level. */
    public void tick() {
        tickTime();
        tickEntities();
    }

    @Override
    public void tickNonPassenger(Entity entity) {
        entity.tick();
        for (Entity passenger : List.copyOf(entity.getPassengers())) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) return;
        passenger.rideTick();
        for (Entity next : List.copyOf(passenger.getPassengers())) tickPassenger(passenger, next);
    }

    @Override
    protected void onEntityAdded(Entity entity) { ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this); }

    @Override
    protected void onEntityRemoved(Entity entity) { ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this); }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // This stub only prints a line and returns count, and it ignores the spread and speed. The
        // game's ServerLevel sends particle packets to nearby players and returns how many of them
        // got one.
        System.out.println(String.format(Locale.ROOT, "[particles] %s x%d at %.1f %.1f %.1f", type, count, x, y, z));
        return count;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    public List<EnderDragon> getDragons() {
        List<EnderDragon> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof EnderDragon d && d.isAlive()) out.add(d);
        return out;
    }
}
