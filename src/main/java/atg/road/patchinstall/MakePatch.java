package atg.road.patchinstall;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.w3c.dom.DOMException;

/**
 * Builds a patch directory from the differences between a release build
 * and a patch build.
 */
public class MakePatch
  implements PatchConstants, XMLConstants, PatchConfigXMLConstants,
                      InstallPatchXMLConstants {

   //-------------------------------------
  //
  // Class variables
  //
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/MakePatch.java#1 $$Change: 1549622 $";


  //-------------------------------------
  //
  // Constants
  //
  //-------------------------------------

  private static final String PROPERTIES_FILE = "MakePatch.properties";
  private static final String BUILD_PROPERTIES_FILE = "Build.properties";
  private static final String PREV_INSTALLPATCH_LIST_PROPERTY = "prevInstallPatchList";
  private static final String PREV_PATCH_PROPERTIES_FILE = "prevPatchBuild.properties";
  private static final String LOG_FILE = "MakePatch.log";
  private static final String JAR_EXTENSION = ".jar";
  private static final String WAR_EXTENSION = ".war";
  private static final String DAR_EXTENSION = ".dar";
  private static final String EAR_EXTENSION = ".ear";
  private static final String XML_EXTENSION = ".xml";
  private static final String CONFIG_FILE = "patchconfig.xml";
  private static final String INSTALL_CONFIG_FILE = "installpatch.xml";
  private static final String JAR_DELIMITER = ":";
  private static final String SPACER = "=-=-= ";


  //-------------------------------------
  //
  // Properties
  //
  //-------------------------------------

  private static String mDir1;
  private static String mDir2;
  private static String mPatchName;
  private static PatchConfigXMLParser mConfig;

  private static HashMap mModClassFiles;
  private static HashMap mDelClassFiles;
  private static TreeSet mModCommonFiles;
  private static TreeSet mDelCommonFiles;
  private static TreeSet mManifestFiles;
  private static Map<String, String>mDelManifestMainAttributes;
  private static TreeSet mAddCommonFiles;
  private static TreeSet mPrevPatchUpdateFiles; 
  private static TreeSet mPrevPatchClassFiles; 
  private static List mPrevPatchPathList;

  private static boolean isFixPack;

  // loaded from the MakePatch.properties and Build.properties files
  private static String mInstallPatch;
  private static String mInstallPatchDir;
  private static String mReadMe;
  private static String mPatchConfig;
  private static String mProductMap;
  private static String mInstallPatchProperties;
  private static String mPithProperties;
  private static String mUninstallPithProperties;
  private static String mSetupRule;
  private static String mUninstallSetupRule;
  private static String mUser;
  private static int    mNestedDepth;
  private static String mPatchVersion;
  
  
  private static String mPatchBuild;
  private static String mPatchChange;
  private static String mPatchDate;
  private static String mPatchTime;
  private static String[]  mPrevInstallPatchFiles;
  private static InstallPatchConfig mInfo;
  private static boolean mIsPrevBuildPropFile;
  private static boolean mIsPrevPatchJarFile;
   private static boolean mIsPrevPatchUpdateFile;


  //-------------------------------------
  //
  // Constructors
  //
  //-------------------------------------

  /**
   * Instantiates a MakePatch object.
   * @param pDir1 Directory of first set of files (original release).
   * @param pDir2 Directory of second set of files (patch build).
   * @param pPatchName
   */
  public MakePatch(String pDir1, String pDir2, String pPatchName) {
    mDir1 = pDir1;
    mDir2 = pDir2;
    mPatchName = pPatchName;

    mConfig = null;
    mModClassFiles = null;
    mModCommonFiles = null;
    mManifestFiles = null;
    mPrevInstallPatchFiles = null;
    mAddCommonFiles = null;
    mPrevPatchUpdateFiles = null; 
    mPrevPatchClassFiles = null;
    mIsPrevBuildPropFile = false;
    mIsPrevPatchJarFile = false;
    mIsPrevPatchUpdateFile = false;
    mPrevPatchPathList = new LinkedList();
    
    isFixPack = false;
  }


  //-------------------------------------
  //
  // Instance methods
  //
  //-------------------------------------

  /**
   * Reads in the PatchProperties file containing information about the
   * defined properties.
   * Loads the values for the discovered properties.
   * @throws MakePatchException
   */
  private void loadProperties ()
    throws MakePatchException
  {
    PatchInstallProperties patchProp = new PatchInstallProperties();
    PatchInstallProperties buildProp = new PatchInstallProperties();
    try {
      
       int patchNo; 
      patchProp.load(PROPERTIES_FILE);
      buildProp.load(BUILD_PROPERTIES_FILE);

      mInstallPatch = patchProp.getProperty("installPatch");
      mInstallPatchDir = patchProp.getProperty("installPatchDir");
      mReadMe = patchProp.getProperty("readMe");
      mPatchConfig = patchProp.getProperty("patchConfig");
      mProductMap = patchProp.getProperty("productMap");
      mInstallPatchProperties = patchProp.getProperty("installPatchProperties");
      mPithProperties = patchProp.getProperty("pithProperties");
      mUninstallPithProperties = patchProp.getProperty("uninstallPithProperties");
      mSetupRule = patchProp.getProperty("setupRule");
      mUninstallSetupRule = patchProp.getProperty("uninstallSetupRule");
      mUser = patchProp.getProperty("user");
      
      // nestedDepth is optional. If it is missing or not a number, 0 is kept, and getJarFile and
      // getSubFile treat 0 as unlimited depth.
      mNestedDepth = 0 ;
      try {
        mNestedDepth = Integer.parseInt(patchProp.getProperty("nestedDepth"));
      }
      catch(Exception e) {
        PatchReporter.report("Using devalut value: mNestedDepth = " + mNestedDepth);
      }
        
      mPatchVersion = buildProp.getProperty("patchVersion");  
      mPatchBuild = buildProp.getProperty("patchBuild");
      mPatchChange = buildProp.getProperty("patchChange");
      mPatchDate = buildProp.getProperty("patchDate");
      mPatchTime = buildProp.getProperty("patchTime");
      
      // parsePatchName must run before the isFixPack test below, because it is the only place that
      // sets isFixPack.
      patchNo = parsePatchName();

      
      if (isFixPack == false) {
      	parsePrevPatchProperties(patchNo);
      }

    } catch (FileNotFoundException fnf) {
      throw new MakePatchException("Error: " + PROPERTIES_FILE + " not found, " +
                                   "or cannot be read.", fnf);
    } catch (IOException ioe) {
      throw new MakePatchException("Error accessing file '" +
                                   PROPERTIES_FILE + "'", ioe);

    } catch (MissingResourceException mre) {
      throw new MakePatchException("Missing property '" +
                                   mre.getKey() + "'.", mre);
    }
    
    try{
         
         // The previous installpatch list is optional. If the property is missing, the array stays
         // null and copySupportFiles copies no previous installpatch files.
         String prevInstallPatchFileProperties = patchProp.getProperty(PREV_INSTALLPATCH_LIST_PROPERTY);
         mPrevInstallPatchFiles = prevInstallPatchFileProperties.split(",");
         
    }catch(MissingResourceException mre){
       PatchReporter.report("Missing property '" + mre.getKey() + "'.");
    	
   }
  }

  
  private  int  parsePatchName(){

    
       // The patch number is the text after the last 'p' in the patch name, for example "p3.2"
       // gives "3.2". If the name has no 'p', the whole name is parsed.
       int lastIndexOfP = mPatchName.lastIndexOf('p');
       String patchNumber = mPatchName.substring(
               lastIndexOfP+1,mPatchName.length());
       float fullPatchNo = 0;
       int fixPackNo = 0;
       int patchNo = 0;
       int indexOfdot;
       try{
           fullPatchNo = Float.parseFloat(patchNumber);
           
       }catch(NumberFormatException nfe){
       	   PatchReporter.report("MakePatch Failed: Not a valid patch name. "
       			                + "Please provide appropriate patch name.");
           System.exit(1);
       }
       
   
        // A dot marks a fix pack. For "3.2" the fix pack number is 2 and the patch number is 3.
        // Setting isFixPack here is what makes loadProperties skip the previous-patch checks.
        indexOfdot = patchNumber.lastIndexOf(".");
        if(indexOfdot != -1){
        	try{
        		fixPackNo = Integer.parseInt(patchNumber.substring(indexOfdot+1));
        		patchNo = (int)Math.floor(fullPatchNo); 
        		isFixPack = true;
        	}catch(NumberFormatException nfe){
        		PatchReporter.report("MakePatch Failed: Not a valid FixPack number. "
        				             + "Please provide appropriate FixPack number.");
        		System.exit(1);  
        	}
        	
        }else{
        	  // A plain patch number such as "3" is floored to 3. A value that fails to parse has
        	  // already ended the process with exit code 1.
        	  patchNo = (int)Math.floor(fullPatchNo);
        	 
        }  
        
     return patchNo;
  }
    private void parsePrevPatchProperties(int patchNo) throws  MakePatchException{
    
    	PatchInstallProperties prevPatchProp = new PatchInstallProperties();
    	File prevPatchPropertyFile = new File(PREV_PATCH_PROPERTIES_FILE);
    	   
   	  // Patch 0 is rejected. Patch 1 must have no prevPatchBuild.properties file. Patch 2 and
   	  // later read the earlier patch directories from that file, and if it is missing they only
   	  // log a warning.
   	  if(patchNo  == 0) {
   		 PatchReporter.report("MakePatch Failed: Not a valid patch name. "
   		           + "Please provide appropriate patch name.");
   		 System.exit(1);
   		  
   	  }else if(patchNo==1){
   		if(prevPatchPropertyFile.exists()){
        PatchReporter.report("MakePatch Failed: prevPatchBuild.properties File exists. " 
        		                   +"It should not exist while building first patch.");          
           System.exit(1);
   		}
   		  
   	  }else if(patchNo>1){
   		if(!prevPatchPropertyFile.exists()){
   			PatchReporter.report("MakePatch warning: prevPatchBuild.properties File "
   					+ "doesn't exists. It should"
   					+ "  exist for second and subsequent patch.");
   			
   		} else {
   			 try {
   					 prevPatchProp.load(PREV_PATCH_PROPERTIES_FILE);
   					 String PrevPatchList = 
   	                 prevPatchProp.getProperty("prevPatchBuild_LIST");
   					 String[] str = PrevPatchList.split(",");
   					 String prevPatchNumber=null;
   					 int prevPatchNo=0;
   					
   					 // The keys are numbered from 1 up to the count of comma-separated items in
   					 // prevPatchBuild_LIST. The items themselves are not used, only their count.
   					 for(int i=1;i<=str.length;i++)
   					 { 
   						 
   						 String prevPatchPathKey = "prevPatchBuild_" + i;
   						 String prevPatchPathValue = prevPatchProp.getProperty(prevPatchPathKey);
   						 PatchReporter.report("prevPatchBuild.properties Key: " + prevPatchPathKey
   								             + "  Value: " + prevPatchPathValue );
                         // Each previous patch path must end in 'p' followed by an integer. Its
                         // number must be lower than the current patch number, otherwise the
                         // process exits with code 1.
                         int indexOfPrevpatchP = prevPatchPathValue.lastIndexOf('p');
   						 prevPatchNumber = prevPatchPathValue.substring(
                                 indexOfPrevpatchP+1,prevPatchPathValue.length());
   			   	
   			    
   						
   						 try{
   						  prevPatchNo = Integer.parseInt(prevPatchNumber);	  
   						}catch(NumberFormatException nfe){
   			   		   	  PatchReporter.report("MakePatch Failed:  prevPatchBuild.properties "
   			   		   			+ "file does not contain valid patch name. "
   			   		   	        + "Please provide appropriate patch name "
   			   		   	        + "in file.");
   						  System.exit(1);
   						}  
   						
   						if(prevPatchNo!= 0 && patchNo<= prevPatchNo){ 
   			   			  PatchReporter.report("MakePatch Failed:  prevPatchBuild.properties "
   			   			        + "file does not contain valid patch name. " 
   			   					+ "Please provide appropriate patch name "
   			   		   		    + "in file.");
   			   			  
   			   			  System.exit(1);
   			   		    }
   						mPrevPatchPathList.add(prevPatchPathValue);
   						// This flag makes copySupportFiles build restore tags from
   						// mPrevPatchPathList.
   						mIsPrevBuildPropFile = true;
    					
   					}
   		 
   					
   			 }catch (FileNotFoundException fnf) {
   					throw new MakePatchException("Error: " + PREV_PATCH_PROPERTIES_FILE  
   							+ " not found, " + "or cannot be read.", fnf);
   	              } catch (IOException ioe) {
   	               throw new MakePatchException("Error accessing file '" +
   	                                               PREV_PATCH_PROPERTIES_FILE  + "'", ioe);
   	      
   	            } catch (MissingResourceException mre) {
   	               throw new MakePatchException("Missing property '" +
   	                                                 mre.getKey() + "'.", mre);
   	         }
    		 }
    	 }
     }
	
   	 
  

  /**
   * Reads in the PatchConfig file.
   * @throws MakePatchException
   */
  private void loadConfigFile ()
    throws MakePatchException
  {
    mConfig = new PatchConfigXMLParser();
    try {
      mConfig.parseXMLFile(CONFIG_FILE);
    } catch (Exception e) {
      throw new MakePatchException(e);
    }
  }

  /**
   * Searches for all MANIFEST.MF files under D2, records the main
   * attributes that were deleted compared with the ones under D1,
   * and adds each manifest file to the manifest files to be scrubbed
   * and used in the patch.
   * @param pDir Directory for which to find MANIFEST.MF files.
   * @param pDepth Current sub-directory depth; the search stops below depth 5.
   * @throws MakePatchException
   */
  private void getManifestFiles (String pDir, int pDepth)
    throws MakePatchException
  {
    File topLevel = new File(mDir2);
    File curLevel = new File(pDir);

    try {
      if (!topLevel.isDirectory()) {
        throw new MakePatchException("Error: " + pDir +
                                     " is not a directory");
      } else {
        File[] files = curLevel.listFiles();

        if (files != null) {
          for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory() &&
                files[i].getName().equals("META-INF")) {
              File manifest = new File(files[i].getAbsolutePath() +
                                       File.separator + "MANIFEST.MF");
              if (manifest.exists()) {
                  /*  Look for main <Name>: <Value> attributes that
                   *  have been deleted.
                   */
                  checkForDeletedMainAttributes(manifest);
                  addManifest(manifest);
              }
            } else if (files[i].isDirectory() && pDepth < 5) {
              getManifestFiles(files[i].getAbsolutePath(), pDepth + 1);
            }
          }
        }
      }
    } catch (FileUtilsException fue) {
      throw new MakePatchException("Error getting MANIFEST.MF files: " +
        fue.getMessage(), fue);
    }
  }

  /**
   * Adds the specified manifest file to the list of manifest files.
   */
  private void addManifest (File pManifest)
  {
    mManifestFiles.add(getRelativePathToFile(pManifest, mDir2));
  }

  /**
   * Determines the List of Class Files and Common Files to update and delete.
   * @throws MakePatchException
   */
  private void getPatchFiles ()
    throws MakePatchException
  {
    mModClassFiles = new HashMap();
    mDelClassFiles = new HashMap();
    mModCommonFiles = new TreeSet();
    mDelCommonFiles = new TreeSet();
    mManifestFiles = new TreeSet();
    mDelManifestMainAttributes = new HashMap();
    mAddCommonFiles = new TreeSet();

    Differences output = null;

    TreeSet addFiles = new TreeSet();
    TreeSet modFiles = new TreeSet();
    TreeSet deleteFiles = new TreeSet();

    output = getJarDiffs();

    modFiles.addAll(output.getModifiedFiles());
    addFiles.addAll(output.getAddedFiles());
    deleteFiles.addAll(output.getDeletedFiles());

    // Ignore rules are applied before the forced files are added, so force-listed files are kept
    // even when they fall under an ignore rule.
    TreeSet ignoreFiles = (TreeSet) mConfig.getIgnoreFiles();
    modFiles.removeAll(ignoreFiles);
    addFiles.removeAll(ignoreFiles);
    deleteFiles.removeAll(ignoreFiles);

    //
    // remove changes in ignored directories
    //
    TreeSet ignoreDirs = (TreeSet) mConfig.getIgnoreDirs();
    if (!ignoreDirs.isEmpty()) {
      Iterator id = ignoreDirs.iterator();
      while (id.hasNext()) {
        String ignoreDir = id.next().toString();
        filterIgnoreDir(modFiles, ignoreDir);
        filterIgnoreDir(addFiles, ignoreDir);
        filterIgnoreDir(deleteFiles, ignoreDir);
      }
    }

    //
    // Force files if listed in config file
    //
    addFiles.addAll((TreeSet) mConfig.getForceAddFiles());
    modFiles.addAll((TreeSet) mConfig.getForceUpdateFiles());
    deleteFiles.addAll((TreeSet) mConfig.getForceRemoveFiles());

    Iterator it = modFiles.iterator();
    while (it.hasNext()) {
      String file = it.next().toString();
      // A top-level MANIFEST.MF is left to getManifestFiles, which scrubs it separately. One that
      // sits inside a jar goes through the nested handling.
      if (file.endsWith("MANIFEST.MF") && file.indexOf(JAR_DELIMITER) == -1) {
        //processed in getManifestFiles
        continue;
      }

      if (file.endsWith(JAR_EXTENSION) || file.endsWith(WAR_EXTENSION) ||
          file.endsWith(DAR_EXTENSION) || file.endsWith(EAR_EXTENSION)) {
        // A top-level archive is only added as a whole file when it is marked no-expand or is
        // signed. Otherwise its changed entries come in as separate nested lines.
        if ((file.indexOf(JAR_DELIMITER) == -1) && isNoExpandOrSignedJar(file)) {
          mModCommonFiles.add(file);
        } else if (file.indexOf(JAR_DELIMITER) != -1) {
          // nested jar file(s)
          StringTokenizer tokens = new StringTokenizer(file, JAR_DELIMITER);
          // The path is walked outward to inward. The outermost jar that is no-expand or signed is
          // copied whole, or a deeper one has its contents recorded as class files.
          String result = tokens.nextToken();
          if (isNoExpandOrSignedJar(result)) {
            mModCommonFiles.add(result);
          } else {
            while (tokens.hasMoreTokens()) {
              result += JAR_DELIMITER + tokens.nextToken();
              if (isNoExpandOrSignedJar(result)) {
                addClassFile(result);
                break;
              }
            }
          }
        }
      } else if (file.indexOf(JAR_DELIMITER) == -1) {
        mModCommonFiles.add(file);
      } else {
        // entry inside nested jar file(s)
        StringTokenizer tokens = new StringTokenizer(file, JAR_DELIMITER);
        String result = tokens.nextToken();
        if (isNoExpandOrSignedJar(result)) {
          mModCommonFiles.add(result);
        } else {
          while (tokens.hasMoreTokens()) {
            String nextToken = tokens.nextToken();
            result += JAR_DELIMITER + nextToken;
            if (tokens.hasMoreTokens() &&
                isNoExpandOrSignedJar(result)) {
              addClassFile(result);
              break;
            }
          }
          // After a break this adds the path of the no-expand jar again; otherwise it adds the full
          // nested path. The jar it resolves to depends on nestedDepth through getJarFile.
          addClassFile(result);
        }
      }
    }

    it = addFiles.iterator();
    while (it.hasNext()) {
      String file = it.next().toString();
      if (file.indexOf(JAR_DELIMITER) == -1) {
        mAddCommonFiles.add(file);
      } else if (!(file.endsWith(JAR_EXTENSION) ||
                   file.endsWith(WAR_EXTENSION) ||
                   file.endsWith(DAR_EXTENSION) ||
                   file.endsWith(EAR_EXTENSION)) &&
                 !isNoExpandOrSignedJar(getJarFile(file))) {
        // nested jar/zip file
        StringTokenizer tokens = new StringTokenizer(file, JAR_DELIMITER);
        String result = tokens.nextToken();
        if (isNoExpandOrSignedJar(result)) {
          mAddCommonFiles.add(result);
        } else {
          while (tokens.hasMoreTokens()) {
            String nextToken = tokens.nextToken();
            result += JAR_DELIMITER + nextToken;
            if (tokens.hasMoreTokens() &&
                isNoExpandOrSignedJar(result)) {
              addNewClassFile(result);
              break;
            }
          }
          addNewClassFile(result);
        }
      } else if ((file.endsWith(JAR_EXTENSION) ||
                  file.endsWith(WAR_EXTENSION) ||
                  file.endsWith(DAR_EXTENSION) ||
                  file.endsWith(EAR_EXTENSION))) {
        // nested jar file(s)
        StringTokenizer tokens = new StringTokenizer(file, JAR_DELIMITER);
        String result = tokens.nextToken();
        if (isNoExpandOrSignedJar(result)) {
          mAddCommonFiles.add(result);
        } else {
          while (tokens.hasMoreTokens()) {
            result += JAR_DELIMITER + tokens.nextToken();
            if (isNoExpandOrSignedJar(result)) {
              addNewClassFile(result);
              break;
            }
          }
          addNewClassFile(result);
        }
      }
    }

    it = deleteFiles.iterator();
    while (it.hasNext()) {
      String file = it.next().toString();
      if (file.indexOf(JAR_DELIMITER) == -1) {
        // Top-level deletions are only listed when they exist as regular files in the release
        // build. Directories are reported as a warning and left out.
        if (FileUtils.isFile(mDir1 + "/" + file)) {
          mDelCommonFiles.add(file);
        } else {
          PatchReporter.report("Warning: " + file + " is not a file!");
        }
      } else if (!isNoExpandOrSignedJar(getJarFile(file))) {
        delClassFile(file);
      }
    }
    // This must run after the sets above are built. addManifest writes into mManifestFiles, which
    // is created at the top of this method.
    getManifestFiles(mDir2, 0);
  }

  /**
   * Utility method that filters out a given path.
   */
  private void filterIgnoreDir (Set pSet, String pDir)
  {
    TreeSet deleteFiles = new TreeSet();
    Iterator it = pSet.iterator();
    while (it.hasNext()) {
      String file = it.next().toString();
      // The match is a plain prefix test, so a directory "foo" also filters out "foobar/x".
      if (file.startsWith(pDir)) {
        deleteFiles.add(file);
      }
    }
    pSet.removeAll(deleteFiles);
  }

  /**
   * Checks whether the the jar file is listed in configuration file
   * or it is signed.
   * @param file the jar file
   * @return  true if the the jar file is listed in configuration file
   * or if the jar file is signed, false otherwise
   */
  private boolean isNoExpandOrSignedJar (String file)
    throws MakePatchException
  {
    if (mConfig.getNoExpandJarFiles().contains(file)) {
      return true;
    }

    Iterator it = mConfig.getNoExpandJarDirs().iterator();
    while (it.hasNext()) {
      String dir = (String)it.next();
      if (file.startsWith(dir)) {
        return true;
      }
    }
    // Config lists are checked first. Only after that is the jar opened to look for a signature.
    return isSignedJar(file, mDir2 + "/");
  }

  /**
   * Checks whether the jar file is signed or not by reading META-INF from
   * the jar.
   * @param file jar file
   * @param filePath directory containing the jar file
   * @return  true if the jar file is signed, false otherwise
   * @throws MakePatchException
   */
  public boolean isSignedJar (String file, String filePath)
    throws MakePatchException
  {
    JarUtils x = new JarUtils();
    String tmpPath = new File("." + File.separator).getAbsolutePath();
    try {
      try {
        // The jar's manifest is extracted into the working directory. A jar without one counts as
        // unsigned.
        x.unjarFile("META-INF/MANIFEST.MF", filePath + file, tmpPath + File.separator);
      }
      catch (FileNotFoundException fnf) {
        return false;
      }

      InputStream is = new BufferedInputStream(new FileInputStream(tmpPath +
        File.separator + "META-INF/MANIFEST.MF"));
      Manifest man = new Manifest(is);
      is.close();
      Set<String> signed = new HashSet<String>();
      // A jar counts as signed when any per-entry section has an attribute whose name contains
      // "-Digest".
      for (Map.Entry<String, Attributes> entry : man.getEntries().entrySet()) {
        for (Object attrkey : entry.getValue().keySet()) {
          if ((attrkey instanceof Attributes.Name) &&
              ((Attributes.Name)attrkey).toString().indexOf("-Digest") != -1) {
            signed.add(entry.getKey());
          }
        }
      }
      // The extracted META-INF is removed from the working directory so that the next check starts
      // clean.
      FileUtils.deleteAll(tmpPath + File.separator + "META-INF/");
      if (!signed.isEmpty()) {
        return true;
      }
      return false;
    } catch (IOException ioe) {
      throw new MakePatchException(ioe);
    } catch (FileUtilsException fue) {
      throw new MakePatchException(fue);
    } catch (PatchFailedException pfex) {
      throw new MakePatchException(pfex);
    }
  }

  /**
   * Adds the nested Jar File to list of common files and Class files
   * to update.
   * @param pFile jarLine
   */
  private void addClassFile (String pFile)
  {
    parseClassFile(pFile, mModCommonFiles, mModClassFiles);
  }

  /**
   * Adds a new nested Jar entry to the class files to update, unless
   * its jar is already among the new common files.
   * @param pFile jarLine
   */
  private void addNewClassFile (String pFile)
  {
    parseClassFile(pFile, mAddCommonFiles, mModClassFiles);
  }

  /**
   * Adds a nested Jar entry to the list of class files to delete.
   * @param pFile jarLine
   */
  private void delClassFile (String pFile)
  {
    parseClassFile(pFile, mDelCommonFiles, mDelClassFiles);
  }

  /**
   * Splits a nested jar line into its jar file and the entry inside it,
   * and adds the entry to the class files of that jar, unless the jar
   * (or its parent jar) is already among the given common files or the
   * entry is already listed as an updated class.
   * @param pFile jarLine
   */
  private void parseClassFile (String pFile,
                               TreeSet pCommon,
                               HashMap pClasses)
  {
    // For "a.jar:b.jar:C.class" the jar is "a.jar:b.jar", the entry is "C.class" and the parent
    // jar is "a.jar". For a single-level jar the parent keeps a placeholder value that will not
    // match any common file.
    String jarFile = getJarFile(pFile);
    String subFile = getSubFile(pFile);
    TreeSet classFiles = null;
    StringTokenizer st = new StringTokenizer(jarFile, JAR_DELIMITER);
    String parentJar="test";;
       if(st.countTokens()>1){
        parentJar=st.nextToken(); 
    }
    
    // Nothing is recorded when the whole jar, or its outer jar, is already copied as a common
    // file. An entry already in the updated classes of the same jar is never recorded twice, even
    // when a deletion is being recorded.
    if (!pCommon.contains(parentJar) && !pCommon.contains(jarFile)) {
      if (mModClassFiles.containsKey(jarFile)) {
        classFiles = (TreeSet) mModClassFiles.get(jarFile);
        if (classFiles.contains(subFile)) {
          return;
        }
      }
      if (!pClasses.containsKey(jarFile)) {
        classFiles = new TreeSet();
        pClasses.put(jarFile, classFiles);
      }
      classFiles = (TreeSet) pClasses.get(jarFile);
      classFiles.add(subFile);
    }
  }

  /**
   * Get the jar file, which is the file spec up to the last
   * JAR_DELIMITER-separated entry (limited by the nested depth).
   */
  private String getJarFile (String pLine)
  {
    // With depth 0, "a:b:C" gives jar "a:b". With nestedDepth 1 it gives "a", because deeper
    // levels are cut off and left to the entry.
    StringTokenizer tokens = new StringTokenizer(pLine, JAR_DELIMITER);
    int depth = 0;
    StringBuffer result = new StringBuffer().append(tokens.nextToken());
    while (tokens.hasMoreTokens() && (mNestedDepth == 0 || depth < mNestedDepth)) {
      String nextLev = tokens.nextToken();
      depth++;
      if (tokens.hasMoreTokens() && (mNestedDepth == 0 || depth < mNestedDepth)) {
        result.append(JAR_DELIMITER + nextLev);
      }
    }
    return result.toString();
  }

  /**
   * Get the sub file, which is the last JAR_DELIMITER-separated entry
   * (limited by the nested depth).
   */
  private String getSubFile (String pLine)
  {
    StringTokenizer tokens = new StringTokenizer(pLine, JAR_DELIMITER);
    String result = tokens.nextToken();
    int depth = 0;
    // This stays in step with getJarFile. The entry is the last token allowed by nestedDepth, so
    // for "a:b:C" with nestedDepth 1 it is "b".
    while (tokens.hasMoreTokens() && (mNestedDepth == 0 || depth < mNestedDepth)) {
      result = tokens.nextToken();
      depth++;
    }
    return result;
  }

  /**
   * Sets up to perform the JarDiff, and then does it.
   * Returns the differences found by JarDiff.
   * @throws MakePatchException
   */
  private Differences getJarDiffs ()
    throws MakePatchException
  {
    Differences output = null;
    TreeSet changeLists = new TreeSet(
      (TreeSet) mConfig.getIgnoreChangeLists());

    JarDiff jardiff;
    if (changeLists.isEmpty()) {
      jardiff = new JarDiff(mDir1, mDir2);
    } else {
      jardiff = new JarDiff(mDir1, mDir2, changeLists);
    }

    try {
      output = (Differences) jardiff.run();
    } catch (JardiffFailedException jfe) {
      throw new MakePatchException(jfe);
    }

    return output;
  }


  /**
   * Copies the necessary files to the patch directory.
   * There are four types of files to be copied: support files, common files,
   * manifest files, and nested class files.
   * @throws MakePatchException
   */
  private void copyPatchFiles ()
    throws MakePatchException
  {
    // Support files come first, because they write installpatch.xml from the sets computed in
    // getPatchFiles. Manifests come before the common and class files, but none of these steps
    // reads another's output.
    copySupportFiles();
    copyManifestFiles();
    copyCommonFiles();
    copyClassFiles();
  }

  /**
   * Creates the directory stucture for the patch, then moves the
   * support files to their new locations.
   * @throws MakePatchException
   */
  private void copySupportFiles ()
    throws MakePatchException
  {
    JarUtils x = new JarUtils();

    // unjar the install patch archive
    String srcLibDir = mInstallPatchDir + File.separator + "lib";
    String srcBinDir = mInstallPatchDir + File.separator + "bin";
    String configDir = mPatchName + File.separator + "config";

    FileUtils.copyFile(mReadMe, mPatchName);

    try {
      // The install patch archive is unpacked into the working directory. The finally block
      // deletes the unpacked directory and META-INF even when copying fails.
      x.unjar(mInstallPatch);
      // MakePatch.jar is not included in the patch
      FileUtils.delete(srcLibDir + File.separator + "MakePatch.jar");
      FileUtils.copyDir(srcLibDir, mPatchName + File.separator + "lib");
      FileUtils.copyDir(srcBinDir, mPatchName + File.separator + "bin");
    } catch (Exception e) {
      throw new MakePatchException("Could not copy '" +
                                   mInstallPatch + "': " + e.getMessage(), e);
    } finally {
      FileUtils.deleteAll(mInstallPatchDir);
      FileUtils.deleteAll("META-INF");
    }

    try {
      // create installpatch.xml based on patchconfig.xml,
      // and following uninstall info lists
      PatchConfigXMLConverter y =
        new PatchConfigXMLConverter(mConfig.getDocument());
      y.convertDOM();
      y.addProductInfo("patchBuild", mPatchBuild);
      y.addProductInfo("patchChange", mPatchChange);
      y.addCommonFiles("remove", mDelCommonFiles);
      y.addClassFiles("remove", mDelClassFiles);
	  
      if (!mModClassFiles.isEmpty()) { 
        y.addClassFiles("classes", mModClassFiles, "files/classes");
      }

      if (!mAddCommonFiles.isEmpty()) {
        y.addCommonFiles("newFile", mAddCommonFiles);
	  }
      	
      if (!mModCommonFiles.isEmpty()) {
        y.addCommonFiles("updateFile", mModCommonFiles);
      }
     
      
        /*  Creation of restore Tag list
         */
      
      if(mIsPrevBuildPropFile){
    	  
    	 Iterator it =  mPrevPatchPathList.listIterator(); 
    	 while(it.hasNext()){
    	 String prevPatchPath = it.next().toString(); 
    	 File prevPatchName = new File(prevPatchPath);
    	 
    	 if(prevPatchName.isDirectory()){
    	       // restore tag is "restore_" followed by the previous patch path from its last 'p', e.g. "restore_p11"
    		   String restoreTag = "restore_" + prevPatchPath.substring(prevPatchPath.lastIndexOf('p'));
    		   
    		    // This loads that patch's installpatch.xml into mInfo and removes files that the
    		    // current patch updates again, so only files needing restore stay.
    		    prevPatchUpdatedFiles(prevPatchPath);
    		    
    	    	if(mIsPrevPatchUpdateFile && !mPrevPatchUpdateFiles.isEmpty()){
    		   y.addCommonFiles(restoreTag, mPrevPatchUpdateFiles);
    		   y.addRestoreTag("restore",restoreTag);
    	   }
    	  
    	   if(mIsPrevPatchJarFile){
    	   	  Map mPrevJarFiles = new TreeMap();
    	   	  
    	   	  Iterator it1 = mPrevPatchClassFiles.iterator();
    	   	  while(it1.hasNext()){
    	   		  String jarName = it1.next().toString();
    	   		  // The map holds jar name to remaining modified classes, taken from mInfo after
    	   		  // compareUpdatedJarFiles has pruned it.
    	   		  mPrevJarFiles.put(jarName, mInfo.getModifiedClasses(jarName));
    	   		  
    	   	  }
    	   	  if(!mPrevJarFiles.isEmpty()){
    	   		  
    	   		  y.addClassFiles(restoreTag,mPrevJarFiles);
    	   		 y.addRestoreTag("restore", restoreTag);
    	   	  }
    	   	 } 
    	   } else {
    		   // A listed previous patch path that is not a directory ends the process with exit
    		   // code 1.
    		   System.out.println("Makepatch failed: Previous Patch Directory "
    	    				                      +prevPatchPath 
    	    				                      +" does not exists");
      	     System.exit(1);      
    	    }
       }
     } 
      
      
      FileUtils.mkdirs(configDir); // create config dir
      XMLFileWriter writer = new XMLFileWriter(y.getDocument(),
                                                configDir + File.separator +
                                                INSTALL_CONFIG_FILE);
      writer.write();

      FileUtils.copyFile(mProductMap, configDir);
      FileUtils.copyFile(mInstallPatchProperties, configDir);
      FileUtils.copyFile(mPithProperties, configDir);
      FileUtils.copyFile(mUninstallPithProperties, configDir);
      FileUtils.copyFile(mSetupRule, configDir);
      FileUtils.copyFile(mUninstallSetupRule, configDir);
      
      if(mPrevInstallPatchFiles != null){
         for(int i=0;i<mPrevInstallPatchFiles.length;i++) {
          FileUtils.copyFile(mPrevInstallPatchFiles[i], configDir);
         }
      }	
    } catch (DOMException dome) {
      throw new MakePatchException("Error converting DOM: " +
                                   dome.getMessage(), dome);
    } catch (Exception e) {
      throw new MakePatchException("Could not create config file: " +
                                   e.getMessage(), e);
    }
  }

  /**
   * Extracts the modified class files from the jar files of the patch
   * build into the patch file structure.
   * @throws MakePatchException
   */
  private void copyClassFiles ()
    throws MakePatchException
  {
    String patchClassDir = mPatchName + File.separator + "files"
                           + File.separator + "classes";
    Set jarFiles = mModClassFiles.keySet();
    try {
      // create the classes dir
      FileUtils.mkdirs(patchClassDir);

      Iterator it = jarFiles.iterator();
      while (it.hasNext()) {
        String jarFile = it.next().toString();
        String destDir =
          (patchClassDir + File.separator + jarFile).replace(JAR_DELIMITER, "/");
        if (!(new File(destDir)).exists()) {
          FileUtils.mkdirs(destDir);
        }

        JarUtils x = new JarUtils();
        TreeSet classFiles = (TreeSet) mModClassFiles.get(jarFile);
        Iterator file = classFiles.iterator();
        while (file.hasNext()) {
          String classFile = file.next().toString();
          x.unjarFile(classFile,
                      mDir2 + File.separator + jarFile, destDir);
        }
      }
    } catch (FileUtilsException fue) {
      throw new MakePatchException(fue);
    } catch (PatchFailedException pfex) {
      throw new MakePatchException(pfex);
    } catch (FileNotFoundException fnf) {
      throw new MakePatchException(fnf);
    } catch (IOException io) {
      throw new MakePatchException(io);
    }
  }

  /**
   * Copies the common files to the patch directory structure.
   * @throws MakePatchException
   */
  private void copyCommonFiles ()
    throws MakePatchException
  {
    String patchCommonDir = mPatchName + File.separator + "files" +
                            File.separator + "common";

    try {
      FileUtils.mkdirs(patchCommonDir);
      Iterator it = mModCommonFiles.iterator();
      String file;
      String sourceFile;
      while (it.hasNext()) {
        file = it.next().toString();
        sourceFile = mDir2 + File.separator + file;

        // A file at the top level is copied to its name. A deeper file is copied into its matching
        // subdirectory under files/common.
        if (file.lastIndexOf(File.separatorChar) == -1) {
          FileUtils.copyFile(sourceFile,
                             patchCommonDir + File.separator + file);
        } else {
          FileUtils.copyFileToDir(sourceFile,
            patchCommonDir + File.separator +
            file.substring(0, file.lastIndexOf(File.separatorChar)));
        }
      }
      it = mAddCommonFiles.iterator();
      while (it.hasNext()) {
        file = it.next().toString();
        sourceFile = mDir2 + File.separator + file;

        if (file.lastIndexOf(File.separatorChar) == -1) {
          FileUtils.copyFile(sourceFile,
                             patchCommonDir + File.separator + file);
        } else {
          FileUtils.copyFileToDir(sourceFile,
            patchCommonDir + File.separator +
            file.substring(0, file.lastIndexOf(File.separatorChar)));
        }
      }
    } catch (FileUtilsException fue) {
      throw new MakePatchException(fue);
    }
  }

  /**
   * Copies the manifest files to the patch directory structure
   * and then scrubs and updates them.
   * @throws MakePatchException
   */
  private void copyManifestFiles ()
    throws MakePatchException
  {
    String patchManifestDir = mPatchName + File.separator + "files"
      + File.separator + "manifests";
    String releaseManifestDir = mDir1;

    String srcFile = "";

    try {
      FileUtils.mkdirs(patchManifestDir);
      if (mManifestFiles != null) {
        // build list of files updated during patch updates
        ArrayList allUpdatedFiles = new ArrayList(mModCommonFiles);

        Iterator it = mModClassFiles.keySet().iterator();
        while (it.hasNext()) {
          allUpdatedFiles.add(it.next().toString().trim());
        }

        it = mAddCommonFiles.iterator();
        while (it.hasNext()) {
          allUpdatedFiles.add(it.next().toString().trim());
        }

        it = mManifestFiles.iterator();
        while (it.hasNext()) {
          // srcFile is project/META-INF/MANIFEST.MF
          srcFile = it.next().toString();

          // targetDir is files/manifests/project/META-INF
          String targetDir = patchManifestDir + File.separator +
            srcFile.substring(srcFile.indexOf(File.separatorChar) + 1,
                              srcFile.lastIndexOf(File.separatorChar));
          // releaseDir is original/project/META-INF
          String releaseDir = releaseManifestDir + File.separator +
            srcFile.substring(srcFile.indexOf(File.separatorChar) + 1,
                              srcFile.lastIndexOf(File.separatorChar));

          // copy manifest file to target Dir
          FileUtils.copyFileToDir(new File(mDir2, srcFile).getPath(), targetDir);

          // set up releaseFile and targetFile
          String targetFile = targetDir + File.separator + "MANIFEST.MF";
          String releaseFile = releaseDir + File.separator + "MANIFEST.MF";

          // Filter out unneed entries for product
          // product is everything between project directory and META-INF
          // directory: project/mod/META-INF/manifest.mf
          String product = getProductFromPath(srcFile);
          // filter out entries
          filterManifest(releaseFile, targetFile, product, allUpdatedFiles);
          // fixManifest runs after each rewrite so that the next step parses a valid manifest.
          fixManifest(targetFile);

          // fix up headers
          manipulateHeaders(targetFile, product);
          fixManifest(targetFile);
        }
      }
    } catch (FileUtilsException fue) {
      throw new MakePatchException(fue);
    } catch (IndexOutOfBoundsException e) {
      throw new MakePatchException(e.getMessage() + " in : " + srcFile, e);
    }
  }

  /**
   * Takes the release manifest file and the manifest file that lists
   * all changed files and outputs a manifest file with just the files
   * that have changed between the two releases.
   * @param pReleaseManifest Full manifest file.
   * @param pManifest Manifest file from the MakePatch step.
   * @param pProduct
   * @param pFileList A list of the changed and new files
   * that has been computed by MakePatch.
   * @throws MakePatchException
   */
  private void filterManifest (String pReleaseManifest, String pManifest,
                               String pProduct, List pFileList)
    throws MakePatchException
  {
    try {
      ArrayList updatedProductFiles = new ArrayList();
      Iterator it = pFileList.iterator();
      String line;
      while (it.hasNext()) {
        line = it.next().toString().trim();
        // Only files under this product are kept, with the product path removed to match
        // manifest entry names. An empty product keeps nothing.
        if ((pProduct.trim().length() > 0) &&
            line.startsWith(pProduct)) {
          updatedProductFiles.add(line.
            substring(pProduct.length() + 1));
        }
      }
      ManifestFilter mf = null;
      File releaseFile = new File(pReleaseManifest);
      // A manifest that is new in the patch build has no release counterpart and is filtered
      // against null.
      if (!releaseFile.exists()) {
        mf = new ManifestFilter(null, new Manifest(new FileInputStream(pManifest)),
                                updatedProductFiles);
      } else {
        mf = new ManifestFilter(new Manifest(new FileInputStream(pReleaseManifest)),
                                new Manifest(new FileInputStream(pManifest)),
                                updatedProductFiles);
      }
      mf.filter("DELETE");
      File tmpFile = new File(pManifest + ".tmp");
      FileOutputStream fos = new FileOutputStream(tmpFile);
      mf.write(fos);
      fos.close();
      FileUtils.copyFile(tmpFile.getAbsolutePath(), pManifest);
      FileUtils.delete(tmpFile.getAbsolutePath());
    } catch (IOException ioe) {
      throw new MakePatchException("IO error: " + ioe.getMessage(), ioe);
    } catch (FileUtilsException fue) {
      throw new MakePatchException("Error moving tmp file: " +
                                   fue.getMessage(), fue);
    }
  }

  /**
   * Updates the value of some attribute headers in the manifest files.
   * @param pManifest Full path to the manifest file.
   * @param pProduct
   * @throws MakePatchException
   */
  private void manipulateHeaders (String pManifest, String pProduct)
    throws MakePatchException
  {
    try {
      Manifest manifest = new Manifest(new FileInputStream(pManifest));
      Attributes attr = manifest.getMainAttributes();

      // Release build stamps are removed and replaced with the patch build properties. The
      // ATG-Merge-Log header is set to the patch version.
      String removeKeys[] = {"ATG-Product", "ATG-Version", "ATG-Build",
                             "ATG-Change", "ATG-Date", "ATG-Time",
                             "ATG-Builder", "ATG-Version-Full"};
      for (int i = 0; i < removeKeys.length; i++) {
        attr.remove(new Attributes.Name(removeKeys[i]));
      }

      attr.put(new Attributes.Name("ATG-Merge-Log"), mPatchVersion);
      attr.put(new Attributes.Name("ATG-Patch-Version"), mPatchVersion);      
      attr.put(new Attributes.Name("ATG-Patch-Build"), mPatchBuild);
      attr.put(new Attributes.Name("ATG-Patch-Change"), mPatchChange);
      attr.put(new Attributes.Name("ATG-Patch-Date"), mPatchDate);
      attr.put(new Attributes.Name("ATG-Patch-Time"), mPatchTime);

      if (mDelManifestMainAttributes.containsKey(pProduct)) {
        attr.put(new Attributes.Name("ATG-Deleted"),
                 mDelManifestMainAttributes.get(pProduct));
      }

      Map entries = manifest.getEntries();

      Iterator it = mDelCommonFiles.iterator();
      while (it.hasNext()) {
        String delFile = it.next().toString().trim();
        if ((pProduct.trim().length() > 0) &&
            delFile.startsWith(pProduct)) {
          // put ATG-Deleted on entry
          delFile = delFile.substring(pProduct.length() + 1);
          Attributes atgDeleteTag = new Attributes();
          atgDeleteTag.putValue("ATG-Deleted", "true");
          entries.put(delFile, atgDeleteTag);
        }
      }

      Iterator addIterator = mAddCommonFiles.iterator();
      while (addIterator.hasNext()) {
        String addFile = addIterator.next().toString().trim();
        if ((pProduct.trim().length() > 0) &&
            addFile.startsWith(pProduct)) {
          // put add entry
          addFile = addFile.substring(pProduct.length() + 1);
          Attributes atgAddTag = new Attributes();
          atgAddTag.putValue("ATG-Assembler-Import-File", "true");
          entries.put(addFile, atgAddTag);
        }
      }
      writeManifest(manifest, pManifest);
    } catch (FileNotFoundException fnfe) {
      throw new MakePatchException("Error: File not found: " +
                                   fnfe.getMessage(), fnfe);
    } catch (IOException ioe) {
      throw new MakePatchException("IO Error: " + ioe.getMessage(), ioe);
    }
  }

  /**
   * Uses the ManifestFixer method to reformat manifest files
   * so they are valid.
   *
   * @param pManifest String pointing to the manifest file that needs to be
   * cleaned up.
   * @throws MakePatchException
   */
  private void fixManifest (String pManifest)
    throws MakePatchException
  {
    try {
      ManifestFixer fixer = new ManifestFixer(pManifest);
      fixer.write();
    } catch (IOException ioe) {
      throw new MakePatchException("ManifestFixer IO Error: " +
                                   ioe.getMessage(), ioe);
    }
  }

  /**
   * Writes a newly updated manifest.
   * @param pManifest
   * @param pFileName
   * @throws MakePatchException
   */
  private void writeManifest (Manifest pManifest, String pFileName)
    throws MakePatchException
  {
    try {
      File tmpFile = new File(pFileName + ".tmp");
      FileOutputStream fos = new FileOutputStream(tmpFile);
      pManifest.write(fos);
      fos.close();
      FileUtils.copyFile(tmpFile.getAbsolutePath(), pFileName);
      FileUtils.delete(tmpFile.getAbsolutePath());
    } catch (IOException ioe) {
      throw new MakePatchException("IO error: " + ioe.getMessage(), ioe);
    } catch (FileUtilsException fue) {
      throw new MakePatchException("Error moving tmp file: " +
                                   fue.getMessage(), fue);
    }
  }

  /**
   * Creates a "patch report", that is, it outputs its understanding
   * of the needed patch, which can be verified during patch builds.
   */
  private void reportPatchFiles ()
  {
    PatchReporter.report("\n" + SPACER + "Updated Class Files " + SPACER);
    reportClassFiles(mModClassFiles);

    PatchReporter.report("\n" + SPACER + "Removed Common Files " + SPACER);
    reportCommonFiles(mDelCommonFiles);

    PatchReporter.report("\n" + SPACER + "Removed Class Files " + SPACER);
    reportClassFiles(mDelClassFiles);

    PatchReporter.report("\n" + SPACER + "New Common Files " + SPACER);
    reportCommonFiles(mAddCommonFiles);

    PatchReporter.report("\n" + SPACER + "Updated Common Files " + SPACER);
    reportCommonFiles(mModCommonFiles);
  }

  /**
   * Reports all the files in a given set.
   * @param pFileSet
   */
  private void reportCommonFiles (Set pFileSet)
  {
    Iterator it = pFileSet.iterator();
    while (it.hasNext()) {
      PatchReporter.report(it.next().toString().trim());
    }
  }

  /**
   * Reports all the files in a any class set.
   * @param pFileMap
   */
  private void reportClassFiles (Map pFileMap)
  {
    Iterator it = pFileMap.keySet().iterator();
    while (it.hasNext()) {
      String jarFile = it.next().toString();
      PatchReporter.report("Jar File: " + jarFile);
      TreeSet classFiles = (TreeSet)pFileMap.get(jarFile);
      Iterator classFile = classFiles.iterator();
      while (classFile.hasNext()) {
        PatchReporter.report("  " + classFile.next().toString().trim());
      }
    }
  }
  
  private void prevPatchUpdatedFiles(String pPrevPatchPath){
  	
      InstallPatchXMLParser config = new InstallPatchXMLParser();
      config.parseXMLFile(pPrevPatchPath + File.separator + "config" + 
    		              File.separator + INSTALL_CONFIG_FILE);
      mInfo = new InstallPatchConfig();
      mInfo = config.getInstallPatchConfig();
    
       //
         // for updated Common files
      
       mPrevPatchUpdateFiles =  (TreeSet) mInfo.getUpdateTagFiles();
       

  	    TreeSet ignoreDirs = (TreeSet) mConfig.getIgnoreDirs();
    	// remove data from ignoreDirs
    	   if (!ignoreDirs.isEmpty()) {
           Iterator id = ignoreDirs.iterator();
           while (id.hasNext()) {
             String ignoreDir = id.next().toString();
    	     filterIgnoreDir(mPrevPatchUpdateFiles, ignoreDir);
           }
         }


        TreeSet ignoreFiles = (TreeSet) mConfig.getIgnoreFiles();
        mPrevPatchUpdateFiles.removeAll(ignoreFiles);


    	// compare Prev and curr Patch updated common files
        
    	if(!mPrevPatchUpdateFiles.isEmpty()){
    		
    		mIsPrevPatchUpdateFile = true;
    		// Previous updated files are pruned by the ignore rules and by the current updates
    		// before any restore tag is built.
    		compareUpdateFiles(mPrevPatchUpdateFiles, mModCommonFiles);
    	}
    	
   	  

   	 //
 	// for Updated nested Jar files
 	    mPrevPatchClassFiles = (TreeSet)mInfo.getModifiedJars();
 	    
 	    
        TreeSet ignoreJarDirs = (TreeSet) mConfig.getIgnoreDirs();
    	// remove data from ignoreDirs
    	   if (!ignoreJarDirs.isEmpty()) {
           Iterator id = ignoreJarDirs.iterator();
           while (id.hasNext()) {
             String ignoreJarDir = id.next().toString();
    	     filterIgnoreDir(mPrevPatchClassFiles, ignoreJarDir);
           }
         }


   	// remove data from configfiles
    	        TreeSet ignoreJarFiles = (TreeSet) mConfig.getIgnoreFiles();
    	        mPrevPatchClassFiles.removeAll(ignoreJarFiles);
    	
 	    
    	        if(!mPrevPatchClassFiles.isEmpty()){
 	    		
 	    		mIsPrevPatchJarFile  = true;
 	    		compareUpdatedJarFiles(mPrevPatchClassFiles, mModClassFiles.keySet());
 	    	}
 	    
    }
    
    //compares currpatch and prev patch updated jar files, removes the
    //classes updated again by the current patch from the prev patch,
    //and drops prev patch jars left without classes
    
    private void compareUpdatedJarFiles(Set pPrevPatchUpdateFiles, Set pCurrPatchUpdateFiles){
    	Iterator it = pCurrPatchUpdateFiles.iterator();
    	while(it.hasNext()){
    		
    	String commonFileName = (String)it.next();
    		
    	if(commonFileName.endsWith(JAR_EXTENSION) || commonFileName.endsWith(WAR_EXTENSION) ||
        	        commonFileName.endsWith(DAR_EXTENSION) || (commonFileName.endsWith(EAR_EXTENSION)
        	          && (commonFileName.indexOf(JAR_DELIMITER) == -1))){
    		
    		// Classes the current patch updates again are removed from the previous patch's list
    		// in mInfo. A jar left with no classes is dropped from restore.
    		if(pPrevPatchUpdateFiles.contains(commonFileName)){
    			Set prevPatchClasses = mInfo.getModifiedClasses(commonFileName);
    			Set currPatchClasses = (Set)mModClassFiles.get(commonFileName);
    	
    			Iterator it1 = currPatchClasses.iterator();
    			while(it1.hasNext()){
    				String commonClass = it1.next().toString();
    				
    				if(prevPatchClasses.contains(commonClass)){
    					 mInfo.removeModifiedClass(commonFileName, commonClass);
    				}
    			}
    		}
    		if(mInfo.getModifiedClasses(commonFileName).isEmpty()){
    			pPrevPatchUpdateFiles.remove(commonFileName);
    		}
       }
      }
    }
    
    private void compareUpdateFiles(Set pPrevPatchUpdateFiles, Set pCurrPatchUpdateFiles){
    	
    	// compare currpatch and prev patch updated common files 
    	Iterator it = pCurrPatchUpdateFiles.iterator();
    	while(it.hasNext()){
    		
    	String commonFileName = (String)it.next();
    		if(pPrevPatchUpdateFiles.contains(commonFileName)){
				
				 boolean isCommonFileRemove = pPrevPatchUpdateFiles.remove(commonFileName); 
				
				if(!isCommonFileRemove){
					System.out.println("Problem in to remove common updated files from previousPatch update files ");
				}
			
    		}
    }
    	// Files deleted by the current patch are never restored, so they are removed from the
    	// previous patch's update list.
    	pPrevPatchUpdateFiles.removeAll(mDelCommonFiles);
    }

