// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean is(Item item) { return this.item == item; }
    public int getCount() { return count; }
    public void shrink(int amount) { count -= amount; }
    /**
     * Only the count decides here; Minecraft also treats air as empty.
     */
    public boolean isEmpty() { return count <= 0; }
}
