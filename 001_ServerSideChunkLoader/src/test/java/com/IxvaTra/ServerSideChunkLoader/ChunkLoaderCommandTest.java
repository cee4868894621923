/*
 * Runs the mod on a MinecraftServer in a fresh temporary folder, types console and player lines at
 * it, and checks three things: the printed replies, the chunks ForgeChunkManager holds as
 * persistent, and the save files. Each test calls start() before anything else. type() clears the
 * captured output first, so each list it returns holds only the replies to its own lines. blocks()
 * builds the expected chunk sets that are compared with forced().
 */
package com.IxvaTra.ServerSideChunkLoader;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of /chunkloader, typed at the stand-in server's console. */
class ChunkLoaderCommandTest {

	/**
	 * JUnit gives each test a new empty folder, so worlds and save files from one test never reach
	 * another.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private MinecraftServer server;

	private void start() throws Exception {
		server = new MinecraftServer(folder, new PrintStream(out, true));
		server.start(ServerSideChunkLoader.class.getName());
	}

	/**
	 * Each handle call returns only after the tick thread has run the line, so the output is
	 * complete when it is split. "\R" splits on any line break, and lines that print nothing give
	 * a one-element list holding an empty string.
	 */
	private List<String> type(String... lines) {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return asList(out.toString().split("\\R"));
	}

	private static Set<ChunkCoordIntPair> forced(int dimension) {
		return ForgeChunkManager.getPersistentChunksFor(DimensionManager.getWorld(dimension));
	}

	/** The 5x5 chunks around each centre x, z given in turn. */
	private static Set<ChunkCoordIntPair> blocks(int... centres) {
		Set<ChunkCoordIntPair> chunks = new HashSet<ChunkCoordIntPair>();
		// Centres come in x, z pairs; an odd count makes centres[i + 1] throw. Example: blocks(10,
		// 4) gives x 8 to 12 and z 2 to 6, which is 25 chunks, and overlapping blocks merge in the
		// set.
		for (int i = 0; i < centres.length; i += 2) {
			for (int x = -2; x <= 2; x++) {
				for (int z = -2; z <= 2; z++) {
					chunks.add(new ChunkCoordIntPair(centres[i] + x, centres[i + 1] + z));
				}
			}
		}
		return chunks;
	}

	@Test
	void usage() throws Exception {
		start();
		// The leading slash is stripped before the command is looked up, so "/cl" reaches the same
		// command as "cl".
		assertEquals(asList("/chunkloader <add/remove> [xchunkcoord] [ychunkcoord] [world] or /chunkloader list [world]"), type("/cl"));
	}

	@Test
	void addForcesTheBlockAroundTheCentreAndSavesIt() throws Exception {
		start();
		assertEquals(asList("we are loading chunks around 10, 4 in world 0"), type("chunkloader add 10 4 0"));
		assertEquals(blocks(10, 4), forced(0));
		// Alex joins dimension -1 at chunk 3, -2, and op raises his level to 4 so the permission
		// check passes.
		type("join Alex -1 3 -2", "op Alex");
		assertEquals(asList("[Alex] we are loading chunks around 3, -2 in world -1", "[Alex] we are loading chunks around 7, 7 in world -1"),
				type("as Alex /cl add", "as Alex cl add 7 7"));
		assertEquals(blocks(3, -2, 7, 7), forced(-1));
		assertTrue(new File(folder, "world/DIM-1/SSCL_Chunkloaders.dat").exists());
	}

	@Test
	void anUnreadableSaveFileIsNotWrittenOver() throws Exception {
		Path saved = new File(folder, "world/SSCL_Chunkloaders.dat").toPath();
		Files.createDirectories(saved.getParent());
		// Plain text, which is not a readable save, is put where dimension 0's file goes before
		// the mod loads.
		Files.write(saved, asList("not a save"));
		start();
		type("cl add 0 0 0");
		server.stop();
		assertEquals(asList("not a save"), Files.readAllLines(saved));
	}

	@Test
	void addRefusesBadArguments() throws Exception {
		start();
		assertEquals(asList("there are to many arguments", "if you send me the x coordinate we want to know the y coordinate too",
				"you can't run this command without coordinates or wordID in a non player situation", "'x' is not a valid number"),
				type("cl add 1 2 0 4", "cl add 1", "cl add 1 2", "cl add x 2 0"));
		type("join Steve 0 0 0");
		// Steve was never made op, so his level 0 is below 4 and the permission reply comes before
		// the command runs.
		assertEquals(asList("[Steve] You do not have permission to use this command."), type("as Steve cl add"));
		assertTrue(forced(0).isEmpty());
	}

	@Test
	void removeReleasesOnlyThatBlock() throws Exception {
		start();
		type("cl add 0 0 0", "cl add 10 10 0");
		// Chunk 1, 0 lies inside the block around 0, 0 but is not its centre, and the expected
		// reply says no chunkloader is there.
		assertEquals(asList("There is no chunkloader around 1, 0 in world 0", "we have unloaded chunks around 0, 0 in world 0"),
				type("cl remove 1 0 0", "cl remove 0 0 0"));
		// The blocks at 0, 0 and 10, 10 don't overlap (x -2 to 2 against 8 to 12), so this
		// equality shows that only the first block was released.
		assertEquals(blocks(10, 10), forced(0));
	}

	@Test
	void listShowsTheCentresOfOneWorld() throws Exception {
		start();
		type("cl add 5 6 1", "cl add -3 0 1", "cl add 0 0 0", "join Alex 1 0 0", "op Alex");
		List<String> list = asList(">> Viewing chunkloaders in dimension 1", ">> 0 [5, 6]", ">> 1 [-3, 0]", ">> Stop viewing chunkloaders in dimension 1");
		assertEquals(list, type("cl list 1"));
		// Alex stands in dimension 1, so his list without a world shows that dimension; index 2 is
		// its second row after the heading.
		assertEquals("[Alex] >> 1 [-3, 0]", type("as Alex cl list").get(2));
	}

	@Test
	void restartForcesTheSavedBlocksAgain() throws Exception {
		start();
		type("cl add 0 0 0", "cl add 20 20 0", "cl add 3 3 1");
		server.stop();
		// The second start reuses the same folder and a fresh class loader, so the forced chunks
		// can only come from the save files.
		start();
		assertEquals(blocks(0, 0, 20, 20), forced(0));
		assertEquals(blocks(3, 3), forced(1));
		assertEquals(asList(">> Viewing chunkloaders in dimension 0", ">> 0 [0, 0]", ">> 1 [20, 20]", ">> Stop viewing chunkloaders in dimension 0"),
				type("cl list 0"));
		type("cl remove 0 0 0");
		assertEquals(blocks(20, 20), forced(0));
	}
}
