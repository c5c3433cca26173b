/*
 * Client-to-server payload carrying a schematicannon position and the new auto-stonecutting flag,
 * which handle applies on the server.
 */
package com.dalvovan.autostonecutting.network;

import com.simibubi.create.content.schematics.cannon.SchematicannonBlockEntity;
import com.dalvovan.autostonecutting.SchematicannonBlockEntityAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public record ConfigureAutoStonecuttingPacket(BlockPos pos, boolean enabled) implements CustomPacketPayload {
	public static final Type<ConfigureAutoStonecuttingPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("create_schematicannon_autostonecutting", "configure_auto_stonecutting"));

	/**
	 * Encodes the position then the flag, and decodes them in the same order into the record
	 * constructor.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ConfigureAutoStonecuttingPacket> STREAM_CODEC = StreamCodec.composite(
		BlockPos.STREAM_CODEC,
		ConfigureAutoStonecuttingPacket::pos,
		ByteBufCodecs.BOOL,
		ConfigureAutoStonecuttingPacket::enabled,
		ConfigureAutoStonecuttingPacket::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(ConfigureAutoStonecuttingPacket packet, ServerPlayer player) {
		if (player == null)
			return;

		Level level = player.level();
		// Packets for positions in unloaded chunks are ignored.
		if (!level.isLoaded(packet.pos()))
			return;

		if (level.getBlockEntity(packet.pos()) instanceof SchematicannonBlockEntity cannon) {
			// The flag only changes when the player can interact with the block within a 12-block
			// range; otherwise it is left as it was.
			if (player.canInteractWithBlock(packet.pos(), 12D)) {
				((SchematicannonBlockEntityAccess) cannon).autostonecutting$setEnabled(packet.enabled());
			}
			// Set whether or not the change was allowed, so the cannon is marked for an update in
			// both cases.
			cannon.sendUpdate = true;
		}
	}
}
