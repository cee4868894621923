/* Stand-in for Minecraft's NBTTagCompound: a named-tag compound kept as an adventure-nbt tag. */
package net.minecraft.nbt;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class NBTTagCompound {

	CompoundBinaryTag tag;

	public NBTTagCompound() {
		this(CompoundBinaryTag.empty());
	}

	NBTTagCompound(CompoundBinaryTag tag) {
		this.tag = tag;
	}

	public int func_74762_e(String key) {
		return tag.getInt(key);
	}

	public void func_74768_a(String key, int value) {
		tag = tag.putInt(key, value);
	}

	public long func_74763_f(String key) {
		return tag.getLong(key);
	}

	public void func_74772_a(String key, long value) {
		tag = tag.putLong(key, value);
	}

	public String func_74779_i(String key) {
		return tag.getString(key);
	}

	public void func_74778_a(String key, String value) {
		tag = tag.putString(key, value);
	}

	public boolean func_74764_b(String key) {
		return tag.get(key) != null;
	}

	/** The list under key when its elements have the given type id, else an empty list. */
	public NBTTagList func_150295_c(String key, int type) {
		ListBinaryTag list = tag.getList(key);
		return new NBTTagList(list.elementType().id() == type ? list : ListBinaryTag.empty());
	}

	public void func_74782_a(String key, NBTTagList list) {
		tag = tag.put(key, list.tag);
	}
}
