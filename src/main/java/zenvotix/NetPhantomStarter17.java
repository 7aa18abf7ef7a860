package zenvotix;

import java.lang.management.ManagementFactory;

/**
 * Implementation of Java 9+ methods used by {@code ZenvoTix}.
 */
public class NetPhantomStarter17
{
  /**
   * Get the path of the current Java executable by calling the Java&nbsp;9 method
   * {@link ProcessHandle#info()} for the current JVM process.
   * @return the path of the current Java executable, or {@code null} if it can't be determined.
   */
  public static String getCurrentJavaExecutable()
  {
    try {
      // Takes the part of the runtime name before '@' as the process id; any failure here returns
      // null.
      return ProcessHandle.of(Long.parseLong(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]))
          .orElseThrow().info().command().orElse(null);
    }
    catch(Throwable t) {
      // not critical, ignore
    }
    return null;
  }
}
