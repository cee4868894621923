/*
 * Stand-in for Minecraft 1.7.10's dedicated server, doing Forge's part and no more. It loads the @Mod
 * class named on its command line, sets its @Mod.Instance and @SidedProxy fields and calls its
 * @Mod.EventHandler methods; it loads worlds 0, -1 and 1 under world/ in its folder, then takes console
 * lines: a command (as the console, level 4), join NAME DIM X Z, op NAME, leave NAME, as NAME COMMAND,
 * and stop, which the end of input also does.
 */
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.EventBus;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

public class MinecraftServer implements ICommandSender {

	private static final int[] DIMENSIONS = { 0, -1, 1 };

	private final File folder;
	private final PrintStream out;
	private final Map<String, ICommand> commands = new HashMap<String, ICommand>();
	private final Map<String, EntityPlayer> players = new HashMap<String, EntityPlayer>();

	public static void main(String[] args) throws Exception {
		MinecraftServer server = new MinecraftServer(new File("."), System.out);
		server.start(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.stop();
	}

	public MinecraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public void start(String modClass) throws Exception {
		MinecraftForge.EVENT_BUS = new EventBus();
		ForgeChunkManager.reset();
		Object mod = loadMod(modClass);
		call(mod, new FMLPreInitializationEvent());
		File root = new File(folder, "world");
		for (int dimension : DIMENSIONS) {
			File directory = dimension == 0 ? root : new File(root, "DIM" + dimension);
			directory.mkdirs();
			World world = new World(dimension, directory);
			DimensionManager.setWorld(dimension, world);
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
		}
		for (int dimension : DIMENSIONS) {
			ForgeChunkManager.loadWorld(DimensionManager.getWorld(dimension));
		}
		call(mod, new FMLServerStartingEvent(this));
		out.println("Done: the server is ready for console lines");
	}

	/**
	 * Unlike Minecraft's, stopping saves no chunks or players; it only posts each world's unload
	 * and writes its forced-chunk tickets.
	 */
	public void stop() throws IOException {
		for (int dimension : DIMENSIONS) {
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(DimensionManager.getWorld(dimension)));
			ForgeChunkManager.unloadWorld(DimensionManager.getWorld(dimension));
		}
		for (int dimension : DIMENSIONS) {
			DimensionManager.setWorld(dimension, null);
		}
		out.println("Stopped");
	}

	/** Runs one console line; false once it is stop. */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].equals("join")) {
				World world = DimensionManager.getWorld(Integer.parseInt(words[2]));
				players.put(words[1], new EntityPlayer(words[1], world, Integer.parseInt(words[3]), Integer.parseInt(words[4]), out));
			} else if (words[0].equals("op")) {
				player(words[1]).level = 4;
			} else if (words[0].equals("leave")) {
				players.remove(player(words[1]).name);
			} else if (words[0].equals("as")) {
				execute(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			} else if (!words[0].isEmpty()) {
				execute(this, words);
			}
		} catch (RuntimeException e) {
			out.println("Cannot run '" + line + "': " + e.getMessage());
		}
		return true;
	}

	public void registerCommand(ICommand command) {
		commands.put(command.func_71517_b(), command);
		if (command.func_71514_a() != null) {
			for (Object alias : command.func_71514_a()) {
				if (!commands.containsKey(alias)) {
					commands.put((String) alias, command);
				}
			}
		}
	}

	public void func_145747_a(IChatComponent message) {
		out.println(message.func_150260_c());
	}

	public boolean func_70003_b(int level, String commandName) {
		// The console passes every level check in Minecraft; here a command needing a level above
		// 4 is refused.
		return level <= 4;
	}

	private void execute(ICommandSender sender, String[] words) {
		String name = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		ICommand command = commands.get(name);
		if (command == null) {
			sender.func_145747_a(new ChatComponentTranslation("Unknown command. Try /help for a list of commands"));
		} else if (!sender.func_70003_b(command.func_82362_a(), name)) {
			sender.func_145747_a(new ChatComponentTranslation("You do not have permission to use this command."));
		} else {
			try {
				command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
			} catch (CommandException e) {
				sender.func_145747_a(new ChatComponentTranslation(e.getMessage()));
			} catch (Throwable e) {
				sender.func_145747_a(new ChatComponentTranslation("An unknown error occurred while attempting to perform this command"));
				e.printStackTrace();
			}
		}
	}

	private EntityPlayer player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return players.get(name);
	}

	/** Loads the mod's package in a class loader of its own, as Forge does, so each start is fresh. */
	private static Object loadMod(String modClass) throws Exception {
		final String modPackage = modClass.substring(0, modClass.lastIndexOf('.') + 1);
		ClassLoader loader = new ClassLoader(MinecraftServer.class.getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					InputStream in = name.startsWith(modPackage) && loaded == null ? getParent().getResourceAsStream(name.replace('.', '/') + ".class") : null;
					if (in == null) {
						return loaded != null ? loaded : super.loadClass(name, resolve);
					}
					try {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							bytes.write(buffer, 0, n);
						}
						in.close();
						return defineClass(name, bytes.toByteArray(), 0, bytes.size());
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
			}
		};
		Class<?> type = Class.forName(modClass, true, loader);
		Object mod = type.newInstance();
		for (Field field : type.getFields()) {
			if (field.isAnnotationPresent(Mod.Instance.class)) {
				field.set(null, mod);
			}
			if (field.isAnnotationPresent(SidedProxy.class)) {
				field.set(null, Class.forName(field.getAnnotation(SidedProxy.class).serverSide(), true, loader).newInstance());
			}
		}
		return mod;
	}

	/** Calls the mod's @Mod.EventHandler methods that take this event. */
	private static void call(Object mod, Object event) throws Exception {
		for (Method method : mod.getClass().getMethods()) {
			if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
				method.invoke(mod, event);
			}
		}
	}
}
