/*
 * Stand-in for Minecraft 1.10.2's dedicated server, doing Forge's part and no more. It loads the @Mod
 * class named on its command line, sets its @Mod.Instance and @SidedProxy fields and calls its
 * @Mod.EventHandler methods; it loads worlds 0, -1 and 1 under world/ in its folder, then takes console
 * lines: a command (as the console, level 4), join NAME DIM X Z, op NAME, leave NAME, as NAME COMMAND,
 * and stop, which the end of input also does. It ticks 20 times a second, posting ServerTickEvent on
 * FML's bus, and typed lines run on that tick thread. Its mod's configuration lies in config/.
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
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.WorldEvent;

public class MinecraftServer implements ICommandSender {

	private static final int[] DIMENSIONS = { 0, -1, 1 };

	private final File folder;
	private final PrintStream out;
	private final Map<String, ICommand> commands = new HashMap<String, ICommand>();
	private final Map<String, EntityPlayer> players = new HashMap<String, EntityPlayer>();
	private final LinkedBlockingQueue<FutureTask<Boolean>> lines = new LinkedBlockingQueue<FutureTask<Boolean>>();
	private Thread ticks;
	public WorldServer[] field_71305_c = new WorldServer[DIMENSIONS.length];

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
		FMLCommonHandler.instance().serverStarting(this);
		ForgeChunkManager.reset();
		Object mod = loadMod(modClass);
		String modId = mod.getClass().getAnnotation(Mod.class).modid();
		call(mod, new FMLPreInitializationEvent(new File(folder, "config/" + modId + ".cfg")));
		File root = new File(folder, "world");
		DimensionManager.setCurrentSaveRootDirectory(root);
		for (int i = 0; i < DIMENSIONS.length; i++) {
			File directory = DIMENSIONS[i] == 0 ? root : new File(root, "DIM" + DIMENSIONS[i]);
			directory.mkdirs();
			field_71305_c[i] = new WorldServer(DIMENSIONS[i], directory);
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(field_71305_c[i]));
		}
		for (WorldServer world : field_71305_c) {
			ForgeChunkManager.loadWorld(world);
		}
		call(mod, new FMLServerStartingEvent(this));
		ticks = new Thread("Server thread") {
			public void run() {
				tick();
			}
		};
		ticks.start();
		out.println("Done: the server is ready for console lines");
	}

	public void stop() throws Exception {
		ticks.interrupt();
		ticks.join();
		for (WorldServer world : field_71305_c) {
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
			ForgeChunkManager.unloadWorld(world);
		}
		out.println("Stopped");
	}

	/**
	 * Returns null for any dimension but 0, -1 and 1, whereas Forge's server sets up and loads a
	 * dimension that is not yet loaded.
	 */
	public WorldServer func_71218_a(int dimension) {
		for (WorldServer world : field_71305_c) {
			if (world.field_73011_w.getDimension() == dimension) {
				return world;
			}
		}
		return null;
	}

	/** Runs one console line on the tick thread and waits for it; false once it is stop. */
	public boolean handle(final String line) throws InterruptedException, ExecutionException {
		FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() {
				return run(line);
			}
		});
		lines.put(task);
		return task.get();
	}

	private void tick() {
		try {
			while (true) {
				long next = System.currentTimeMillis() + 50;
				for (FutureTask<Boolean> task; (task = lines.poll()) != null;) {
					task.run();
				}
				// Posts one tick event per tick, whereas FML posts one at the start and one at the
				// end of each server tick.
				FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent());
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			// stop() ends the ticking
		}
	}

	private boolean run(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].equals("join")) {
				WorldServer world = func_71218_a(Integer.parseInt(words[2]));
				EntityPlayer player = new EntityPlayerMP(words[1], world, Integer.parseInt(words[3]), Integer.parseInt(words[4]), out);
				players.put(words[1], player);
				world.field_73010_i.add(player);
				MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(player, world));
			} else if (words[0].equals("op")) {
				player(words[1]).level = 4;
			} else if (words[0].equals("leave")) {
				player(words[1]).field_70170_p.field_73010_i.remove(players.remove(words[1]));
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

	public void func_145747_a(ITextComponent message) {
		out.println(message.func_150260_c());
	}

	/**
	 * Refuses levels above 4, whereas Minecraft's server console may use every command.
	 */
	public boolean func_70003_b(int level, String commandName) {
		return level <= 4;
	}

	private void execute(ICommandSender sender, String[] words) {
		String name = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		ICommand command = commands.get(name);
		if (command == null) {
			// Sends finished English text here and in the replies below, where Minecraft's command
			// handler sends translation keys.
			sender.func_145747_a(new TextComponentString("Unknown command. Try /help for a list of commands"));
		} else if (!command.func_184882_a(this, sender)) {
			sender.func_145747_a(new TextComponentString("You do not have permission to use this command."));
		} else {
			try {
				command.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
			} catch (CommandException e) {
				sender.func_145747_a(new TextComponentString(e.getMessage()));
			} catch (Throwable e) {
				sender.func_145747_a(new TextComponentString("An unknown error occurred while attempting to perform this command"));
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
