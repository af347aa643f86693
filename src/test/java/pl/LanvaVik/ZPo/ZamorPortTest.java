/*
 * Runs the ZamorPort plug-in end to end through host.Console and checks only the text it prints: a
 * "NAME -> world x y z yaw pitch" line for each teleport and a "[NAME] message" line for each
 * message to a player. Each run builds a new Console on the same per-test plugins folder, types
 * its lines and returns the collected output. Tests that need saved files first run "stop" so the
 * plug-in writes them, edit them with editConfig, then start again to see what the plug-in reads
 * back.
 */
package pl.LanvaVik.ZPo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Console;

/** Each test starts the server stand-in on the plug-in, types lines as a user would and reads what it prints. */
class ZamorPortTest {
	/**
	 * Prefix the plug-in puts on its messages: dark-gray brackets around a dark-green name, in the
	 * section-sign codes that ChatColor prints.
	 */
	static final String TAG = "\u00a78[\u00a72ZamorPort\u00a78]: ";

	/**
	 * A new empty folder for each test, shared by all runs within that test, so files one run
	 * saves are there for the next.
	 */
	@TempDir
	File plugins;

	/** One server run, from load to the last line; returns what it printed. */
	String run(String... lines) throws Exception {
		return run(new String[0], lines);
	}

	/** The same, with the lines in before typed before the plug-in is loaded. */
	String run(String[] before, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Console console = new Console(plugins, new PrintStream(out, true, "UTF-8"));
		// No listener is registered yet, so a join typed here only adds and teleports the player,
		// and the plug-in never sees it.
		for (String line : before)
			console.type(line);
		console.load(getClass().getClassLoader());
		for (String line : lines)
			console.type(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Asserts that the lines were printed in this order. */
	static void assertPrinted(String out, String... lines) {
		int at = 0;
		for (String line : lines) {
			// The expected text must end a printed line, though it may be the tail of a longer
			// one; the next search starts where this one was found, so a later expected line can't
			// match earlier output.
			at = out.indexOf(line + System.lineSeparator(), at);
			assertTrue(at >= 0, "no \"" + line + "\" in order in:\n" + out);
		}
	}

	String read(String file) throws Exception {
		return new String(Files.readAllBytes(plugins.toPath().resolve("ZamorPort/" + file)), StandardCharsets.UTF_8);
	}

	void editConfig(String file, String from, String to) throws Exception {
		// Replaces every occurrence; if from is absent, the file is written back unchanged and the
		// test goes on with the old setting.
		Files.write(plugins.toPath().resolve("ZamorPort/" + file), read(file).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void startWritesDataFilesAndLanguageChoiceHoldsAfterRestart() throws Exception {
		run("stop");
		for (String file : new String[] {"config.yml", "Languages/en_US", "Languages/pl_PL", "warps.yml", "players.yml", "homes.yml"})
			assertTrue(new File(plugins, "ZamorPort/" + file).isFile(), file);
		// The language file named in config.yml is chosen at start, so the next run answers /spawn
		// in Polish.
		editConfig("config.yml", "en_US", "pl_PL");
		assertPrinted(run("join Alice", "Alice /spawn", "stop"), "[Alice] " + TAG + "Witaj na spawnie!");
		assertTrue(read("config.yml").contains("LanguageFile: pl_PL"));
	}

	@Test
	void languageFilesAreRenewedOnlyWhenThePluginVersionChanges() throws Exception {
		run("stop");
		editConfig("Languages/en_US", "Only a player", "Just a player");
		assertPrinted(run("/home"), "Just a player can use this command!");
		// While Version still matches, the edited text survives a start; an older Version makes
		// the next start copy the jar's language files again, so the original text returns.
		editConfig("config.yml", "Version: '1.0'", "Version: '0.9'");
		assertPrinted(run("/home"), "Only a player can use this command!");
	}

	@Test
	void spawnMovesToTheSpawnThatSetspawnTookFromTheBlock() throws Exception {
		// The spawn is taken from the block the player stands in: 10.7 64 -3.2 floors to 10 64 -4,
		// so /spawn sends to 10.0 64.0 -4.0; /back then returns to 5 70 5.
		String out = run("join Alice", "join Bob", "Alice goto world 10.7 64 -3.2", "Alice /setspawn", "Bob goto world 5 70 5",
				"Bob /spawn", "Bob /back", "Alice /spawn all", "Alice /spawn Bob");
		assertPrinted(out, "[Alice] " + TAG + "Spawn set here!",
				"Bob -> world 10.0 64.0 -4.0 0.0 0.0", "[Bob] " + TAG + "Welcome at spawn!", "Bob -> world 5.0 70.0 5.0 0.0 0.0",
				"Alice -> world 10.0 64.0 -4.0 0.0 0.0", "Bob -> world 10.0 64.0 -4.0 0.0 0.0", "[Alice] " + TAG + "All players sent to spawn!",
				"[Alice] \u00a78[\u00a72Teleport\u00a78]: Bob sent to spawn!");
	}

	@Test
	void backSwitchesBetweenTheLastTwoPlacesAcrossWorldsAndAfterDeath() throws Exception {
		// After death and respawn at the world spawn, /back leads to the place of death, 7 64 7,
		// not to the respawn point.
		String out = run("join Alice", "join Bob", "Alice goto nether 1 2 3", "Alice /back", "Alice /back",
				"Alice goto world 7 64 7", "Alice die", "Alice respawn", "Alice /back", "Bob /back all", "Bob /back Alice");
		assertPrinted(out, "Alice -> world 0.0 64.0 0.0 0.0 0.0", "[Alice] " + TAG + "Back to your last place!", "Alice -> nether 1.0 2.0 3.0 0.0 0.0",
				"Alice -> world 0.0 64.0 0.0 0.0 0.0", "Alice -> world 7.0 64.0 7.0 0.0 0.0",
				"[Bob] " + TAG + "All players went back!", "[Bob] " + TAG + "Alice went back!");
		// Carol is online before the plug-in starts, so no place is saved for her.
		assertPrinted(run(new String[] {"join Carol"}, "Carol /back"), "[Carol] " + TAG + "\u00a74There is no place to go back to!");
	}

	@Test
	void teleportAndPutMovePlayersToAnother() throws Exception {
		// /teleport X moves the sender to X, /teleport A B moves A to B, /teleport all B moves
		// everyone to B, and /put moves the named players to the sender's place, here 9 64 9.
		String out = run("join Alice", "join Bob", "join Carol", "Bob goto world 5 64 5", "Alice /teleport Bob",
				"Alice goto world 1 64 1", "Alice /teleport Carol Alice", "Alice /teleport all Bob",
				"Alice goto world 9 64 9", "Alice /put Bob", "Alice /put all");
		assertPrinted(out, "Alice -> world 5.0 64.0 5.0 0.0 0.0", "[Alice] " + TAG + "Teleported to: \u00a76Bob\u00a78.",
				"Carol -> world 1.0 64.0 1.0 0.0 0.0", "Carol -> world 5.0 64.0 5.0 0.0 0.0", "[Alice] " + TAG + "Teleported all players to: \u00a76Bob\u00a78.",
				"Bob -> world 9.0 64.0 9.0 0.0 0.0", "Carol -> world 9.0 64.0 9.0 0.0 0.0", "[Alice] " + TAG + "Put all players!");
	}

	@Test
	void warpsTakeEveryoneToTheSavedPlaceWithWholeYawAndPitch() throws Exception {
		// The goto gives yaw 45.8 and pitch 10.5, and the warp comes back with 45.0 and 10.0, so
		// only whole degrees are kept.
		String out = run("join Alice", "join Bob", "Alice goto world 3 65 3 45.8 10.5", "Alice /setwarp mine", "Alice goto world 8 64 8",
				"Alice /warp mine", "Bob /warp all mine", "Bob /warp Alice mine", "Bob /warp cave");
		assertPrinted(out, "[Alice] " + TAG + "Set warp location of: mine!", "Alice -> world 3.0 65.0 3.0 45.0 10.0",
				"Bob -> world 3.0 65.0 3.0 45.0 10.0", "[Bob] " + TAG + "Warped all players to: \u00a76mine!",
				"[Bob] " + TAG + "Warped: \u00a76Alice\u00a78 to: \u00a76mine!", "[Bob] " + TAG + "\u00a74Warp: \u00a76cave\u00a74 not exists!");
		assertFalse(out.contains("Usage:"), out);
	}

	@Test
	void homesBelongToTheirPlayer() throws Exception {
		String out = run("join Alice", "join Bob", "Alice goto world 4 64 4", "Alice /sethome", "Alice goto world 6 64 6",
				"Alice /sethome base", "Alice /home", "Alice /home base", "Bob /home base");
		assertPrinted(out, "[Alice] " + TAG + "Saved home as: base!", "Alice -> world 4.0 64.0 4.0 0.0 0.0", "Alice -> world 6.0 64.0 6.0 0.0 0.0",
				"[Bob] " + TAG + "\u00a74Home: \u00a76base\u00a74 not exists!");
	}

	@Test
	void signsAreMadeByPermittedPlayersAndTeleportOnClick() throws Exception {
		// The non-operator's signs stay as typed, since Player.hasPermission is false for them;
		// the operator's later sign at 1 64 1 replaces his, because Console keeps one sign per
		// place.
		String out = run("join Alice", "op Alice", "join Bob", "Bob sign 1 64 1 |[spawn]||", "Alice sign 2 64 2 |[warp]||",
				"Alice goto world 3 64 3", "Alice /setwarp mine", "Alice /sethome", "Alice sign 1 64 1 |[spawn]||",
				"Alice sign 2 64 2 |[warp]|mine|", "Alice sign 3 64 3 |[home]||", "Alice sign 4 64 4 |[back]||",
				"Alice click 1 64 1", "Alice click 2 64 2", "Alice click 1 64 1", "Alice click 3 64 3", "Alice click 4 64 4");
		assertPrinted(out, "sign: |[spawn]||", "sign: |[warp]||", "[Alice] " + TAG + "Spawn sign created!", "sign: |[\u00a75SPAWN\u00a7r]||",
				"sign: |[\u00a75WARP\u00a7r]|mine|", "sign: |[\u00a75HOME\u00a7r]||", "sign: |[\u00a75BACK\u00a7r]||",
				"Alice -> world 0.0 64.0 0.0 0.0 0.0", "[Alice] " + TAG + "Wooooosh!!", "Alice -> world 3.0 64.0 3.0 0.0 0.0",
				"Alice -> world 0.0 64.0 0.0 0.0 0.0", "Alice -> world 3.0 64.0 3.0 0.0 0.0", "Alice -> world 0.0 64.0 0.0 0.0 0.0");
	}

	@Test
	void respawnAtHomeSendsTheDeadToTheirHome() throws Exception {
		run("stop");
		// With respawnAtHome on, respawn goes to the saved home, 4 64 4, instead of the world
		// spawn.
		editConfig("config.yml", "respawnAtHome: false", "respawnAtHome: true");
		assertPrinted(run("join Alice", "Alice goto world 4 64 4", "Alice /sethome", "Alice goto world 9 9 9", "Alice die", "Alice respawn"),
				"Alice -> world 4.0 64.0 4.0 0.0 0.0", "Alice -> world 9.0 9.0 9.0 0.0 0.0", "Alice -> world 4.0 64.0 4.0 0.0 0.0");
	}

	@Test
	void stopSavesWarpsHomesAndPlacesForTheNextStart() throws Exception {
		run("join Alice", "Alice goto world 2 64 2", "Alice /setwarp w", "Alice /sethome", "Alice goto world 6 64 6", "Alice /spawn", "stop");
		assertTrue(read("players.yml").contains("x: 6.0"));
		assertPrinted(run("join Alice", "Alice /warp w", "Alice /back", "Alice /home"),
				"Alice -> world 2.0 64.0 2.0 0.0 0.0", "Alice -> world 2.0 64.0 2.0 0.0 0.0", "Alice -> world 0.0 64.0 0.0 0.0 0.0");
		// The next start reads a homes.yml that isn't valid YAML; the test expects its text kept
		// in homes.yml.broken.
		editConfig("homes.yml", "Alice:", "Alice: [");
		run("stop");
		assertTrue(read("homes.yml.broken").startsWith("Alice: ["));
	}

	@Test
	void consoleCommandsGetTheConsoleFailText() throws Exception {
		assertPrinted(run("/spawn"), "Only a player can use this command!");
	}

	@Test
	void everyCommandNamingAnOfflinePlayerGetsThePlayerFailText() throws Exception {
		String out = run("join Alice", "Alice /back Zed", "Alice /spawn Zed", "Alice /teleport Zed", "Alice /teleport Zed Alice",
				"Alice /teleport Alice Zed", "Alice /put Zed", "Alice /warp Zed w", "Alice /setwarp");
		// Seven commands name the offline Zed, and splitting on the full message gives one piece
		// more than its count, so eight; the bare /setwarp returns false, and Console prints the
		// usage from plugin.yml.
		assertEquals(8, out.split("\\[Alice\\] \u00a78\\[\u00a72ZamorPort\u00a78\\]: Player Zed is not online!").length, out);
		assertPrinted(out, "[Alice] Usage: /setwarp NAME");
	}
}
