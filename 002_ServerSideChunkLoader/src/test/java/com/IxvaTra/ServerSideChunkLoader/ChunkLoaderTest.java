/*
 * Runs the mod's cl, cla and clm commands on a MinecraftServer in a fresh temporary folder, then
 * checks the replies, the persistent chunks ForgeChunkManager holds, the config file and the save
 * files. start() can first write config lines into the general block of the mod's config file.
 * stop() runs after each test, and a test may also call it midway before a second start on the
 * same folder. type() clears the captured output, so each returned list holds only its own lines'
 * replies, and squares() builds the expected chunk sets.
 */
package com.IxvaTra.ServerSideChunkLoader;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.ChunkPos;
import net.minecraftforge.common.ForgeChunkManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the 0.3.1 commands, typed at the stand-in server's console. */
class ChunkLoaderTest {

	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private MinecraftServer server;

	/**
	 * With no lines the config file is left as it is, so a second start() reads what the first one
	 * left.
	 */
	private void start(String... config) throws Exception {
		if (config.length > 0) {
			new File(folder, "config").mkdirs();
			Files.write(config(), asList("general {", String.join("\n", config), "}"));
		}
		server = new MinecraftServer(folder, new PrintStream(out, true));
		server.start(ServerSideChunkLoader.class.getName());
	}

	private Path config() {
		// The server hands pre-init the file config/<modid>.cfg, so this path is that file only
		// when the mod id is server_side_chunk_loader.
		return new File(folder, "config/server_side_chunk_loader.cfg").toPath();
	}

	@AfterEach
	void stop() throws Exception {
		// A test that already stopped and didn't start again leaves server null here; setting it
		// to null keeps a later call from stopping the server twice.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	private List<String> type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return asList(out.toString().split("\\R"));
	}

	private Set<ChunkPos> forced(int dimension) {
		return ForgeChunkManager.getPersistentChunksFor(server.func_71218_a(dimension));
	}

	/** The size x size chunks around each centre x, z given in turn. */
	private static Set<ChunkPos> squares(int size, int... centres) {
		Set<ChunkPos> chunks = new HashSet<ChunkPos>();
		for (int i = 0; i < centres.length; i += 2) {
			for (int x = 0; x < size; x++) {
				for (int z = 0; z < size; z++) {
					// size / 2 rounds down, so odd sizes centre exactly and even ones reach one
					// further toward negative. Example: squares(3, 5, 5) covers 4 to 6 on each
					// axis, and squares(4, 0, 0) covers -2 to 1.
					chunks.add(new ChunkPos(centres[i] - size / 2 + x, centres[i + 1] - size / 2 + z));
				}
			}
		}
		return chunks;
	}

