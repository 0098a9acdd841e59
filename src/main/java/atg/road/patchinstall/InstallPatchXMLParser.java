package atg.road.patchinstall;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The <code>InstallPatchXMLParser</code> parses installPatch.xml file.
 */

public class InstallPatchXMLParser
  extends PatchConfigXMLBase
  implements PatchConfigXMLParserMode,
             InstallPatchXMLConstants,
             ResourceBundleKeys
{
  //-------------------------------------
  // Class constants
  //-------------------------------------

  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/InstallPatchXMLParser.java#1 $$Change: 1549622 $";

  //-------------------------------------
  // Class variables
  //-------------------------------------

  /**
   * <code>InstallPatchConfig</code> to hold values
   */

  private InstallPatchConfig mConfig;

  //-------------------------------------
  // Constructor
  //-------------------------------------

  /**
   * Constructor to create an instance of the <code>InstallPatchXMLParser</code>
   * object
   */

  public InstallPatchXMLParser()
  {
    // The config is created before the base class is built, so the base and this class share one
    // object.
    super(new InstallPatchConfig());
    // Keeps a typed reference to the same object, so the patch-specific setters can be reached
    // without a cast at each use.
    mConfig = (InstallPatchConfig) super.mConfig; // set to super class's mConfig
  }

  //-------------------------------
  // Instance methods
  //-------------------------------
  /**
   * Parse the <code>pXMLFile</code>.
   *
   * @param <code>pXMLFile</code> input XML file.
   */
  public void parseXMLFile(String pXMLFile) 
  {
    // setup and get the document and rootElement
    //---------------------------------------
    xmlReader(pXMLFile, INSTALL_PATCH);

    // parse product information
    //------------------------------------
    parseProductInfo();
    // The steps run in this order, and each one adds to the shared config. If a step throws, the
    // later sections are never read.
    parseNewProducts();
    parseNewModules();

    parseModifiedClass();

    parseLocalized();

    parseRemove();
    parseUpdate();
    parseMessage();
    parseRestoredFiles(); //add list

    parseNewFile();

  } // end-parseXMLFile()

  public void parseXMLFile(String pXMLFile, boolean pIsPrevPatchInstall)
  {
    
    xmlReader(pXMLFile, INSTALL_PATCH);
    
    // When reading a previously installed patch, only its removed and new files are collected.
    if(pIsPrevPatchInstall==true){
      parseRemove();
      parseNewFile();
    }
    
  } // end-parseXMLFile()

 
  //-------------------------------
  // protected methods
  //-------------------------------
  /**
   * Parses the product info, including the patch build and patch change list.
   */

  protected void parseProductInfo()
    throws XMLParserException
  {
    super.parseProductInfo();

    String value = parseChildElement(mRootElement, "patchBuild");
    // An empty value leaves the field unset, so its getter returns null.
    if (!value.equals(""))
    {
      mConfig.setPatchBuild(value);
    }

    value = parseChildElement(mRootElement, "patchChange");
    if (!value.equals(""))
    {
      mConfig.setPatchChangeList(value);
    }
  } // end-parseProductInfo()

  //-------------------------------------
  // Method: parseModifiedClass()
  //-------------------------------------

  /**
   * Read <classes> tag and populate the <code>ModifiedClass</code> class
   *
   * @throws XMLParserException if the firstLevelCfg's classes info
   *                            can not completely parsed..
   */

  private void parseModifiedClass()
    throws XMLParserException
  {
    checkRootElement();
    // parseJarFiles records classes as modified only for mode 1. Any other value records them as
    // deleted.
    int mode = 1; // modified classes
    
    Element element;
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", CLASSES);

    // <classes> tag is not present
    //--------------------------------

    if (nodelist.getLength() == 0)
    {
      return;
    }

   
    // <classes> tag is present more than once
    //--------------------------------------------------------

    if (nodelist.getLength() != 1)
    {
      // More than one <classes> element is rejected, not merged.
      throw new XMLParserException(
          PatchLocalizing.getString(
              "msgElementExpectedElementsFound",
                  Integer.valueOf(1), CLASSES, Integer.valueOf(nodelist.getLength()),
                  "localized"));
    }

    String attrDir = "";
    // this is the <classes> tag
    //--------------------------------------------
    element = (Element) nodelist.item(0);
    attrDir = element.getAttribute("dir");
    // A <classes> element needs a non-empty dir attribute and at least one <jarFile> child, or
    // parsing fails.
    if(!attrDir.equals(""))
    {
      mConfig.setModifiedClassSourceDir(attrDir);

      //  process <jarFile> children
      //---------------------------------------------------

      nodelist = element.getElementsByTagNameNS("*", JARFILE);
      if (nodelist.getLength() != 0)
      {
        parseJarFiles(nodelist,mode);
      }
      else
      {
        throw new XMLParserException(PatchLocalizing.getString(
            "msgElementMissing", JARFILE,CLASSES));
      }
    }
    else
    {
      throw new XMLParserException(PatchLocalizing.getString(
          "msgAttributeMissing", "dir", CLASSES));
    }
  } // end-parseModifiedClass()

  //-------------------------------------
  // Method: parseJarFiles()
  //-------------------------------------

  /**
   * This processes list of <code>jarFile</code> tag
   *
   * @param  pNodelist list of <jarFile> nodes.
   * @param  pMode 1 adds the classes as modified classes, any other value
   *               as deleted classes.
   */

  private void parseJarFiles(NodeList pNodelist, int pMode)
  {
    Node node;
    Element element;
    for(int i2=0;i2<pNodelist.getLength();i2++)
    {
      node = pNodelist.item(i2);
      element = (Element) node;
      String jarfile = element.getAttribute("file").trim();
      // A <jarFile> with an empty or blank file attribute is skipped without error.
      if (!jarfile.equals(""))
      {
        Set set = (TreeSet)parseChildElements(element, CLASS);
        Iterator it = set.iterator();

        while(it.hasNext())
        {
          // Checked for each class. Exactly one next() runs per pass, so the loop advances
          // correctly in both branches.
          if(pMode == 1)
          {
            mConfig.addModifiedClass(jarfile, it.next().toString());
          }
          else
          {
            mConfig.addDeletedClass(jarfile, it.next().toString());
          }
        }
      }
    }
  } // end-parseJarFiles()

  //-------------------------------------

  /**
   * This processes list of <code>Restore</code> Tags.
   *
   *
   */
  private void parseRestoredFiles()
    throws XMLParserException
  {
    String restoreTagName = "";

    checkRootElement();
 
    Element element;
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", RESTORE);

    // <restore> tag is not present
    //--------------------------------

    if (nodelist.getLength() == 0)
    {
      return;
    }
   
    // <restore> tag is present more than once
    //--------------------------------------------------------

    if (nodelist.getLength() != 1)
    {
      throw new XMLParserException(
          PatchLocalizing.getString(
              "msgElementExpectedElementsFound",
                  Integer.valueOf(1), RESTORE, Integer.valueOf(nodelist.getLength()),
                  "localized"));
    }

    // this is the <restore> tag
    //--------------------------------------------
    element = (Element) nodelist.item(0);

    NodeList childNode = element.getChildNodes();

    for(int i=0; i<childNode.getLength(); i++)
    {
      switch(childNode.item(i).getNodeType())
      {
        // Type 1 is Node.ELEMENT_NODE. Text and comment children of <restore> are skipped.
        case 1 : //Element
          // The lookup is by the child's local name, so the first match in document order is
          // passed on.
          nodelist =  element.getElementsByTagNameNS("*", childNode.item(i).getLocalName());

          if(nodelist.getLength() != 0)
          {
            parsePrevRestoredFiles(nodelist,childNode.item(i).getNodeName());
          }
          else
          {
            throw new XMLParserException(PatchLocalizing.getString(
                "msgElementMissing", RESTORE, CLASSES));
          }
      }
    }
  }

  /**
   * This processes list of <code>restoreTag</code> tag.
   *
   * @param  pNodelist list of nodes in the <class> tag.
   * @param  pRestoreTag <code>String</code> Tag value.
   */
  private void parsePrevRestoredFiles(NodeList pNodelist, String pRestoreTag)
  {
    Node node;
    Element element;
    node = pNodelist.item(0);
    element = (Element) node;
    String jarfile = element.getAttribute("file").trim();
    // The trailing true selects a parseChildElements overload whose behaviour is defined in the
    // base class.
    Set set = (TreeSet)parseChildElements(element, "file",true);
    Iterator it = set.iterator();

    // The tag becomes the config version followed by the text after the last underscore. For
    // example, with version "V", the name "prev_02" gives "V02". A name with no underscore is
    // appended whole.
    pRestoreTag = mConfig.getVersion() + pRestoreTag.substring(pRestoreTag.lastIndexOf('_')+1,pRestoreTag.length());

    mConfig.addPrevRestoredTag(pRestoreTag);
  
    while(it.hasNext())
    {
      it.next().toString();
    }

    // Jar names are merged into the same set as the plain file names before the set is stored
    // under the tag.
    set.addAll(parseJarFile(pNodelist,pRestoreTag));
    mConfig.addPrevRestoredFiles(pRestoreTag,set);
  }

 /**
   * This processes list of <code>jarfile</code> tag.
   *
   * @param  pNodelist list of nodes in the <class> tag.
   * @param  pRestoreTag <code>String</code> Tag value.
   *
   * return <code>Set</code> of files.
   */
  private Set parseJarFile(NodeList pNodelist, String pRestoreTag)
  {
    Set set = new TreeSet();
    Node node;
    Element element;
    node = pNodelist.item(0);
    element = (Element) node;
    NodeList nodelist = element.getElementsByTagNameNS("*", "jarFile");
   
    for(int i=0;i<nodelist.getLength();i++)
    {
      node = nodelist.item(i);
      element = (Element) node;
      String jarfile = element.getAttribute("file").trim();

      // Blank jar names are skipped.
      if(!jarfile.equals(""))
      {
        set.add(jarfile);
      }
    }

    return set;
  }


  //-------------------------------
  // Xml REmove File Tags
  //-------------------------------

  /**
   * Parses the <remove> tag.
   */

  private void parseRemove()
  {
    checkRootElement();
 
    Element element;
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", REMOVE);

    // <remove> tag is not present
    //--------------------------------

    if (nodelist.getLength() == 0)
    {
      return;
    }
   
    // <remove> tag is present more than once
    //--------------------------------------------------------

    if (nodelist.getLength() != 1)
    {
      throw new XMLParserException(
          PatchLocalizing.getString(
              "msgElementExpectedElementsFound",
                  Integer.valueOf(1), CLASSES, Integer.valueOf(nodelist.getLength()),
                  REMOVE));
    }

    // this is the <remove> tag
    //--------------------------------------------
    element = (Element) nodelist.item(0);

    try
    {
      Set set = parseChildElements(element, "file");
      Iterator it = set.iterator();

      while(it.hasNext())
      {
        mConfig.addRemovedFiles(it.next().toString());
      }
    }
    catch(XMLParserException xmlErrr)
    {
      //No file entries present
    }

    nodelist =  element.getElementsByTagNameNS("*", "jarFile");
    if(nodelist.getLength() != 0)
    {
      // Mode 2 records these jar classes as deleted classes.
      parseJarFiles(nodelist,2);
    }

  }

  private void parseUpdate()
  {
    checkRootElement();

    Element element;
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", UPDATE);

    // <updateFile> tag is not present
    //--------------------------------

    if (nodelist.getLength() == 0)
    {
      return;
    }
   
    // <updateFile> tag is present more than once
    //--------------------------------------------------------

    if (nodelist.getLength() != 1)
    {
      throw new XMLParserException(
          PatchLocalizing.getString(
              "msgElementExpectedElementsFound",
                  Integer.valueOf(1), CLASSES, Integer.valueOf(nodelist.getLength()),
                  UPDATE));
    }

    // this is the <updateFile> tag
    //--------------------------------------------
    element = (Element) nodelist.item(0);

    Set set = parseChildElements(element, "file");
    Iterator it = set.iterator();
  
    while(it.hasNext())
    {
      mConfig.addUpdateTagFiles(it.next().toString());
    }
  }


  private void parseNewFile()
  {
    checkRootElement();

    Element element;
    NodeList nodelist = mRootElement.getElementsByTagNameNS("*", NEWFILE);

    // <newFile> tag is not present
    //--------------------------------

    if (nodelist.getLength() == 0)
    {
      return;
    }
   
    // <newFile> tag is present more than once
    //--------------------------------------------------------

    if (nodelist.getLength() != 1)
    {
      throw new XMLParserException(
          PatchLocalizing.getString(
              "msgElementExpectedElementsFound",
                  Integer.valueOf(1), CLASSES, Integer.valueOf(nodelist.getLength()),
                  NEWFILE));
    }

    // this is the <newFile> tag
    //--------------------------------------------
    element = (Element) nodelist.item(0);

    try
    {
      Set set = parseChildElements(element, "file");
      Iterator it = set.iterator();

      while(it.hasNext())
      {
        mConfig.addNewFiles(it.next().toString());
      }
    }
    catch(XMLParserException xmle)
    {
      //No new Files to add
    }
  }


  /**
   *
   * Returns the parsed config
   * @return mConfig InstallPatchConfig
   */
  public InstallPatchConfig getInstallPatchConfig()
  {
    return mConfig;
  } //end-getInstallPatchConfig()

  /**
   * This modules is only used for testing
   */

  public static void main(String[] pArgs)
  {
    InstallPatchXMLParser x = new InstallPatchXMLParser();
    try
    {
      x.parseXMLFile("config/installpatch.xml");
      System.out.println("installpatch.xml content");
      // Reads the field directly, which works because main is in this class.
      System.out.println(x.mConfig);
    }
    catch (Exception e)
    {
      System.out.println("Error: " + e.getMessage());
    }
  } // end-main()

} // end-class
