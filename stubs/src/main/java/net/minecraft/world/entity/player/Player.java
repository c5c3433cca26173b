// Stand-in for Minecraft's Player: a position in a level and an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Player {
    private static final double BLOCK_INTERACTION_RANGE = 4.5;

    private final Level level;
    private final Inventory inventory = new Inventory();
    private double x, y, z;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Whether the block is within the player's reach plus {@code distance}. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        // Feet to block centre here; Minecraft uses the eyes and the block's nearest point.
        double dx = x - (pos.getX() + 0.5), dy = y - (pos.getY() + 0.5), dz = z - (pos.getZ() + 0.5);
        double range = BLOCK_INTERACTION_RANGE + distance;
        return dx * dx + dy * dy + dz * dz < range * range;
    }
}
