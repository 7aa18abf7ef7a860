/*
 * Stand-in for the starter class of the host program that the launcher starts, which is not
 * part of this project. It only prints the arguments it received and the folder it runs in,
 * so that a run shows what the launcher handed on.
 */
public class NetPhantomStarter
{
  public static void main(String[] args)
  {
    System.out.println("NetPhantomStarter stand-in: args = " + java.util.Arrays.asList(args)
      + ", dir = " + System.getProperty("user.dir"));
  }
}
