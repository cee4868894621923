/*
 * Stand-in for Forge 1.10.2's ForgeChunkManager. Each ticket belongs to a mod and a world and holds
 * the chunks forced on it. A world's tickets are saved in order to forcedchunks.dat in its folder as
 * it unloads; after it loads again each mod gets its saved tickets back, empty, through its callback:
 * its player tickets and its other tickets in separate calls.
 */
package net.minecraftforge.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.common.Mod;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class ForgeChunkManager {

	public enum Type {
		NORMAL
	}

	public interface LoadingCallback {
		void ticketsLoaded(List<Ticket> tickets, World world);
	}

	public static class Ticket {
		private final String modId;
		private final World world;
		private final String player;
		private final Set<ChunkPos> chunks = new LinkedHashSet<ChunkPos>();

		private Ticket(String modId, World world, String player) {
			this.modId = modId;
			this.world = world;
			this.player = player;
		}

		public boolean isPlayerTicket() {
			return player != null;
		}

		public String getPlayerName() {
			return player;
		}
	}

	private static final Map<String, LoadingCallback> callbacks = new HashMap<String, LoadingCallback>();
	private static final Map<World, List<Ticket>> tickets = new HashMap<World, List<Ticket>>();

	public static void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
		callbacks.put(modId(mod), callback);
	}

	public static Ticket requestTicket(Object mod, World world, Type type) {
		return hold(new Ticket(modId(mod), world, null));
	}

	public static Ticket requestPlayerTicket(Object mod, String player, World world, Type type) {
		return hold(new Ticket(modId(mod), world, player));
	}

	public static void forceChunk(Ticket ticket, ChunkPos chunk) {
		if (held(ticket.world).contains(ticket)) {
			ticket.chunks.add(chunk);
		}
	}

	public static void unforceChunk(Ticket ticket, ChunkPos chunk) {
		ticket.chunks.remove(chunk);
	}

	public static void releaseTicket(Ticket ticket) {
		held(ticket.world).remove(ticket);
		ticket.chunks.clear();
	}

	/** The chunks that the world's tickets force. */
	public static Set<ChunkPos> getPersistentChunksFor(World world) {
		Set<ChunkPos> chunks = new LinkedHashSet<ChunkPos>();
		for (Ticket ticket : held(world)) {
			chunks.addAll(ticket.chunks);
		}
		return chunks;
	}

	/** Not Forge's: forgets every ticket and callback, for a new server start. */
	public static void reset() {
		callbacks.clear();
		tickets.clear();
	}

	/** Not Forge's: hands each mod the tickets saved for this world, in their saved order. */
	public static void loadWorld(World world) throws IOException {
		File file = new File(world.directory, "forcedchunks.dat");
		if (!file.exists()) {
			return;
		}
		InputStream in = new FileInputStream(file);
		NBTTagList list = CompressedStreamTools.func_74796_a(in).func_150295_c("Tickets", 10);
		in.close();
		Map<String, List<Ticket>> byMod = new LinkedHashMap<String, List<Ticket>>();
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound tag = list.func_150305_b(i);
			Ticket ticket = new Ticket(tag.func_74779_i("Mod"), world, tag.func_74764_b("Player") ? tag.func_74779_i("Player") : null);
			String key = ticket.modId + (ticket.isPlayerTicket() ? "\n" : "");
			if (!byMod.containsKey(key)) {
				byMod.put(key, new ArrayList<Ticket>());
			}
			byMod.get(key).add(hold(ticket));
		}
		for (Map.Entry<String, List<Ticket>> entry : byMod.entrySet()) {
			LoadingCallback callback = callbacks.get(entry.getValue().get(0).modId);
			if (callback != null) {
				callback.ticketsLoaded(new ArrayList<Ticket>(entry.getValue()), world);
			} else {
				held(world).removeAll(entry.getValue());
			}
		}
	}

	/** Not Forge's: saves the world's tickets in order and forgets them. */
	public static void unloadWorld(World world) throws IOException {
		NBTTagList list = new NBTTagList();
		for (Ticket ticket : held(world)) {
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74778_a("Mod", ticket.modId);
			if (ticket.isPlayerTicket()) {
				tag.func_74778_a("Player", ticket.player);
			}
			list.func_74742_a(tag);
		}
		NBTTagCompound root = new NBTTagCompound();
		root.func_74782_a("Tickets", list);
		OutputStream out = new FileOutputStream(new File(world.directory, "forcedchunks.dat"));
		CompressedStreamTools.func_74799_a(root, out);
		out.close();
		tickets.remove(world);
	}

	private static Ticket hold(Ticket ticket) {
		held(ticket.world).add(ticket);
		return ticket;
	}

	private static List<Ticket> held(World world) {
		if (!tickets.containsKey(world)) {
			tickets.put(world, new ArrayList<Ticket>());
		}
		return tickets.get(world);
	}

	private static String modId(Object mod) {
		return mod.getClass().getAnnotation(Mod.class).modid();
	}
}
