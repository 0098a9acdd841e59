package atg.road.install.iacustom.common;

import java.util.List;

/**
 * A product of the release: its short name, its display name and the short
 * names of the products it requires.
 */
public class Product
{
  //-------------------------------------
  // Member variables
  //-------------------------------------

  private String mShortName;
  private String mDisplayName;
  private List mRequiredProducts;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /**
   * @param pShortName the short name, e.g. "Portal"
   * @param pDisplayName the name shown to the user
   * @param pRequiredProducts the short names of the required products
   */
  public Product(String pShortName, String pDisplayName, List pRequiredProducts)
  {
    mShortName = pShortName;
    mDisplayName = pDisplayName;
    // The list is kept as given, not copied. ReleaseProductList always passes a new list, which
    // keeps the getter's never-null promise.
    mRequiredProducts = pRequiredProducts;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /** Returns the short name. */
  public String getShortName()
  {
    return mShortName;
  }

  /** Returns the name shown to the user. */
  public String getDisplayName()
  {
    return mDisplayName;
  }

  /** Returns the short names of the required products; never null. */
  public List getRequiredProducts()
  {
    // Returns the stored list itself, so a caller that changes it changes this product.
    return mRequiredProducts;
  }
}
