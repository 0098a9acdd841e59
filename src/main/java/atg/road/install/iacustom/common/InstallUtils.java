/*
 * Gives static checks that installer-supplied paths and values point at usable installations, plus
 * helpers that list subdirectories and pick entries out of a server's directory layout. Most
 * valid* checks test for one marker file or directory under the given path, and validate maps a
 * numeric check code from PlatformInstallConstants to the matching check. getDirectoryList joins
 * subdirectory names into one delimited string, and getDirectoryListStringArray splits that string
 * back into an array; the profile and cell listers reuse it on fixed subpaths. The two version
 * helpers compare installed version parts or level strings against supported ones.
 */
package atg.road.install.iacustom.common;

import atg.road.patchinstall.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Generic installation related utility methods - dynamo root validity, directory listing, etc.
 */
public class InstallUtils implements PlatformInstallConstants {
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/common/InstallUtils.java#1 $$Change: 1497274 $";

    /**
     * Checks if the port specified is valid. Valid ports are in the range 0 to 99999
     */
    public static boolean validPortValue(String pPort) {
        int port;

        try {
            // parseInt throws NumberFormatException for null, empty or non-numeric text, and the
            // method then returns false. For example, "8080" becomes 8080 and goes on to the range
            // check, while "80a" returns false.
            port = Integer.parseInt (pPort);
        } catch (NumberFormatException e) {
            return false;
        }
        return validPortValue (port);
    }

