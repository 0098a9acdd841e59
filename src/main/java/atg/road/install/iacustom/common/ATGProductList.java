package atg.road.install.iacustom.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;

// This class has several utility methods to generate a list of ATG products.

public class ATGProductList extends ArrayList
{
	public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/ATGProductList.java#1 $$Change: 1497274 $";

	/**
	 * Static and shared by every ATGProductList, so it is loaded once per JVM no matter which
	 * instance loads it.
	 */
	public static ReleaseProductList mReleaseProductList ;

	// simple constructors, inherit for ArrayList
	public ATGProductList() { super();}
	public ATGProductList(ATGProductList aPl) { super(aPl); }
	/*
	 * Helper function to calculate additional required product list.
	*/

	public ATGProductList getAdditionalRequiredProducts()
	{
		// Only products missing from this list are returned, not the full dependency closure;
		// dependencies of the added products are not expanded.
		ATGProductList neededProducts = new ATGProductList();
		Iterator pIt = this.iterator();
		while(pIt.hasNext())
		{
			Product currProduct = (Product) pIt.next();
			List reqProducts = currProduct.getRequiredProducts();
			Iterator rIt = reqProducts.iterator();
			while(rIt.hasNext())
			{
				String currDep = (String) rIt.next();
				// if it wasn't chosen by the end-user and not already in the product list
				if ((this.findByShortName(currDep) == null) && (neededProducts.findByShortName(currDep) == null))
				{
					// If the short name is absent from the release list, findByShortName returns
					// null and null is added.
					neededProducts.add(ReleaseProductList.getAllProductsList().findByShortName(currDep));
				}
			}
		}
		return neededProducts;
	}

	// Loads the shared release product list from the given xml file, only once.
	public void initializeReleaseProductList(String xmlFile)
	{
		// Later calls with a different file are ignored once a list has been loaded.
		if (mReleaseProductList == null)
			mReleaseProductList = new ReleaseProductList(xmlFile);
	}
	/* Returns a String with the comma delimited shortnames, suitable for ATG$PRODUCTS
	*/
	public String toIAString()
	{
		Product pd;
		String IAString = "";
		Iterator it = this.iterator();

		// An empty list yields "" so no stray comma is produced.
		if (!it.hasNext())
				return "";

		pd = (Product) it.next();
		IAString += pd.getShortName();

		while(it.hasNext())
		{
			// Commas go only between names, so [A,B,C] gives "A,B,C".
			IAString += ",";
			pd = (Product) it.next();
			IAString += pd.getShortName();
		}

		return IAString;
	}

	// Returns an DefaultListModel, which is the standard way of passing lists
	// between Swing components (in this case, internal to the class, or to the JList)
	public DefaultListModel toDefaultListModel()
	{
		DefaultListModel swingProductList = new DefaultListModel();
		Product pd;

		for (int counter=0; counter < this.size(); counter++ )
		{
			pd = (Product) this.get(counter);
			swingProductList.addElement(pd.getDisplayName());
		}

		return swingProductList;
	}


	// Returns a String array of shortnames suitable for ATG$PRODUCTS
	public String[] getShortNames()
	{
		Product pd;
		String[] tmpArray = new String[this.size()];

		for (int counter=0; counter < this.size(); counter++ )
		{
			pd = (Product) this.get(counter);
			tmpArray[counter] = pd.getShortName();
		}

		return tmpArray;
	}	// end public String[] getShortNames()

	// returns a String array of display names
	public String[] getDisplayNames()
	{
		Product pd;
		String[] tmpArray = new String[this.size()];

		for (int counter=0; counter < this.size(); counter++ )
		{
			pd = (Product) this.get(counter);
			tmpArray[counter] = pd.getDisplayName();
		}

		return tmpArray;
	}	// end public String[] getDisplayNames()


	// This fills up and returns a vector of shortnames instead of DisplayNames
	public Vector toVector()
	{
		Product pd;
		Vector tmpVector = new Vector();

		for (int counter=0; counter < this.size(); counter++ )
		{
			pd = (Product) this.get(counter);
			tmpVector.add(counter,pd.getShortName());
		}

		return tmpVector;
	}

	// This fills up and returns a vector of display names suitable for Swing components
	public Vector displayNamesToVector()
	{
		Product pd = null;
		Vector tmpVector = new Vector();

		for (int counter=0; counter < this.size(); counter++ )
		{
			System.out.println("displayNamesToVector: Adding #" + counter + ": " + this.get(counter).getClass());
			pd = (Product) this.get(counter);
			System.out.println(pd.getDisplayName());
			tmpVector.add(counter,pd.getDisplayName());
		}

		return tmpVector;
	}

	/**
	 * This finds a Product by shortname and returns it
	 * @param shortName
	 * @return the product or null
	 */
	public Product findByShortName(String shortName)
	{
		Iterator sIt = this.iterator();
		Product curProd;
		while (sIt.hasNext())
		{
			curProd = (Product) sIt.next();
			// getShortName() is called on each element, so a null element or null short name
			// throws here.
			if (curProd.getShortName().equals(shortName))
				return curProd;
		}
		// The first match wins; duplicates later in the list are never returned.
		return null;
	}

	/**
	 * This finds a Product by displayname and returns it
	 * @param displayName
	 * @return the product or null
	 */
	public Product findByDisplayName(String displayName)
	{
		Iterator sIt = this.iterator();
		Product curProd;
		while (sIt.hasNext())
		{
			curProd = (Product) sIt.next();
			if (curProd.getDisplayName().equals(displayName))
				return curProd;
		}
		return null;
	}

	/**
	* Main is used for testing purposes.
	*/
	public static void main(String[] args)
	{
		ATGProductList pList = new ATGProductList();
		pList.initializeReleaseProductList("c:\\productDependency.xml");
		System.out.println("Master product list - shortnames: " + mReleaseProductList.toIAString());

		ATGProductList pl1 = new ATGProductList();
		pl1.initializeReleaseProductList("C:\\productDependency.xml");
		pl1.add(mReleaseProductList.findByShortName("Portal"));
		System.out.println(pl1.toIAString());
		System.out.println(pl1.getAdditionalRequiredProducts().toIAString());

	}	// end public void main(String[] args)

	public ATGProductList fromIndices(int[] indices)
	{
		Product aProduct;
		ATGProductList apList = new ATGProductList();
		for (int counter=0; counter < indices.length; counter++)
		{
			System.out.println("ATGProductList->fromindices: indices[counter]=" + indices[counter]);
			// Indices refer to positions in this list, such as JList selections from
			// toDefaultListModel(); an out-of-range index throws IndexOutOfBoundsException.
			aProduct = (Product) this.get(indices[counter]);
			System.out.println("Product.getShortName()=" + aProduct.getShortName());
			apList.add(aProduct);
		}
		return apList;
	}

}	// end public class ATGProductList
