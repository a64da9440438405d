package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;

import org.junit.Test;

/**
 * The settings job as the start runs it: FcBootstrap.loadConfig(gameDir).
 */
public class ConfigJobTest {

  static Object loadConfig(Path gameDir) throws Throwable {
    Method load = miteren.bootstrap.FcBootstrap.class.getDeclaredMethod("loadConfig", String.class);
    load.setAccessible(true);
    try {
      return load.invoke(null, gameDir.toString());
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  static String text(Path file) throws Exception {
    return new String(Files.readAllBytes(file), "UTF-8");
  }

  @Test
  public void firstRunMergeRewriteAndErrors() throws Throwable {
    Path dir = Files.createTempDirectory("game"), ini = dir.resolve("config/miteren.ini");
    String defaults;
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("miteren/config.ini")) {
      defaults = new String(readAll(in), "UTF-8");
    }

    // first run: config/ is made and the defaults written
    FcConfig config = (FcConfig) loadConfig(dir);
    assertEquals(defaults, text(ini));
    assertEquals(Arrays.asList(), config.disabledQuirks);

    // a user value survives, the rest is filled in, an unknown key drops out
    Files.write(ini, "[debug]\nskip checks = true\nold key = 1\n[worldrenderer updates]\nterrain = 5\n".getBytes("UTF-8"));
    config = (FcConfig) loadConfig(dir);
    assertTrue(config.debug.skipChecks);
    assertEquals("32", config.extraTweaks.rawValue);
    assertEquals("5", config.worldUpdates.get("terrain").value);
    String merged = text(ini);
    assertEquals(defaults.replace("skip checks = false", "skip checks = true")
        .replace("[worldrenderer updates]\n", "[worldrenderer updates]\nterrain = 5\n"), merged);
    assertFalse(merged.contains("old key"));

    // an unchanged file is not rewritten
    Files.setLastModifiedTime(ini, FileTime.fromMillis(0));
    loadConfig(dir);
    assertEquals(0, Files.getLastModifiedTime(ini).toMillis());

    // a value out of range or of the wrong type stops the start, naming it
    for (String bad : new String[] {"[extra tweaks]\nchunk size = 40000\n", "[debug]\nskip checks = maybe\n"}) {
      Files.write(ini, bad.getBytes("UTF-8"));
      try {
        loadConfig(dir);
        throw new AssertionError("no error for " + bad);
      } catch (RuntimeException e) {
        assertTrue(e.getCause() instanceof ConfigException);
        assertTrue(e.getMessage(), e.getMessage().contains(ini + ": " + bad.trim().replace('\n', ' ')));
      }
    }
  }

  static byte[] readAll(InputStream in) throws Exception {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0;)
      out.write(buffer, 0, n);
    return out.toByteArray();
  }
}