    /**
     * Checks if the port specified is valid. Valid ports are in the range 0 to 99999
     */
    public static boolean validPortValue(int pPort) {
        // Both bounds are inclusive, so 0 and 99999 pass while -1 and 100000 fail.
        if ((pPort >= MIN_PORT_VALUE) && (pPort <= MAX_PORT_VALUE)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Validates if the Dynamo Root is a valid one or not
     */
    public static boolean validDynamoRoot(String pDir) {
        if (pDir == null) {
            return false;
        }
        // The path tested is <root>/home/installconfig/config.xml, built with the platform
        // separator. exists() returns false rather than throwing when any part of the path is
        // missing.
        File configXMLFile = new File(pDir + File.separator +
                                      PLATFORM_INSTALLCONFIG +
                                      File.separator +
                                      "config.xml");

        if (configXMLFile.exists()) {
            return true;
        } else {
            return false;
        }
    } 

    /**
     * Validates if the BEA Home is valid.
     */
    public static boolean validBEAHome(String pDir) {
        if (pDir == null) {
            return false;
        }

        File beaHome = new File(pDir);

        // The path must itself be a directory. After that, either registry.xml directly inside it
        // or inventory/registry.xml satisfies the check, so both layouts are accepted.
        if (beaHome.isDirectory()) {
            if (FileUtils.exists(pDir + File.separator + "registry.xml") ||
                FileUtils.exists(pDir + File.separator + "inventory" + File.separator + "registry.xml")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Validates if the Weblogic Home is valid.
     */
    public static boolean validWebLogicHome(String pDir) {
        if (pDir == null) {
            return false;
        }

        File weblogicHome = new File(pDir);

        // The path must be a directory and must hold the specific jar named below under
        // server/lib.
        if (weblogicHome.isDirectory()) {
            if (FileUtils.exists(pDir +
                                 File.separator +
                                 "server" +
                                 File.separator +
                                 "lib" +
                                 File.separator +
                                 "weblogic.jar")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Validates if the Weblogic Domain is valid.
     */
    public static boolean validWebLogicDomain(String pDir) {
        if (pDir == null) {
            return false;
        }

        // Unlike the home checks, this one does not test that pDir is a directory; only
        // <pDir>/config/config.xml must exist.
        if (FileUtils.exists(pDir +
                             File.separator +
                             "config" +
                             File.separator +
                             "config.xml")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Validates if the JDK Home is valid.
     */
    public static boolean validJDKHome(String pDir) {
        // The os.name system property picks the launcher to look for. Any name starting with
        // "Windows" means bin/java.exe; every other platform means bin/java.
        String platform = System.getProperty("os.name");

        if (platform.startsWith("Windows")) {
            if (FileUtils.exists(pDir +
                                 File.separator +
                                 "bin" +
                                 File.separator +
                                 "java.exe")) {
                return true;
            } else {
                return false;
            }
        } else {
            if (FileUtils.exists(pDir +
                                 File.separator +
                                 "bin" +
                                 File.separator +
                                 "java")) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean validWebSphereHome(String pDir) {
        // Only the presence of the version properties file under <pDir>/properties is tested.
        if (FileUtils.exists(pDir +
                             File.separator +
                             "properties" +
                             File.separator +
                             "ibm-was-version.properties")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean validJBossHome(String pDir) {
        if (pDir == null) {
            return false;
        }
        File subDirOld = new File(pDir + File.separator + "server" + File.separator + "default");
        File subDirNew = new File(pDir + File.separator + "appclient" + File.separator + "configuration");
        // Either layout counts: server/default or appclient/configuration must be a directory
        // under pDir. isDirectory is already false for a missing path, so exists() does not change
        // the outcome.
        if ((subDirOld.isDirectory() && subDirOld.exists()) || (subDirNew.isDirectory() && subDirNew.exists())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Validates if String is notnull and returns true if not null
     */
    public static boolean validString(String nonNullString) {
        // Only null fails and the empty string passes, which is why the cell, profile and
        // profile-path checks add their own empty-string test.
        if (nonNullString != null) {
            return true;
        } else {
            return false;
        }
        
    }


    /**
     * validate WebSphere Cell
     */
    public static boolean validWebSphereCell(String pCell) {
        // Rejects null and "", but whitespace-only names such as " " pass because nothing is
        // trimmed.
        if (validString(pCell) && !pCell.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * validate WebSphere Profile
     */
    public static boolean validWebSphereProfile(String pProfile) {
        if (validString(pProfile) && !pProfile.equals("")) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean validWebSphereProfilePath(String pProfilePath) {
        if (validString(pProfilePath) && !pProfilePath.equals("")) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean validate(String installData, int whichCheck) {
        // The case labels work because interface fields are implicitly static final constants.
        // Codes 8 and 9 both need only a non-null string. Any code without a case, such as
        // VALID_PORT_INT, reaches the default and throws IllegalArgumentException.
        switch (whichCheck) {
        case VALID_DYNAMO_ROOT:
            return InstallUtils.validDynamoRoot (installData);
        case VALID_PORT_STRING:
            return InstallUtils.validPortValue (installData);
        case VALID_BEA_HOME:
            return InstallUtils.validBEAHome(installData);
        case VALID_WEBLOGIC_DOMAIN:
            return InstallUtils.validWebLogicDomain(installData);
        case VALID_JDK_HOME:
            return InstallUtils.validJDKHome(installData);
        case VALID_WEBSPHERE_HOME:
            return InstallUtils.validWebSphereHome(installData);
        case VALID_WEBSPHERE_NODE_STRING:
            return InstallUtils.validString(installData);
        case VALID_WEBSPHERE_SERVER_STRING:
            return InstallUtils.validString(installData);
        case VALID_WEBSPHERE_CELL:
            return InstallUtils.validWebSphereCell(installData);
        case VALID_WEBLOGIC_HOME:
            return InstallUtils.validWebLogicHome(installData);
        case VALID_JBOSS_HOME:
            return InstallUtils.validJBossHome(installData);
        case VALID_WEBSPHERE_PROFILE:
            return InstallUtils.validWebSphereProfile(installData);
        default:
            throw new IllegalArgumentException("Data validation dispatch constant not valid:" + Integer.toString(whichCheck));
        }
    }


    /**
     * Returns the directories within a give directory pRootDir as list separated by pDelimiter
     * 
     * @return String The directories in the directory
     */
    public static String getDirectoryList(String pRootDir, String pDelimiter) {
        // The delimiter goes only between names. For example, subdirectories a and b with ":" give
        // "a:b", and a root with no subdirectories gives "".
        String dirList = "";
        File rootDir = new File(pRootDir);
        // list() returns null when pRootDir is not a readable directory, and the guard below turns
        // that into "". Plain files are skipped, and names keep the unsorted order that list()
        // returns.
        String[] allList = rootDir.list();
        
        if (allList == null)
            return "";

        for (int i=0; i<allList.length; i++) {
            File dirListItem = new File(pRootDir + File.separator + allList[i]);
            if (dirListItem.isDirectory()) {
                if (dirList.equals("")) {
                    dirList = dirListItem.getName();
                } else {
                    dirList = dirList + pDelimiter + dirListItem.getName();
                }
            }
        }
        return dirList;
    }
    
    /**
     * Returns the directories within a give directory pRootDir as list separated by colon (:)
     * 
     * @return String The directories in the directory
     */
    public static String getDirectoryList(String pRootDir) {
        return getDirectoryList(pRootDir, ":");
    }
    

    /**
     * Returns the directories within the pRootDir as a String array
     */
    public static String[] getDirectoryListStringArray(String pRootDir) {
        String delimiter = ":";
        String subDirsStr = getDirectoryList(pRootDir, delimiter);
            // An empty listing returns null rather than an empty array, so every caller of this
            // method and of the profile and cell listers must check for null.
            if (subDirsStr.equals("")) {
                return null;
            }
        // split takes a regular expression, and ":" is not special in one, so "a:b" gives
        // {"a","b"}.
        String subDirsArray[] = subDirsStr.split(delimiter);
        return subDirsArray;
    }

    /**
     * Returns the WebSphere profiles as a String array
     */
    public static String[] getWebSphereProfilesStringArray(String pWASHomeDir) {
        return getDirectoryListStringArray(pWASHomeDir + File.separator + "profiles");
    }

    /**
     * Returns the WebSphere cell list as a String array
     */
    public static String[] getWebSphereCellStringArray(String pWASHome, String pProfileName) {
            // Builds <home>/profiles/<profile>/config/cells; each subdirectory there is listed as
            // one cell name.
            String cellDir = pWASHome + File.separator + "profiles" + File.separator + pProfileName
            + File.separator + "config" + File.separator +  "cells";
        return getDirectoryListStringArray(cellDir);
        
    }
    
    public static String[] getWebSphereProfilesStringArray(Set pWASProfile) {

        // The array is sized to the set. "default" goes first when present, and the remaining
        // entries follow in iterator order with "default" skipped. For example, iterating
        // {"p1","default","p2"} gives {"default","p1","p2"}.
        String [] profiles = new String[pWASProfile.size()];
        int index = 0;
        Iterator it = pWASProfile.iterator();

        // if default exits
        if (pWASProfile.contains("default")) {
            profiles[index] = "default";
            index++;
        }

        while (it.hasNext()) {
            String profileName = it.next().toString();
            if (profileName.equals("default")) continue;
            profiles[index] = profileName;
            index++;
        }

        return profiles;
       
    }
    
    public static File getWSStandardProfileXMLFile(String pWASHome) {
        // Only builds <pWASHome>/properties/profileRegistry.xml; the file is not checked for
        // existence here.
        return new File(pWASHome, "properties" +
                        File.separator + "profileRegistry.xml");
                        
    }
    
    public static String getWebSphereCellDir(File pSelectedProfilePath) {
        String cellDir = "";
        File  file = new File(pSelectedProfilePath.getAbsolutePath(), "config" + File.separator +  "cells");
        
        // Takes whichever entry listFiles returns first, and that order is not specified, so with
        // several cells the one chosen is not fixed. The entry is not checked to be a directory.
        // An empty string means the cells directory is missing or empty.
        if (file.exists() && (file.listFiles().length >= 1) ) {
            File [] childNode = file.listFiles();
            cellDir = childNode[0].getAbsolutePath(); 
        }
        return cellDir;
    }
    
    public static String getWebSphereNodeDir(String  pWSCellDir) {
        String NodeDir = "";
        File  file = new File(pWSCellDir + File.separator + "nodes");
        
        // Same first-entry choice as the cell lookup, one level down under nodes; the result is a
        // full path.
        if (file.exists() && (file.listFiles().length >= 1) ) {
            File [] childNode = file.listFiles();
            NodeDir = childNode[0].getAbsolutePath(); 
        }
        return NodeDir;
    }
    
    public static String getWebSphereServerName(String  pWSNodeDir) {
        String serverName = "";
        File  file = new File(pWSNodeDir + File.separator + "servers");
        
        if (file.exists() && (file.listFiles().length >= 1) ) {
            File [] childNode = file.listFiles();
            // Returns only the server's name rather than its path, unlike the cell and node
            // lookups.
            serverName = childNode[0].getName(); 
        }
        return serverName;
    }


    /**
     * 
     * @param digs: installed version parts
     * @param version: supported version
     * @return boolean 
     */
    public static boolean parseAppServerVersion(String[] digs, int[] version) {
        int i = 0;
        
        // Compares parts from the most significant. The first installed part that is greater
        // returns true; the first that is smaller breaks out with i below digs.length, which
        // returns false. If every part is equal, i reaches digs.length and the result is true, so
        // an equal version is supported. For example, {"7","0","0","19"} against {7,0,0,17} is
        // true at the fourth part. A non-numeric part throws NumberFormatException.
        for (i = 0; i < digs.length; i++) {
            if (Integer.parseInt(digs[i]) > version[i]) {
                return true;
            }
            else if (Integer.parseInt(digs[i]) < version[i]) {
                break;
            }
        }
        if (i == digs.length) {
                return true;
        }
    return false;    
    }


    /**
     * Checks whether the installed WebLogic level matches one of the supported versions
     * with the same or a lower service pack level.
     *
     * @return boolean
     */
    public static boolean parseWebLogicVersion(String[] supportedWLVersions,
                                               String installedWebLogicLevel,
                                               int servicePackLevel) {
                                                   
        for (int i = 0; i < supportedWLVersions.length; i++) {
            // Each supported entry is read by fixed positions: characters 0-3 are the level and
            // character 5 is a single-digit service pack. For example, "10.3.2" gives level "10.3"
            // and pack 2, and an entry shorter than six characters throws
            // StringIndexOutOfBoundsException.
            String supportedWLLevel = supportedWLVersions[i].substring(0, 4);
            int supportedWLservicePackLevel = Integer.parseInt(supportedWLVersions[i].substring(5, 6));
            
            if (supportedWLLevel.equals(installedWebLogicLevel) && 
                supportedWLservicePackLevel <= servicePackLevel) {
                return true;
            }
        }
        return false;
    }
}
