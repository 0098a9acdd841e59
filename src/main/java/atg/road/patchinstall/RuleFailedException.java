/*
 * Checked exception for a failed rule, optionally naming the product it belongs to; getProduct
 * turns a missing product into an empty string so callers can print it without a null check.
 */
package atg.road.patchinstall;

public class RuleFailedException
extends Exception
{
    public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/RuleFailedException.java#1 $$Change: 1549622 $";

    // attributes
    private String mProduct;
    
    // operations
    
    public RuleFailedException()
    {
        super();
    }
    
    public RuleFailedException(String pMsg)
    {
        super(pMsg);
    }
    
    
    public RuleFailedException(String pMsg, String pProduct)
    {
    	super(pMsg);
    	mProduct = pProduct;
    }
    
    
    public String getProduct(){
    	//if no product was given (mProduct = null), we want to return ""
    	if(mProduct != null)
    		return mProduct;
    	else
    		return "";
    }

} // RuleFailedException
