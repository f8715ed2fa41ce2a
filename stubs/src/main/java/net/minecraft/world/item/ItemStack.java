// Stand-in for the host, Minecraft and Forge, which no registry serves.
package net.minecraft.world.item;

/** An item id and a count; a count of 0 or less is empty. Every item stacks to 64. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);
    public final String item;
    private int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return count <= 0;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.item.equals(b.item);
    }

    public int m_41741_() {
        return 64;
    }

    public int m_41613_() {
        return count;
    }

    public ItemStack m_41777_() {
        return new ItemStack(item, count);
    }

    /** Takes count items off this stack into a new one. */
    public ItemStack split(int count) {
        this.count -= count;
        return new ItemStack(item, count);
    }

    public void grow(int count) {
        this.count += count;
    }

    @Override
    public String toString() {
        return item + " x" + count;
    }
}
