// Stand-in for part of a commercial Java bridge to Windows COM that makes shell links (.lnk); it
// is not served. The stand-in writes a link as readable text instead of a binary shell link.
package com.jniwrapper;

/**
 * A long value passed to a link.
 */
public class Int
{
  private final long mValue;

  /** A zero. */
  public Int()
  {
    this(0);
  }

  /** @param pValue the value */
  public Int(long pValue)
  {
    mValue = pValue;
  }

  /** The value as text. */
  public String toString()
  {
    return String.valueOf(mValue);
  }
}
