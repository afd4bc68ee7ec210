// Stand-in for Minecraft's Items: the items the mod and the game name.
package net.minecraft.world.item;

public final class Items {
	public static final Item AIR = new Item("air");
	public static final Item SNOWBALL = new Item("snowball");
	public static final Item WARPED_FUNGUS = new Item("warped_fungus");
	public static final Item WATER_BUCKET = new Item("water_bucket");
	public static final Item BUCKET = new Item("bucket");
	public static final Item ICE = new Item("ice");
	public static final Item PACKED_ICE = new Item("packed_ice");
	public static final Item BLUE_ICE = new Item("blue_ice");
	public static final Item GHAST_TEAR = new Item("ghast_tear");
	public static final Item FIRE_CHARGE = new Item("fire_charge");
	public static final Item PHANTOM_MEMBRANE = new Item("phantom_membrane");
	public static final Item DRIED_GHAST = new Item("dried_ghast");
	public static final Item BOW = new Item("bow");
	public static final Item SPYGLASS = new Item("spyglass");

	private Items() {
	}
}
