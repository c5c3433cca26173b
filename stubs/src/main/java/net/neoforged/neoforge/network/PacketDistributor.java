// Stand-in for NeoForge's PacketDistributor: sends a payload through its codec to the integrated server's handler.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Route<?> route = PayloadRegistrar.TO_SERVER.get(payload.type());
        if (route == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        deliver(route, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.Route<T> route, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        route.codec().encode(buf, (T) payload);
        T received = route.codec().decode(buf);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        route.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return server.player;
            }

            @Override
            public void enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread, whereas NeoForge queues it for the
                // main thread.
                task.run();
            }
        });
    }
}
