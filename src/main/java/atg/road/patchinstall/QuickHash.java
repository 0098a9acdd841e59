/*
 * A HashMap subclass that adds no storage behaviour; calling hashCode or equals on an instance
 * throws UnsupportedOperationException, so one cannot be compared or used as a key in a hash-based
 * collection.
 */
package atg.road.patchinstall;

import java.util.HashMap;

public class QuickHash
extends HashMap
{
  public    static String       CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/QuickHash.java#1 $$Change: 1549622 $";

  // operations

  public int hashCode()
  {
    throw new UnsupportedOperationException("Method hashCode() not yet implemented.");
  }

  public boolean equals(Object o)
  {
    throw new UnsupportedOperationException("Method equals() not yet implemented.");
  }

  public QuickHash()
  {
  }

  public static void main(String[] args)
  {
    new QuickHash();
  }
}
