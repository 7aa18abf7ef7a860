/*
 * Each test lays out an install folder in a fresh temporary directory, runs ZenvoTix in a child
 * JVM with lib/classes as its class path, and checks what it prints and its exit status. The
 * compiled starter class is placed at the folder's top level, and the program's own compiled
 * classes go under lib/classes.
 */
package zenvotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the launcher as its users do, from an install folder laid out in a temporary directory.
 */
class ZenvoTixTest
{
  @TempDir
  Path install;

  @Test
  void launchPrintsBannerAndHandsOnArguments() throws Exception
  {
    compileStandIn();
    String out = launch(0, "first", "second");
    String title = "NetPhantom Starter Launcher, Version 8.00";
    // The title is underlined with one dash per character, so 41 dashes here.
    assertTrue(out.startsWith(title + "\n" + "-".repeat(title.length())
      + "\n\n\n(C) Copyright Example Corp, 2026.\nAll rights reserved.\n\nURL = "), out);
    assertTrue(out.contains("className = NetPhantomStarter\n"), out);
    // The starter's working directory must equal the install folder, the parent of lib/classes,
    // and "-nps" comes before the caller's arguments.
    assertTrue(out.contains("args = [-nps, first, second], dir = " + install.toRealPath()), out);
    out = launch(0);
    // With no arguments given, nothing is handed on, not even "-nps".
    assertTrue(out.contains("args = [], dir = "), out);
  }

  @Test
  void firstStarterClassOfTheListWins() throws Exception
  {
    compileStandIn();
    // The file is empty, so only its presence can decide which class is chosen.
    Files.createFile(install.resolve("NetPhantomStarterSSL.class"));
    assertTrue(launch(0).contains("className = NetPhantomStarterSSL\n"));
  }

  @Test
  void missingStarterClassExitsNine() throws Exception
  {
    // Nothing is compiled here, so the folder holds no starter class.
    assertTrue(launch(9).contains("found in \"" + install.toRealPath() + '"'));
  }

  @Test
  void currentJavaExecutableLiesUnderJavaHome() throws Exception
  {
    Path exe = Paths.get(NetPhantomStarter17.getCurrentJavaExecutable()).toRealPath();
    assertTrue(Files.isExecutable(exe) && exe.startsWith(Paths.get(System.getProperty("java.home")).toRealPath()),
      exe.toString());
  }

  /** Compiles the host's stand-in starter class into the install folder. */
  private void compileStandIn()
  {
    // run returns 0 only when compilation succeeds; the source path is relative to the test's
    // working directory.
    assertEquals(0, ToolProvider.getSystemJavaCompiler()
      .run(null, null, null, "-d", install.toString(), "stubs/NetPhantomStarter.java"));
  }

  /**
   * Copies the compiled classes to lib/classes in the install folder, runs the launcher from there
   * and returns all that it and the starter it spawns print.
   */
  private String launch(int exitStatus, String... args) throws Exception
  {
    Path classes = install.resolve("lib/classes");
    if (!Files.exists(classes)) {
      Files.createDirectories(classes.getParent());
      Path source = Paths.get(ZenvoTix.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      try (Stream<Path> files = Files.walk(source)) {
        // The walk yields the root first, which relativizes to an empty path and so creates
        // lib/classes itself; each directory then comes before its contents.
        for (Path file : (Iterable<Path>) files::iterator) {
          Files.copy(file, classes.resolve(source.relativize(file).toString()));
        }
      }
    }
    List<String> command = new ArrayList<>(Arrays.asList(
      Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classes.toString(),
      ZenvoTix.class.getName()));
    command.addAll(Arrays.asList(args));
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Reading all output before waitFor keeps the child from blocking on a full pipe.
    String out = new String(process.getInputStream().readAllBytes());
    assertEquals(exitStatus, process.waitFor(), out);
    return out;
  }
}
