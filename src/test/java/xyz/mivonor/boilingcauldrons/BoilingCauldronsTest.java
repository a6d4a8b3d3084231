/*
 * Runs the plug-in on the stub server with console lines fed through System.in, then searches the
 * printed block, particle, drop, damage and remove lines for the expected changes.
 */
package xyz.mivonor.boilingcauldrons;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Test;

public class BoilingCauldronsTest {
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static final String BOIL = "block 0 63 0 FIRE 0\nblock 0 64 0 WATER_CAULDRON 3\nspawn 0 64 0 PLAYER\n";

	static {
		System.setOut(new PrintStream(OUT));
		// Standard error shares the buffer, so printed warnings are searched too.
		System.setErr(System.out);
	}

	// Writes config.yml as the default one with one change
	static void config(String from, String to) throws IOException {
		Path file = Path.of("plugins/BoilingCauldrons/config.yml");
		Files.createDirectories(file.getParent());
		Files.writeString(file, Files.readString(Path.of("src/main/resources/config.yml")).replace(from, to));
	}

	// Runs console lines; config.yml has the change at enable, the default from the first line
	static String run(String from, String to, String lines) throws Exception {
		config(from, to);
		// OUT is shared by all runs, so each run clears it first.
		OUT.reset();
		System.setIn(new InputStream() {
			InputStream in;

			@Override
			public int read() throws IOException {
				if (in == null) {
					// Replacing the empty string with itself writes the default back; this first
					// read comes only after Server.main has called onEnable.
					config("", "");
					in = new ByteArrayInputStream(lines.getBytes());
				}
				return in.read();
			}
		});
		// Installs a fresh server and world, and returns once the input runs out.
		Server.main(null);
		return OUT.toString();
	}

	@Test
	public void boilingCauldronsSplashAndHurtEveryOtherRun() throws Exception {
		// x 3 is in the player's radius, x 4 not; x 9 is filled by a player
		String out = run("", "", BOIL + "block 3 63 0 LAVA 0\nblock 3 64 0 WATER_CAULDRON 1\nblock 4 63 0 FIRE 0\nblock 4 64 0 WATER_CAULDRON 1\n"
				+ "block 0 64 2 WATER_CAULDRON 3\nblock 2 63 2 FIRE 0\nblock 2 64 2 CAULDRON 0\nspawn 3 64 0 COW\nblock 9 63 0 FIRE 0\nfill 9 64 0 3\ntick 21\n");
		// x 9 boils after its fill event; the z 2 cauldrons, one with no heat below and one empty,
		// print no particle line ending in 2.5.
		assertTrue(out.contains("WATER_SPLASH 10 at 0.5 65.1") && out.contains("at 3.5 64.7 0.5") && out.contains("at 9.5") && !out.contains("at 4.5") && !out.contains("2.5\n"));
		// Living entities start at 20 health: the player takes two 1.0 hits (19, then 18), the cow
		// two 2.0 hits (18, then 16), and no third player hit follows.
		assertTrue(out.contains("PLAYER 1.0 health 18.0") && out.contains("COW 2.0 health 16.0") && !out.contains("health 17"));
	}

	@Test
	public void cooksMaxStackSetByReloadAfterCookTimeAndUsesWater() throws Exception {
		// The reloads mark the ticks: 16 of 18 beef cook in 32 s, then 2 in 4 s
		String[] out = run("max-stack: 16", "max-stack: 1", BOIL.replace("3\n", "2\n") + "/boilingcauldrons\ndrop 0 64 0 STONE 1\n"
				+ "drop 0 64 0 BEEF 18\ntick 645\n/boilingcauldrons\ntick 81\n").split("Configurations have been reloaded.");
		// out[1] holds the output of the 645 ticks and out[2] that of the last 81; each batch
		// lowers the level by one.
		assertTrue(!out[1].contains("COOKED") && out[2].contains("16 COOKED_BEEF at 0.5 65.0 0.5\nblock 0.0 64.0 0.0 WATER_CAULDRON 1"));
		assertTrue(out[2].endsWith("2 COOKED_BEEF at 0.5 65.0 0.5\nblock 0.0 64.0 0.0 CAULDRON 0\n"));
		// A cauldron broken mid-cook stays broken
		assertTrue(!run("", "", BOIL + "drop 0 64 0 BEEF 1\ntick 6\nbreak 0 64 0\ntick 50\n").contains("CAULDRON 0"));
	}

	@Test
	public void enableWarnsOfBadSettings() throws Exception {
		String out = run("enabled: true", "enabled: false", BOIL + "tick 20\n");
		assertTrue(out.contains("All features are disabled in the configuration!") && !out.contains("WATER_SPLASH"));
		assertTrue(run("['*']", "[nether]", "").contains("World nether does not exist!"));
		assertTrue(run("['*']", "['*', -world]", "").contains("No world is in the enabled-world list!"));
		out = run("BEEF: COOKED_BEEF", "BEEF: STEAK", BOIL + "drop 0 64 0 BEEF 3\ntick 6\n");
		assertTrue(out.contains("Cooked material for type BEEF not found.") && !out.contains("remove"));
	}
}
