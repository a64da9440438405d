package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The settings format (AsmUtil's reader and writer of ConfigFile trees) and its binding to objects. */
public class ConfigFileTest {

  static {
    ClassRegistry.bindings.put(ServiceRegistry.class, ServiceRegistry.binding); // as FcBootstrap.loadConfig does
  }

  static ConfigFile read(String text) throws Exception {
    return AsmUtil.readConfig(new StringReader(text), "test.ini");
  }

  static String write(ConfigFile doc) throws Exception {
    Path file = Files.createTempFile("config", ".ini");
    AsmUtil.writeFile(doc, file);
    String text = new String(Files.readAllBytes(file), "UTF-8");
    Files.delete(file);
    return text;
  }

  static String message(Runnable run) {
    try {
      run.run();
    } catch (ConfigException e) {
      return e.getMessage();
    }
    throw new AssertionError("no ConfigException");
  }

  @Test
  public void sectionsKeysAndCommentsReadAndWriteBack() throws Exception {
    ConfigFile doc = read("# top\ndisabledQuirks=a,b\n\n  [extra tweaks]  \n; why\n  chunk size  =  a = b \n[debug]\n");
    assertNull(doc.label);
    assertEquals(Arrays.asList("# top", new SimpleEntry<>("disabledQuirks", "a,b"), ""), doc.items);
    assertEquals(2, doc.tags.size());
    ConfigFile tweaks = (ConfigFile) doc.tags.get(0);
    assertEquals("extra tweaks", tweaks.label);
    assertEquals(4, tweaks.count);
    assertEquals(Arrays.asList("; why", new SimpleEntry<>("chunk size", "a = b")), tweaks.items);
    assertTrue(((ConfigFile) doc.tags.get(1)).items.isEmpty());
    String text = write(doc);
    assertEquals("# top\ndisabledQuirks = a,b\n\n[extra tweaks]\n; why\nchunk size = a = b\n[debug]\n", text);
    assertEquals(doc, read(text));

    // equals: items and sections in order, comments included; the source is not compared
    assertFalse(doc.equals(read("disabledQuirks=a,b\n# top\n\n[extra tweaks]\n; why\nchunk size = a = b\n[debug]\n")));
    assertFalse(doc.equals(read("# top\ndisabledQuirks=a,b\n\n[debug]\n[extra tweaks]\n; why\nchunk size = a = b\n")));
    assertFalse(doc.equals(read("# other\ndisabledQuirks=a,b\n\n[extra tweaks]\n; why\nchunk size = a = b\n[debug]\n")));
    assertEquals(doc, AsmUtil.readConfig(new StringReader(text), "other.ini"));

    assertEquals("bad.ini:2: not a key = value, [section] or comment: no value",
        message(() -> { try { AsmUtil.readConfig(new StringReader("a = 1\nno value\n"), "bad.ini"); } catch (java.io.IOException e) { throw new AssertionError(e); } }));
  }

  public static class Section {
    @ConfigEntry(name = "mode")
    @RangeLimit(values = {1, 2, 4})
    public int mode = 1;
    @ConfigEntry(name = "ratio")
    @NumericRange(min = -1, max = 10)
    public long ratio;
  }

  public static class Root {
    @ConfigEntry(name = "names")
    public List<String> names;
    @ConfigEntry(name = "sizes")
    @RangeLimit(min = 0, max = 99)
    public List<Integer> sizes;
    @ConfigEntry(name = "the map")
    public final Map<String, ServiceRegistry> map = new java.util.HashMap<>();
    @ConfigEntry(name = "the section")
    public final Section section = new Section();
    public String notAnEntry = "kept";
  }

  @Test
  public void loadAndPopulateListsMapsAndSections() throws Exception {
    ConfigFile doc = read("names = a, b c ,d\nsizes =\n[the map]\nx = 1\nold = 2\n[the section]\n# mode\nmode = 4\n");
    Root root = new Root();
    AsmUtil.load(doc, root);
    assertEquals(Arrays.asList("a", "b c", "d"), root.names);
    assertTrue(root.sizes.isEmpty());
    assertEquals("1", root.map.get("x").value);
    assertEquals(4, root.section.mode);
    assertEquals(0, root.section.ratio);

    // a later document overrides only what it holds
    AsmUtil.load(read("names=\nsizes = 3,4\n[the section]\nratio = -1\n[the map]\ny = z\n"), root);
    assertEquals(Arrays.asList(), root.names);
    assertEquals(Arrays.asList(3, 4), root.sizes);
    assertEquals(4, root.section.mode);
    assertEquals(-1, root.section.ratio);
    assertEquals("z", root.map.get("y").value);

    root.map.remove("old");
    AsmUtil.populate(root, Root.class, doc);
    assertEquals("names =\nsizes = 3, 4\n[the map]\nx = 1\ny = z\n[the section]\n# mode\nmode = 4\nratio = -1\n", write(doc));

    // sections the document lacks are added
    ConfigFile empty = new ConfigFile();
    AsmUtil.populate(new Root(), Root.class, empty);
    assertEquals("names =\nsizes =\n[the map]\n[the section]\nmode = 1\nratio = 0\n", write(empty));
  }

  @Test
  public void wrongTypesAndRangesNameTheKey() throws Exception {
    String[][] cases = {
        {"[the section]\nmode = 3\n", "test.ini: [the section] mode = 3: not allowed by @"},
        {"[the section]\nmode = x\n", "test.ini: [the section] mode = x: not a Integer"},
        {"[the section]\nratio = 11\n", "test.ini: [the section] ratio = 11: not allowed by @"},
        {"[the section]\nratio = 1.5\n", "test.ini: [the section] ratio = 1.5: not a Long"},
        {"sizes = 1, 100\n", "test.ini: sizes = 100: not allowed by @"},
    };
    for (String[] c : cases) {
      ConfigFile doc = read(c[0]);
      String m = message(() -> AsmUtil.load(doc, new Root()));
      assertTrue(m, m.startsWith(c[1]));
    }

    // the real sections: booleans are true or false, the chunk size fits a sipush, the timeout fits nanoseconds
    for (String bad : new String[] {"[debug]\nskip checks = yes\n", "[extra tweaks]\nchunk size = 32768\n",
        "[extra tweaks]\nchunk size = many\n", "[transparent tweaks]\ntimeout = 9223372037\n"}) {
      ConfigFile doc = read(bad);
      String m = message(() -> AsmUtil.load(doc, new FcConfig()));
      assertTrue(m, m.startsWith("test.ini: " + bad.substring(0, bad.indexOf('\n')) + " " + bad.substring(bad.indexOf('\n') + 1, bad.length() - 1)));
    }
  }

  @Test
  public void bundledDefaultsFillTheConfigAndDeferredBindingBindsOnce() throws Exception {
    ConfigFile def = AsmUtil.readResource(FcConfig.class.getClassLoader(), "miteren/config.ini");
    FcConfig config = new FcConfig();
    AsmUtil.load(def, config);
    assertEquals(Arrays.asList(), config.disabledQuirks);
    assertEquals("32", config.extraTweaks.rawValue);
    assertFalse(config.debug.skipChecks);
    assertEquals(0, config.transparentTweaks.timeout);
    assertTrue(config.worldUpdates.isEmpty());
    ConfigFile copy = read(write(def));
    AsmUtil.populate(config, FcConfig.class, copy);
    assertEquals(def, copy);

    DeferredFieldBinding binding = new DeferredFieldBinding();
    binding.field = Section.class.getField("mode");
    binding.type = int.class;
    binding.value = 1;
    binding.holder = read("mode = 2\n");
    binding.apply();
    binding.apply();
    assertEquals(2, binding.value);
    assertNull(binding.holder);
    try {
      new DeferredFieldBinding().apply();
      fail();
    } catch (IllegalStateException expected) {
    }
  }
}
