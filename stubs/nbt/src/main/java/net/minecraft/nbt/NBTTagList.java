/* Stand-in for Minecraft's NBTTagList, for lists of compounds, kept as an adventure-nbt list. */
package net.minecraft.nbt;

import net.kyori.adventure.nbt.ListBinaryTag;

public class NBTTagList {

	ListBinaryTag tag;

	public NBTTagList() {
		this(ListBinaryTag.empty());
	}

	NBTTagList(ListBinaryTag tag) {
		this.tag = tag;
	}

	public void func_74742_a(NBTTagCompound compound) {
		tag = tag.add(compound.tag);
	}

	public int func_74745_c() {
		return tag.size();
	}

	public NBTTagCompound func_150305_b(int index) {
		return new NBTTagCompound(tag.getCompound(index));
	}
}
