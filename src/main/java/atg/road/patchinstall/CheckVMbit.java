package atg.road.patchinstall;

/**
 * This class checks whether the JVM is 64 bit.
 */

public class CheckVMbit
{
  //-------------------------------------
  /**
   * This string represents the class version and is set to the value of the
   * revision control archive string.
   */
  public static String CLASS_VERSION = 
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/CheckVMbit.java#1 $$Change: 1549622 $";

  //-------------------------------------

  /**
   * Is the VM 64bit? Falls back to the VM name when sun.arch.data.model
   * is not set.
   * 
   */
  public boolean is64bitVM ()
  {

    try
    {
      // "?" marks the property as absent, so the VM-name check only runs then.
      String bits = System.getProperty ("sun.arch.data.model", "?");
      if (bits.equals("64")) return true;
      if (bits.equals("?")) 
      {
        // This throws NullPointerException if java.vm.name is unset.
        return (System.getProperty("java.vm.name").toLowerCase().indexOf("64") >= 0);
      }
      return false;
    } 
    catch (SecurityException e)
    {
      System.err.println(e.getMessage());
        // A SecurityException ends the process with status -1. The return only satisfies the
        // compiler.
        System.exit(-1);
        return false;
    }
  }

  /*
  * Main for the CheckVMbit class.  Exits with status 0 for a 64 bit JVM
  * and 1 otherwise.
  */

  public static void main(String argv[])
  {
    int status = 1;

    CheckVMbit jvmBit = new CheckVMbit();
    boolean vmBit = jvmBit.is64bitVM();

    if (vmBit )
    {
      status = 0;
    }
    else
    {
      status = 1;
    }
    // Exit status 0 means 64 bit and 1 means not, for use by calling scripts.
    System.exit(status);
  }
}
