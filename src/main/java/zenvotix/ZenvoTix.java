package zenvotix;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small class to determine the correct Java executable path to be used to
 * start NetPhantom, and launch the correct NetPhantomStarter* class,
 * passing on any given program arguments.
 */
public class ZenvoTix
{
  /** NetPhantom starter program classes to choose from */
  private static final String[] CLASS_NAMES = {
    "NetPhantomStarterSSLJRE",
    "NetPhantomStarterSSL",
    "NetPhantomStarter"
  };

  /**
   * Entry point of this class.
   * This merely determines the correct classname of the NetPhantom starter program
   * and the path of the correct java executable to be used to restart NetPhantom,
   * before spawning a new Java process to actually start NetPhantom.
   */
  public static void main(String[] args)
  {
    // The underline below is sized from this text, so a change of the title or version also
    // changes the dash count.
    StringBuilder banner = new StringBuilder("NetPhantom Starter Launcher")
      .append(", Version 8.00")
      .append('\n');
    // This runs length-1 times, so the dashes match the title without its trailing newline.
    for(int len = banner.length(); --len > 0; ) banner.append('-');
    banner.append("\n\n\n(C) Copyright Example Corp, 2026.\nAll rights reserved.\n\n");
    System.out.print(banner);

    int javaMajor = 0;
    String javaVersion = System.getProperty("java.version"); // e.g. '11.0.11' or '1.8.0_292'
    try {
      int dotIndex = javaVersion.indexOf('.');
      // The digits before the first dot are the major version: "11.0.11" gives 11, "1.8.0_292"
      // gives 1, "17" gives 17.
      javaMajor = Integer.parseInt(dotIndex > 0 ? javaVersion.substring(0, dotIndex) : javaVersion);
    }
    catch(Throwable ex) {  // can't be parsed
      System.out.println("Java version \"" + javaVersion + "\" cannot be parsed, assuming Java 1.8\n\n");
    }
    // Maps both the old "1.x" scheme and a failed parse (still 0) to Java 8.
    if (javaMajor <= 1) javaMajor = 8;   // assume 1.8 by default for sure

    // try determining the actual current executable path.
    // this is only possible with Java 9 or more, so use reflection
    // to load NetPhantomStarter17 class
    String javaExe = null;
    if (javaMajor > 8) {
      try {
        // Loaded by name so this class still loads on Java 8, where ProcessHandle is absent.
        Class<?> clazz = Class.forName("zenvotix.NetPhantomStarter17");
        java.lang.reflect.Method m = clazz.getMethod("getCurrentJavaExecutable");
        javaExe = (String) m.invoke(null);
      } catch (Throwable ignore) {
      }
    }

    // if not possible (or java 8), try determining the current JRE java executable.
    if (null == javaExe) {
      boolean isWindows = System.getProperty("os.name", "").indexOf("Windows") >= 0;
      String[] runtimes =
        isWindows ? new String[] {"\\bin\\javaw.exe", "\\bin\\java.exe"} : new String[] {"/bin/java"};
      String javaHome = System.getProperty("java.home");
      for (String runtime :  runtimes)
      {
        final File exe = new File(javaHome + runtime);
        // On Windows an existing file is accepted even if canExecute() is false; javaw.exe is
        // tried before java.exe.
        if (exe.canExecute() || isWindows && exe.isFile()) {
          try {
            javaExe = exe.getCanonicalPath();
          } catch (IOException ex) {
            javaExe = exe.getAbsolutePath();
          }
          break;
        }
      }
    }
    // Falls back to whatever "java" the PATH resolves.
    final String javaCommand = javaExe != null ? javaExe : "java";
    List<String> command = new ArrayList<>();
    File dir = null;
    try {
      URL url = ZenvoTix.class.getProtectionDomain().getCodeSource().getLocation();
      // Two levels above the code source, e.g. /opt/nps/lib/launcher.jar gives /opt/nps.
      dir = new File(url.toURI()).getParentFile().getParentFile().getCanonicalFile();
      System.out.println("URL = " + url + ", dir = " + dir);

      // find out which NetPhantomStarter* class file to use
      String className = null;
      // The first class file found in CLASS_NAMES order wins.
      for (String cn : CLASS_NAMES) {
        if (new File(dir, cn + ".class").isFile()) {
          className = cn;
          break;
        }
      }
      if (className == null) {
        System.err.println("None of the class files " + Arrays.asList(CLASS_NAMES) + " found in \"" + dir + '"');
        System.exit(9);
      }
      System.out.println("className = " + className);
      command.add(javaCommand);
      command.add("-cp");
      // "." resolves against the child's working directory, which is dir.
      command.add(".");
      command.add(className);
      if (args.length > 0) {
        command.add("-nps");
        command.addAll(Arrays.asList(args));
      }

      System.out.println("Executing process: " + command + " (in directory \"" + dir + "\")\n\n");
      // The child is not waited for, so exit status 0 only means it started.
      new ProcessBuilder()
        .directory(dir)
        .inheritIO()
        .command(command)
        .start();
      System.exit(0);
    }
    catch (Throwable e) {
      System.err.println("Failed executing process: " + command + " (in directory \"" + dir + "\")");
      e.printStackTrace(System.err);
      System.exit(1);
    }
  }
}
