/*
 * Holds one forced rectangle of chunks as its lower corner and size, and copies those four ints to
 * and from an NBT compound under fixed keys that both methods must share.
 */
package com.IxvaTra.ServerSideChunkLoader;

import net.minecraft.nbt.NBTTagCompound;

public class LoadedChunks {
	
	public int Xbegin,Ybegin,Xlength,Ylength;
	
	public LoadedChunks(int Xb,int Yb,int Xl,int Yl)
	{
		this.Xbegin=Xb;
		this.Ybegin=Yb;
		this.Xlength=Xl;
		this.Ylength=Yl;
	}
	
	public LoadedChunks(NBTTagCompound tag)
	{
		Xbegin = tag.func_74762_e("Xbegin");
		Ybegin = tag.func_74762_e("Ybegin");
		Xlength = tag.func_74762_e("Xlength");
		Ylength = tag.func_74762_e("Ylength");
	}
	public void writeToNBT(NBTTagCompound tag) {
		tag.func_74768_a("Xbegin", Xbegin);
		tag.func_74768_a("Ybegin", Ybegin);
		tag.func_74768_a("Xlength", Xlength);
		tag.func_74768_a("Ylength", Ylength);
	}
}