	@Test
	void configIsWrittenWithDefaultsAndReadAtTheNextStart() throws Exception {
		start();
		String written = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8);
		assertTrue(written.contains("B:\"Client can have chunkloaders\"=false"), written);
		assertTrue(written.contains("I:\"Max chunks per player\"=150"), written);
		// With the default false, "cl help" from a player gets the unknown-command reply.
		assertEquals(asList("[Alex] Unknown command. Try /help for a list of commands"), type("join Alex 0 0 0", "as Alex cl help"));
		stop();
		// Every =false in the file becomes =true, and the player limit line is rewritten before
		// the second start reads the file.
		Files.write(config(), written.replace("=false", "=true").replace("player\"=150", "player\"=10").getBytes(StandardCharsets.UTF_8));
		start();
		assertEquals("[Alex] You already have 0 chunks loaded and you want us to load 169 this is more than the maximum 150.",
				type("join Alex 0 0 0", "as Alex cl add 13x13").get(0));
		assertEquals(asList("[Alex] We have loaded 121 chunks around you."), type("as Alex cl add 11x11"));
	}

	@Test
	void adminHelpAndUsage() throws Exception {
		start();
		assertEquals(asList("/chunkloaderadmin help"), type("cla"));
		List<String> help = type("/chunkloaderadmin help");
		assertEquals(8, help.size());
		assertEquals("/chunkloaderadmin list [page] [world]", help.get(2));
	}

	@Test
	void adminAddForcesTheSquareAndSavesIt() throws Exception {
		start();
		// The 5x5 shares its middle 3x3 with the first add, so only 25 - 9 = 16 chunks are newly
		// loaded.
		assertEquals(asList("We have loaded 9 chunks around you.", "We have loaded 16 chunks around you."), type("cla add 3x3 0 0 0", "cla add 5x5 0 0 0"));
		assertEquals(squares(5, 0, 0), forced(0));
		assertEquals(asList("[Alex] We have loaded 49 chunks around you."), type("join Alex 1 4 4", "op Alex", "as Alex cla add 7x7"));
		assertEquals(squares(7, 4, 4), forced(1));
		assertEquals(asList("there are not enough arguments, you need to fill in the coordinates too in a non player situation.",
				"there are not enough arguments (see /chunkloaderadmin help)", "[Steve] You do not have permission to use this command."),
				type("cla add 3x3 0 0", "cla add", "join Steve 0 0 0", "as Steve cla add 1x1"));
		stop();
		// 10 is NBT's compound tag id, so the list holds compounds; dimension 1 has only Alex's 49
		// chunks.
		NBTTagCompound saved = CompressedStreamTools.func_74796_a(new FileInputStream(new File(folder, "world/DIM1/SSCL_Chunkloaders.dat")));
		assertEquals(49, saved.func_150295_c("chunks", 10).func_74745_c());
	}

	@Test
	void adminRemoveUnforcesTheSquare() throws Exception {
		start();
		type("cla add 3x3 5 5 -1");
		// The 5x5 reply counts only the 8 chunks still loaded after the 1x1 took the centre.
		assertEquals(asList("We have unloaded 1 chunks around you.", "We have unloaded 8 chunks around you."), type("cla remove 1x1 5 5 -1", "cla remove 5x5 5 5 -1"));
		assertTrue(forced(-1).isEmpty());
	}

	@Test
	void adminListPagesFifteenRows() throws Exception {
		start();
		assertEquals(asList(">> Viewing chunkloaders in dimension 0 page 1/1", ">> Stop viewing chunkloaders in dimension 0 page 1/1", "We have unloaded 0 chunks around you."),
				type("cla list 1 0", "cla remove 3x3 0 0 0"));
		type("cla add 5x5 0 0 0", "cla add 1x1 20 20 0");
		List<String> page = type("cla list 2 0");
		assertEquals(">> Viewing chunkloaders in dimension 0 page 2/2", page.get(0));
		// At 15 rows a page, the 26 rows put rows 15 to 25 on page 2: 11 rows plus heading and
		// footer make 13 lines. Rows are expected numbered x first, so row 15 = 3 * 5 + 0 gives -2
		// + 3, -2 + 0, that is 1, -2.
		assertEquals(asList("admin-15 [1, -2]", "admin-25 [20, 20]"), asList(page.get(1), page.get(11)));
		assertEquals(13, page.size());
		assertEquals(asList("Chose between page 1 and 2."), type("cla list 9 0"));
	}

	@Test
	void listplayerPagesThroughEveryPlayer() throws Exception {
		start("B:\"Client can have chunkloaders\"=true");
		// The two 3x3 squares make 18 rows; page 1's 17 lines are 15 rows plus heading and footer.
		type("join Alex 0 0 0", "join Bob 0 10 10", "as Alex cl add 3x3", "as Bob cl add 3x3");
		List<String> rows = new ArrayList<String>(type("cla listplayer 1 0"));
		assertEquals(17, rows.size());
		rows.addAll(type("cla listplayer 2 0"));
		assertEquals(">> Stop viewing chunkloaders in dimension 0 page 2/2", rows.get(rows.size() - 1));
		rows.removeIf(row -> row.startsWith(">>"));
		assertEquals(18, new HashSet<String>(rows).size());
		// Alex's row 8 = 2 * 3 + 2 gives 1, 1 around 0, 0; Bob's row 0 is the corner 9, 9 of his
		// square around 10, 10.
		assertTrue(rows.contains("Alex-8 [1, 1]") && rows.contains("Bob-0 [9, 9]"), rows.toString());
	}

	@Test
	void mapTellsAdminPlayerAndOwnChunksApart() throws Exception {
		start("B:\"Client can have chunkloaders\"=true");
		// Alex and Carl both join chunk 1, 0 of dimension 0 and Bob joins 0, 1, while the admin
		// chunk is 0, 0.
		type("cla add 1x1 0 0 0", "join Alex 0 1 0", "as Alex cl add 1x1", "join Bob 0 0 1", "as Bob cl add 1x1", "join Carl 0 1 0", "as Carl cl add 1x1");
		List<String> map = type("as Alex clm 0 0 0");
		assertEquals(12, map.size());
		// The expected rows carry TextFormatting's codes (f white, 6 gold, a green, e yellow);
		// map.get(6) is one row of eleven cells.
		assertEquals("[Alex] \u00a7f X\u00a7f X\u00a7f X\u00a7f X\u00a7f X\u00a76 A\u00a7a -\u00a7f X\u00a7f X\u00a7f X\u00a7f X", map.get(6));
		assertEquals("\u00a7f X\u00a7f X\u00a7f X\u00a7f X\u00a7f X\u00a7e -\u00a7f X\u00a7f X\u00a7f X\u00a7f X\u00a7f X", type("clm 0 0 0").get(7));
		assertEquals(asList("In a non player situation you need to use /chunkloadermap <chunkx> <chunky> <worldID>"), type("clm 0 0"));
	}

	@Test
	void unreadableSaveFilesAreNotWrittenOver() throws Exception {
		Path admin = new File(folder, "world/SSCL_Chunkloaders.dat").toPath();
		Path players = new File(folder, "world/SSCL_playerdata.dat").toPath();
		Files.createDirectories(admin.getParent());
		Files.write(admin, asList("not a save"));
		// Both files hold plain text, not readable saves, before the mod loads.
		Files.write(players, asList("not a save"));
		start("B:\"Client can have chunkloaders\"=true");
		type("cla add 1x1 0 0 0", "join Alex 0 0 0", "as Alex cl add 1x1");
		stop();
		assertEquals(asList("not a save"), Files.readAllLines(admin));
		assertEquals(asList("not a save"), Files.readAllLines(players));
	}

	@Test
	void userAddsRemovesAndListsOwnChunks() throws Exception {
		start("B:\"Client can have chunkloaders\"=true", "I:\"Max chunks per player\"=150");
		assertEquals(6, type("join Alex 0 0 0", "as Alex cl help").size());
		assertEquals(asList("[Alex] We have loaded 1 chunks around you.", "[Alex] You already have 1 chunks loaded and you want us to load 168 this is more than the maximum 150."),
				type("as Alex cl add 1x1", "as Alex cl add 13x13"));
		assertEquals(asList("[Alex] We have loaded 1 chunks around you.", "[Alex] We have unloaded 1 chunks around you."), type("as Alex cl add 1x1 5 5", "as Alex cl remove 1x1"));
		assertEquals(asList(new ChunkPos(5, 5)), new ArrayList<ChunkPos>(forced(0)));
		assertEquals(asList("[Alex] >> Viewing chunkloaders in dimension 0 page 0/1", "[Alex] Alex-0 [5, 5]", "[Alex] >> Stop viewing chunkloaders in dimension 0 page 0/1"),
				type("as Alex cl list"));
		assertEquals(asList("you can't run this command in a non player situation"), type("cl add 1x1 0 0 0"));
	}

	@Test
	void offlinePlayersLoseTheirChunksOnceTheirTimeIsUp() throws Exception {
		start("B:\"Client can have chunkloaders\"=true", "I:\"Ticks between checks\"=1", "I:\"Load for seconds\"=0");
		type("join Alex 0 0 0", "as Alex cl add 1x1", "leave Alex", "join Bob 0 9 9", "as Bob cl add 1x1");
		// Alex's time is up within a second; the two empty lines wait for a tick after that.
		Thread.sleep(1500);
		type("", "");
		assertEquals(asList(new ChunkPos(9, 9)), new ArrayList<ChunkPos>(forced(0)));
	}

	@Test
	void restartForcesAdminAndPlayerChunksAgain() throws Exception {
		start("B:\"Client can have chunkloaders\"=true");
		type("cla add 7x7 0 0 0", "join Alex -1 9 9", "as Alex cl add 3x3", "cla add 1x1 30 30 -1");
		stop();
		start();
		assertEquals(squares(7, 0, 0), forced(0));
		Set<ChunkPos> dimension = squares(3, 9, 9);
		dimension.add(new ChunkPos(30, 30));
		assertEquals(dimension, forced(-1));
		// Page 4 starts at row 45 of the 49 admin rows, so index 4 after the heading is row 48 = 6
		// * 7 + 6, that is -3 + 6, -3 + 6 = 3, 3.
		assertEquals("admin-48 [3, 3]", type("cla list 4 0").get(4));
		// Alex rejoins after the restart, and the test expects him to own his chunks again.
		assertEquals(asList("[Alex] We have unloaded 9 chunks around you."), type("join Alex -1 9 9", "as Alex cl remove 3x3"));
		assertEquals(squares(1, 30, 30), forced(-1));
	}

	@Test
	void worldSavedByTheFirstVersionOpensWithEveryChunk() throws Exception {
		Path saved = Paths.get(getClass().getResource("/saved-by-0.0.1").toURI());
		// Files.walk lists each directory before its contents, so folders exist before their files
		// are copied.
		for (Path path : Files.walk(saved).toArray(Path[]::new)) {
			Files.copy(path, folder.toPath().resolve(saved.relativize(path).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		start();
		assertEquals(squares(5, 0, 0, 10, 10), forced(0));
		assertEquals(squares(5, 2, 2), forced(-1));
		// Dimension 0 holds two 5x5 squares, which make 50 rows. On page 4, index 5 is row 49, the
		// last chunk 12, 12 of the square around 10, 10.
		assertEquals(asList("admin-49 [12, 12]"), type("cla list 4 0").subList(5, 6));
		stop();
		NBTTagCompound tag = CompressedStreamTools.func_74796_a(new FileInputStream(new File(folder, "world/SSCL_Chunkloaders.dat")));
		// After stop, the file is expected to have no "Chunkloaders" key and one "chunks" entry
		// per chunk, 50 in dimension 0.
		assertFalse(tag.func_74764_b("Chunkloaders"));
		assertEquals(50, tag.func_150295_c("chunks", 10).func_74745_c());
	}
}
