/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.WZD.GJW;

public class GetVersionCode {
 public static void main (String arg[])
 {
	 System.out.println("1.1.3");
 }
}