private void checkForDeletedMainAttributes(File manifestFile)
  throws MakePatchException
{
  StringBuffer deletedEntries = new StringBuffer("");

  String manifestRelativePath = getRelativePathToFile(manifestFile, mDir2);
  String product = getProductFromPath(manifestRelativePath);
  // The release manifest is found by replacing every occurrence of the patch build path in the
  // absolute path with the release path. A manifest with no counterpart in the release build is
  // skipped, so no deleted attributes are recorded for it.
  File origManifestFile = new File(manifestFile.getAbsolutePath()
                           .replace(mDir2, mDir1));

  if (origManifestFile.exists()) {
    try {
      Manifest manifest = new Manifest(new FileInputStream(manifestFile));
      Manifest origManifest = new Manifest(new FileInputStream(origManifestFile));

      Attributes attr = manifest.getMainAttributes();
      Attributes origAttr = origManifest.getMainAttributes();

      String currKey;
      // Only main attributes present in the release manifest and absent from the patch build
      // manifest are collected. They are joined with spaces, keyed by product, and later written
      // as the ATG-Deleted main attribute in manipulateHeaders.
      Iterator it = origAttr.keySet().iterator();
      while (it.hasNext()) {
        currKey = it.next().toString();
        if (!attr.containsKey(new Attributes.Name(currKey))) {
          deletedEntries.append(currKey + " ");
        }
      }
      deletedEntries.trimToSize();

      // An empty buffer means nothing was deleted, so no map entry is made. manipulateHeaders then
      // adds no ATG-Deleted header for that product.
      if (!deletedEntries.toString().equals("")) {
        mDelManifestMainAttributes.put(product, deletedEntries.toString());
      }

    } catch (Exception e) {
      throw new MakePatchException("Unable to compare manifests: ", e);
    }
  }
}

  /**
   * Returns a String representation of the product name
   * given the path of a manifest file (relative to the root dir).
   */
  private String getProductFromPath (String path)
  {
    String product = "";
    int startIndex = path.indexOf(File.separatorChar) + 1;
    // The product is the text between the first separator and the trailing META-INF/MANIFEST.MF.
    // For "/a/b/META-INF/MANIFEST.MF" startIndex is 1 and endIndex is 4, giving "a/b". A manifest
    // directly under the first directory yields an empty product, because then startIndex is not
    // less than endIndex.
    int endIndex = path.lastIndexOf(File.separator +
                                     "META-INF" + File.separator +
                                     "MANIFEST.MF");
    if (startIndex < endIndex) {
      product =
        path.substring(startIndex, endIndex);
    }
    return product;
  }

  private String getRelativePathToFile(File file, String rootDir) {
     String path = file.getAbsolutePath();
     String rootDirPath = new File(rootDir).getAbsolutePath();
     // The path is cut after the first occurrence of the root path, so the result keeps its
     // leading separator. For root "/r" and file "/r/a/META-INF/MANIFEST.MF" it returns
     // "/a/META-INF/MANIFEST.MF". If the root is not found, indexOf returns -1 and the cut starts
     // at the root length minus one.
     String manifestRelativePath =
     path.substring(path.indexOf(rootDirPath) + rootDirPath.length());
    return manifestRelativePath;
  }

  //-------------------------------------
  //
  // Main method
  //
  //-------------------------------------

  public static void main (String[] args)
  {
    if (args.length != 3) {
      System.out.println("Usage: java MakePatch RelBuildDir PatchBuildDir NewPatchName");
      System.exit(0);
    }

    MakePatch patch = new MakePatch(args[0], args[1], args[2]);
    // The log must be opened before loading the properties, because parse failures report through
    // PatchReporter before they exit.
    PatchReporter.init(LOG_FILE);

    try {
      patch.loadProperties();
      patch.loadConfigFile();

      PatchReporter.report(SPACER + mPatchName + " (build " +
                           mPatchBuild + ") " + (isFixPack ? "FixPack" : "Patch") + 
                           " Report " + SPACER);

      PatchReporter.report("\n" + SPACER + "Patch Config File " + SPACER);
      PatchReporter.report(mConfig.toString());

      // The patch directory must exist before getPatchFiles and the copy steps write into it.
      FileUtils.mkdir(mPatchName);
      patch.getPatchFiles();
      patch.copyPatchFiles();
      patch.reportPatchFiles();

      PatchReporter.report("\n" + SPACER + "End of Patch Report " + SPACER);
    } catch (MakePatchException mpe) {
      PatchReporter.report(mpe);
      System.exit(1);
    } catch (FileUtilsException fue) {
      PatchReporter.report(fue);
      System.exit(1);
    } catch (Exception e) {
      PatchReporter.report(e);
      System.exit(1);
    }
  }


  //----------------------------------------------------------------------
  //
  // Inner classes
  //
  //----------------------------------------------------------------------


  /**
   * MakePatchException class is used by MakePatch to handle
   * exceptions specific to MakePatch.
   */
  class MakePatchException
    extends Exception
  {
    public MakePatchException ()
    {
      super();
    }

    public MakePatchException (String pMsg)
    {
      super("MakePatch failed: " + pMsg);
    }

    public MakePatchException (String pMsg, Throwable pError)
    {
      super("MakePatch failed: " + pMsg, pError);
    }

    public MakePatchException (Throwable pError)
    {
      super("Makepatch failed: " + pError.getMessage(), pError);
    }
  }
}
