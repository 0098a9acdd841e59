/*
 * Prepares a patch directory before installation. It first makes the Core Platform product name in
 * three config XML files match the name that is actually installed. If the installed product
 * version differs from the patch's base version, it adapts the patch to that version. It then runs
 * the uninstall script of a previously installed fixpack without prompts. main always calls init
 * first, which fills the product name, base version and platform install name that the collision
 * check and the uninstall step read. With the argument "reinstall", it instead reruns the install
 * script of the fixpack whose directory an earlier uninstall run saved in
 * config/preprocessor.properties, so the uninstall run must come before the reinstall run.
 */
package atg.road.patchinstall;

import org.apache.xerces.parsers.DOMParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the state that init and loadPatchProperties gather for the later steps; most failures
 * print a localized message and end the JVM with System.exit(1) instead of throwing to the caller.
 */
public class PatchPreprocessor implements PatchConstants, XMLConstants, InstallPatchXMLConstants, ResourceBundleKeys {
	public static String CLASS_VERSION = "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/PatchPreprocessor.java#1 $$Change: 1549622 $";

	private static final String PROPERTIES_FILE = "config/InstallPatch.properties";
	private static final String INSTALL_PITH_FILE = "config/setup_rule.xml";
	private static final String UNINSTALL_PITH_FILE = "config/uninstall_setup_rule.xml";
	private static final String PRODUCT_MAP_FILE = "config/productMap.xml";
	private static final String PLATFORM_PRODUCT_NAME = "Core Platform";
	private static final String COMMON_FOLDER = "files/common/";
	private static final String CLASSES_FOLDER = "files/classes/";
	private static final String MANIFESTS_FOLDER = "files/manifests/";
	private static final String COMMA_SEPARATOR = ",";
	private static final String ATG_LICENSE = "ATG-License";
	private static final String ATG_DELETED = "ATG-Deleted";

	/**
	 * Carries the fixpackDir key from the uninstall run to a later reinstall run of this program.
	 */
	private static final String PREPROCESSOR_PROPERTIES = "config/preprocessor.properties";
	private static final String FIXPACK_DIR = "fixpackDir";

	/* Filename for the Install Patch configuration file. */
	private String mPatchConfigFile = null;
	/**
	 * First path segment of the chosen productConfig entry, e.g. "X1.1" for "X1.1/a.xml".
	 */
	private String expectedPatch = null;
	/**
	 * expectedPatch with its version replaced by mBaseVer; a collision exists when the two differ.
	 */
	private String actualPatch = null;
	/**
	 * The text of expectedPatch after the product name's length; it stays null when the product
	 * name is absent.
	 */
	private String actualPatchVer = null;
	
	/* Filename for the product configuration file. */
	private String mProductConfigFile = null;
	
	/**
	 * Set in init from the parsed patch info; the collision check and the fixpack directory path
	 * are both built from it.
	 */
	private String mProductName = null;

	private String mBaseVer = null;

	/* Environment information. */
	private PatchEnvironment mEnvInfo = new PatchEnvironment();

	/* Install Patch instance used to read the patch configuration. */
	private InstallPatch mInstallPatch = new InstallPatch();
	
	/* core platform install build name */
	private String mCorePlatformInstallName = null;

	/**
	 * Order matters: parseXML must run before the name, version and installed products are read,
	 * and mCorePlatformInstallName must be set before the three fix methods write it into the XML
	 * files.
	 */
	private void init() throws Exception {
		
		// load file
		mInstallPatch.loadProperties();
		mInstallPatch.parseXML();
		
		mProductName = mInstallPatch.mInfo.getProductName();
		mBaseVer = mInstallPatch.mInfo.getVersion();
		// Picks the installed product key that contains "Core Platform"; if several keys match,
		// the last one in the map's iteration order wins.
		Iterator it = mInstallPatch.mDynamoConfigInfo.getInstalledProducts().keySet().iterator();
		while(it.hasNext()) {
			String s = (String)it.next();
			if(s.contains(PLATFORM_PRODUCT_NAME)) {
				mCorePlatformInstallName = s;
			}
		}
		
		fixProductMapXML();
		fixPITHScript();
		fixUninstallPITHScript();
	}
	
	/**
	 * Returns true only when productConfig lists several comma-separated paths and the version
	 * taken from the chosen path differs from mBaseVer. Example with product X and base version
	 * 1.2: path "X1.1/a.xml" gives expectedPatch "X1.1", actualPatchVer "1.1" and actualPatch
	 * "X1.2", which differ, so it returns true; with "X1.2/a.xml" it returns false.
	 */
	private boolean collisionDetected() {
		if(loadPatchProperties()) {
			// loadPatchProperties has already narrowed mProductConfigFile to one existing path, so
			// the text before its first slash is the product directory name.
			expectedPatch = mProductConfigFile.substring(0, mProductConfigFile.indexOf("/"));
			if(expectedPatch.indexOf(mProductName) != -1) {
				actualPatchVer = expectedPatch.substring(mProductName.length());
			}
			
			// Without the product name in that directory name there is no version to compare, so
			// the target builds are reported and the run ends with status 1.
			if(actualPatchVer == null) {
				System.out.println("It is not a valid patch version");
				PatchReporter.init(mEnvInfo.getPatchRootDir());
				mInstallPatch.reportTargetBuilds();
				System.out.println(PatchLocalizing.getString("msgPreprocessorFailed"));
				System.exit(1);
			}
			
			actualPatch = expectedPatch.replaceAll(actualPatchVer, mBaseVer);
			
			if(!actualPatch.equals(expectedPatch)) {				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rewrites the patch for the installed version: the paths in the install patch XML first, then
	 * the versioned directories directly under the common, classes and manifests folders, renaming
	 * mBaseVer to actualPatchVer in each.
	 */
	private void resolve() throws Exception {		
		fixInstallPatchXML(mBaseVer, actualPatchVer);
		
		fixSubfolders(new File(COMMON_FOLDER), mBaseVer, actualPatchVer);
		fixSubfolders(new File(CLASSES_FOLDER), mBaseVer, actualPatchVer);
		fixSubfolders(new File(MANIFESTS_FOLDER), mBaseVer, actualPatchVer);		
	}
	
	private void fixInstallPatchXML(String baseVer, String actualVer) throws Exception {
		Document doc = readInstallPatchXML();
		
		// fix the version in the paths of all the file elements
		NodeList listOfNodes = doc.getElementsByTagName("file");
		for (int i = 0; i < listOfNodes.getLength(); i++) {
			Node configElement = listOfNodes.item(i);

			// The first child text of each file element is its path, and only the first occurrence
			// of the base version is replaced, e.g. "X1.2/lib/a.jar" becomes "X1.1/lib/a.jar" when
			// the installed version is 1.1.
			String data = configElement.getFirstChild().getNodeValue();
			data = data.replaceFirst(mBaseVer, actualPatchVer);
			((Element) configElement).getFirstChild().setNodeValue(data);
		} 
 
		// jarFile elements keep their path in the file attribute rather than in text, so the same
		// replacement is applied through the attribute.
		listOfNodes = doc.getElementsByTagName("jarFile");
		for (int i = 0; i < listOfNodes.getLength(); i++) {
			Node configElement = listOfNodes.item(i);
			String attribute = ((Element) configElement).getAttribute("file");
			
			attribute = attribute.replaceFirst(mBaseVer, actualPatchVer);
			((Element)configElement).setAttribute("file", attribute);		
		}
		
		// The changed DOM is written back over mPatchConfigFile, which loadPatchProperties must
		// have set beforehand.
		writeInstallPatchXML(doc);
	}
	
	private Document readInstallPatchXML() throws Exception {
		DOMParser parser = new DOMParser();
		// Parses the file named by the installPatchConfig property, so this depends on
		// loadPatchProperties having run.
		parser.parse(mPatchConfigFile);
		Document doc = parser.getDocument();
		return doc;
	}
	
	private void writeInstallPatchXML(Document doc) throws Exception  {
		XMLFileWriter writer = new XMLFileWriter(doc, mPatchConfigFile);
		writer.write();
	}
	
	/**
	 * Among product entries whose version equals the patch's base version, renames any Core
	 * Platform entry whose name differs from the installed one. The file is written back even when
	 * nothing changed.
	 */
	private void fixProductMapXML() throws Exception {
		Document doc = readProductMapXML();

		NodeList listOfNodes = doc.getElementsByTagName("product");
		for (int i = 0; i < listOfNodes.getLength(); i++) {
			Node configElement = listOfNodes.item(i);
			if(((Element) configElement).getAttribute("version").equals(mBaseVer)) {
				String attribute = ((Element) configElement).getAttribute("name");
				if(attribute.contains(PLATFORM_PRODUCT_NAME) && !attribute.equals(mCorePlatformInstallName)) {
					((Element) configElement).setAttribute("name", mCorePlatformInstallName);
				}
			}
		}
	
		writeProductMapXML(doc);		
	}
	
	/**
	 * Applies the same renaming to every name element of the install setup rule file, matching on
	 * text content instead of an attribute; no version is checked here.
	 */
	private void fixPITHScript() throws Exception {
		Document doc = readPITHFile();

		NodeList listOfNodes = doc.getElementsByTagName("name");
		for (int i = 0; i < listOfNodes.getLength(); i++) {
			Node configElement = listOfNodes.item(i);
			String productName = configElement.getFirstChild().getNodeValue();
			if(productName.contains(PLATFORM_PRODUCT_NAME) && !productName.equals(mCorePlatformInstallName)) {
				configElement.getFirstChild().setNodeValue(mCorePlatformInstallName);
			}				
		}
		
		writePITHFile(doc);			
	}	
	
	/**
	 * Mirrors fixPITHScript for the uninstall setup rule file, so install and uninstall name the
	 * same platform build.
	 */
	private void fixUninstallPITHScript() throws Exception {
		Document doc = readUninstallPITHFile();

		NodeList listOfNodes = doc.getElementsByTagName("name");
		for (int i = 0; i < listOfNodes.getLength(); i++) {
			Node configElement = listOfNodes.item(i);
			String productName = configElement.getFirstChild().getNodeValue();
			if(productName.contains(PLATFORM_PRODUCT_NAME) && !productName.equals(mCorePlatformInstallName)) {
				configElement.getFirstChild().setNodeValue(mCorePlatformInstallName);
			}				
		}
		
		writeUninstallPITHFile(doc);					
	}	
	
	private Document readProductMapXML() throws Exception {
		DOMParser parser = new DOMParser();
		parser.parse(PRODUCT_MAP_FILE);
		Document doc = parser.getDocument();
		return doc;
	}
	
	private void writeProductMapXML(Document doc) throws Exception  {
		XMLFileWriter writer = new XMLFileWriter(doc, PRODUCT_MAP_FILE);
		writer.write();
	}
	
	private Document readPITHFile() throws Exception {
		DOMParser parser = new DOMParser();
		parser.parse(INSTALL_PITH_FILE);
		Document doc = parser.getDocument();
		return doc;
	}
	
	private void writePITHFile(Document doc) throws Exception  {
		XMLFileWriter writer = new XMLFileWriter(doc, INSTALL_PITH_FILE);
		writer.write();
	}
	
	private Document readUninstallPITHFile() throws Exception {
		DOMParser parser = new DOMParser();
		parser.parse(UNINSTALL_PITH_FILE);
		Document doc = parser.getDocument();
		return doc;
	}
	
	private void writeUninstallPITHFile(Document doc) throws Exception  {
		XMLFileWriter writer = new XMLFileWriter(doc, UNINSTALL_PITH_FILE);
		writer.write();
	}	
	
	/**
	 * Returns true only when productConfig holds a comma-separated list and one of its entries
	 * exists two directory levels above the working directory; mProductConfigFile is then narrowed
	 * to the first such entry. A single path returns false, so no collision check follows. A
	 * missing or unreadable file, or a missing key, ends the run.
	 */
	private boolean loadPatchProperties() {
		PatchInstallProperties prop = new PatchInstallProperties();

		try {
			prop.load(PROPERTIES_FILE);
			
			mPatchConfigFile = prop.getProperty("installPatchConfig");
			mProductConfigFile = prop.getProperty("productConfig");
			// Also copies the value into InstallPatch's static mPatchConfigFile field, which every
			// InstallPatch instance shares, before parseInstallPatchXML may be called below.
			InstallPatch.mPatchConfigFile = prop.getProperty("installPatchConfig");
			if(mProductConfigFile.contains(COMMA_SEPARATOR)) {
				String[] paths = mProductConfigFile.split(COMMA_SEPARATOR);
				mProductConfigFile = "";
				for(String path : paths) {
					// Example: for "A/x.xml,B/y.xml", where only ../../B/y.xml exists, this
					// selects "B/y.xml"; when several entries exist, list order decides.
					if(new File("../../"+path).exists()) {
						mProductConfigFile = path;
						break;
					}
				}
				// None of the listed products exists, so the expected builds are reported and the
				// run ends with status 1.
				if(mProductConfigFile.equals("")) {
		        	System.out.println("Error: no product found, please install the product, according to the following list: ");
		    		PatchReporter.init(mEnvInfo.getPatchRootDir());		    		
		    		mInstallPatch.parseInstallPatchXML();
					mInstallPatch.reportTargetBuilds();
					System.out.println(PatchLocalizing.getString("msgPreprocessorFailed"));
					System.exit(1);		    		
				}
				return true;
			} else {
				return false;
			}
			
		} catch (FileNotFoundException fnfe) {
			//no logger. Just print out the errors
			System.out.println(PatchLocalizing.getString("msgErrorAccessingFile", "", fnfe.getMessage()));
			System.out.println(PatchLocalizing.getString("msgPreprocessorFailed"));
			System.exit(1);
		} catch (IOException ioe) {
			System.out.println(PatchLocalizing.getString("msgErrorReadingFile",
							ioe.getMessage(), ""));
			System.out.println(PatchLocalizing.getString("msgPreprocessorFailed"));
			System.exit(1);
		} catch (MissingResourceException mre) {
			System.out.print(PatchLocalizing.getString("msgError", PROPERTIES_FILE) + " " +
	                      PatchLocalizing.getString("msgErrorMissingProperty"));
			System.out.println(" '" + mre.getKey() + "' ");
			System.out.println(PatchLocalizing.getString("msgPreprocessorFailed"));
			System.exit(1);
		}	
		
		return false;
	}
	
	/**
	 * Looks only at the direct child directories of pFolder, not at files or deeper levels. For
	 * example, "X1.2" under files/classes/ becomes "X1.1" when baseVer is 1.2 and actualVer is
	 * 1.1.
	 */
	private void fixSubfolders(File pFolder, String baseVer, String actualVer) throws Exception {
		File[] fileList = pFolder.listFiles();
		// A patch without this folder has nothing in it to rename.
		if(fileList == null) {
			return;
		}
		for(File temp_file : fileList) {
			if(temp_file.isDirectory()) {
				String folder_name = temp_file.getName();
				if(folder_name.contains(baseVer)) {
					String new_folder_name = folder_name.replaceFirst(baseVer, actualVer);
					// The new name is placed under the same parent folder, so this renames the
					// directory in place.
					temp_file.renameTo(new File(pFolder + "/" + new_folder_name));
				}
			}
		}
	}
	
	private void bugfix_163062() {
		boolean modified = false;
		boolean entry_exists = false;
		
		if(expectedPatch.contains("Service9.0")) {
			File wrong_manifest_file = new File("../../Service9.0/Service/common/META-INF/MANIFEST.MF");
			
			if(wrong_manifest_file.exists()) {
				Manifest wrong_manifest;
				try {
					wrong_manifest = new Manifest(new FileInputStream(wrong_manifest_file));
				} catch (FileNotFoundException e) {			
					e.printStackTrace();
					System.exit(1);
					return;
				} catch (IOException e) {			
					e.printStackTrace();
					System.exit(1);
					return;
				}
				
				Attributes mainAttributes = wrong_manifest.getMainAttributes();
				Iterator it = mainAttributes.keySet().iterator();
				while(it.hasNext()) {
					Object key = it.next();
					Object value = mainAttributes.get(key);
					if(key.toString().equals(ATG_LICENSE)) {
						entry_exists = true;
					}
				}
				
				if( entry_exists ) {
					File patch_manifest_file = new File("files/manifests/Service9.0/Service/common/META-INF/MANIFEST.MF");
					Manifest patch_manifest;
					try {
						patch_manifest = new Manifest(new FileInputStream(patch_manifest_file));
					} catch (FileNotFoundException e) {			
						return;
					} catch (IOException e) {			
						return;
					}
					
					Attributes mainPatchAttributes = patch_manifest.getMainAttributes();
					Iterator patch_it = mainPatchAttributes.keySet().iterator();
					while(patch_it.hasNext()) {
						Object patch_key = patch_it.next();
						Object patch_value = mainPatchAttributes.get(patch_key);
						if(patch_key.toString().equals(ATG_DELETED)) {
							if(patch_value.toString().contains(ATG_LICENSE)) {
								return;
							} else {
								patch_value = patch_value.toString() + ATG_LICENSE + " ";
								mainPatchAttributes.put(new Attributes.Name(ATG_DELETED), patch_value);
								modified = true;
								break;
							}
						}
					}
					if(!modified) {
						mainPatchAttributes.put(new Attributes.Name(ATG_DELETED), ATG_LICENSE + " ");
						modified = true;
					}				
					
					if(modified) {
						try {
							patch_manifest.write(new FileOutputStream(patch_manifest_file));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							System.exit(1);
							return;
						} catch (IOException e) {
							e.printStackTrace();
							System.exit(1);
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Finds the fixpack to remove, runs its uninstall script without prompts, and records that
	 * fixpack's bin directory in preprocessor.properties for a later reinstall run. It exits with
	 * status 1 when the same fixpack is already installed and with status 0 when there is none to
	 * remove.
	 */
	void uninstall_prev_fixpack() {
		mInstallPatch.loadProperties();
		mInstallPatch.parseXML();
		
		PrintStream console = System.out;
		PrintStream fake    = new PrintStream(new BufferedOutputStream(null));
		System.setOut(fake);
		PatchReporter.report("\n" + PatchLocalizing.getString("msgCheckingPrevFixpackToUninstall") + "\n");
		Boolean success = Boolean.valueOf(mInstallPatch.productIsOK());
		
		// Both fields are read only after productIsOK has run on the freshly parsed patch data.
		Boolean mSameFixPackToInstall = mInstallPatch.mSameFixPackToInstall;
		// The console stream is restored only for the target build report, and the run then ends
		// with status 1.
		if(mSameFixPackToInstall) {
			System.setOut(console);
			mInstallPatch.reportTargetBuilds();
			PatchReporter.report("\n" + PatchLocalizing.getString("msgFixPackAlreadyInstalled"));
			System.setOut(fake);
    		System.exit(1);
		}		
		
		String mFixpackToUninstall = mInstallPatch.mFixpackToUninstall;
		// An empty name means there is nothing to uninstall, so the run ends with status 0 before
		// any properties file is written.
		if(mFixpackToUninstall.equals("")) {
			PatchReporter.report("\n" + PatchLocalizing.getString("msgNoFixpackFoundToUninstall") + "\n");
			System.exit(0);
		}		
		
		System.setOut(console);
		PatchReporter.report("\n" + PatchLocalizing.getString("msgPrevFixpackWillBeUninstalled", mFixpackToUninstall) + "\n");
		
		// Splits the fixpack name at its last 'p': product X with fixpack "1.1p2" gives
		// "../X1.1_p2/bin/".
		String fixpackDir = "../" + mProductName+ mFixpackToUninstall.substring(0, mFixpackToUninstall.lastIndexOf('p')) + "_" + mFixpackToUninstall.substring(mFixpackToUninstall.lastIndexOf('p')) + "/" + "bin" + "/";
		// Every occurrence of "Search" in the path becomes "SearchAdmin", e.g.
		// "../Search1.1_p2/bin/" becomes "../SearchAdmin1.1_p2/bin/".
		fixpackDir = fixpackDir.replace("Search", "SearchAdmin");
		// Only an existing directory is made canonical; otherwise the relative path is used and
		// saved as it is.
		if(new File(fixpackDir).exists()) {
			try {
				fixpackDir = new File(fixpackDir).getCanonicalPath();
			} catch (IOException e) {				
				e.printStackTrace();
				System.exit(1);
			}
		}
		// The auto script has to be generated before run_uninstaller starts it.
		prepare_autoscript(fixpackDir, "uninstall");
		try {
			run_uninstaller(fixpackDir);
		} catch (Exception e) {			
			e.printStackTrace();
			System.exit(1);
		}
		
		// Reached only after the uninstaller succeeds, because any failure exits first. The old
		// file is replaced so that it records only this fixpack directory.
		File props_file = new File(PREPROCESSOR_PROPERTIES);
		if(props_file.exists()) {
			props_file.delete();
		}
		
		Properties props = new Properties();
		props.setProperty(FIXPACK_DIR, fixpackDir);
		
		try {
			props_file.createNewFile();
			FileOutputStream outstream = new FileOutputStream(props_file);
			props.store(outstream, null);
			outstream.close();
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
			System.exit(1);
		} catch (IOException e) {			
			e.printStackTrace();
			System.exit(1);
		}		
	}
	
	/**
	 * Creates autoinstall or autouninstall beside the named script in fixpackDir so that it runs
	 * unattended. On Windows, the .bat file is copied line by line with edits; elsewhere, a new
	 * .sh wrapper calls the original script through sh.
	 */
	private void prepare_autoscript(String fixpackDir, String script_name) {
		if(System.getProperty("os.name").toLowerCase().contains("win")) {
			File script_bat = new File(fixpackDir + "/" + script_name + ".bat");
			File autoscript_bat = new File(fixpackDir + "/" + "auto"+script_name+".bat");
			try {
				if(autoscript_bat.exists()){
					autoscript_bat.delete();
				}
				autoscript_bat.createNewFile();
				BufferedReader in = new BufferedReader(new FileReader(script_bat));
			    BufferedWriter out = new BufferedWriter(new FileWriter(autoscript_bat));			
			    String line = null;
			    while ((line = in.readLine()) != null) {
			    	// The prompt jump is redirected to :invoke and lines mentioning reinstall are
			    	// blanked. A plain exit, unlike exit /B, ends cmd.exe itself with the error
			    	// level, so the caller's waitFor sees the script's status.
			    	if(line.equals("goto :prompt")) {
			    		line = "goto :invoke";
			    	}
			    	if(line.contains("reinstall")) {
			    		// The blanked line is written as "\n" plus the appended "\n", so two line
			    		// breaks take its place.
			    		line = "\n";
			    	}
			    	if(line.contains("exit /B %ERRORLEVEL%")) {
			    		line = "exit %ERRORLEVEL%";
			    	}
			        out.write(line + "\n");				
			    }
			    in.close();
			    out.close();				
			} catch (FileNotFoundException e) {			
				e.printStackTrace();
				System.exit(1);
			} catch (IOException e) {			
				e.printStackTrace();
				System.exit(1);
			}			
		} else {
			File autoscript_sh = new File(fixpackDir + "/" + "auto"+script_name+".sh");
			try {
				if(autoscript_sh.exists()) {
					autoscript_sh.delete();
				}
				autoscript_sh.createNewFile();
				BufferedWriter out = new BufferedWriter(new FileWriter(autoscript_sh));
				out.write("#!/bin/sh" + "\n");
				// This variable keeps the script from reinstalling on its own. The piped "y"
				// answers the script's confirmation prompt; sh runs the script even without its execute bit.
				out.write("NO_FIXPACK_REINSTALL=1" + "\n");
				out.write("export NO_FIXPACK_REINSTALL" + "\n");
				out.write("echo y | sh ./" + script_name + ".sh" + "\n");
				// The wrapper exits with the status of the piped script so that run_uninstaller or
				// run_reinstall can check it.
				out.write("status=$?" + "\n");
				out.write("exit $status" + "\n");
				out.close();
				
				// Marks the wrapper executable; getCommand still starts it through /bin/sh.
				Runtime.getRuntime().exec(new String[] {"chmod", "+x", autoscript_sh.getCanonicalPath()});
			} catch (IOException e) {			
				e.printStackTrace();
				System.exit(1);
			}			
		}
	}
	
	/**
	 * Runs autouninstall in fixpackDir and echoes its output. Exit codes 0, 255 and -1 count as
	 * success; any other code, an I/O error or an interrupt becomes an Exception carrying a
	 * localized message.
	 */
	private void run_uninstaller(String fixpackDir) throws Exception {
		try {
	            System.out.println(PatchLocalizing.getString("msgRunningCommand",
	                    getCommand(fixpackDir, "autouninstall")));
	            // The error output goes straight to this process's error stream, so the
	            // script never blocks on one pipe while the other is read.
	            Process uninstaller = new ProcessBuilder(getCommandArgs(fixpackDir, "autouninstall"))
	            	.directory(new File(fixpackDir)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	            InputStream output = uninstaller.getInputStream();
	            InputStreamReader reader = new InputStreamReader(output);
	            BufferedReader out = new BufferedReader(reader);

	            String outline;
	            // Standard output is read to its end before waitFor, so the script cannot stall on
	            // a full output pipe while this process waits.
	            while((outline = out.readLine()) != null) {
	            	System.out.println(outline);
	            }

	            // Make sure that the uninstall command ran successfully.
	            int exitValue = uninstaller.waitFor();
	            if (exitValue != 0 &&
	                exitValue != 255 &&
	                exitValue != -1) {
	                throw new Exception(PatchLocalizing.getString("msgUninstallCommandFailedWithCode",
	                    getCommand(fixpackDir, "autouninstall"), Integer.valueOf(exitValue)));
	            }

	        } catch (IOException ioe) {
	        	ioe.printStackTrace();
	            throw new Exception(PatchLocalizing.getString("msgUninstallCommandIOError",
	                                getCommand(fixpackDir, "autouninstall"), ioe));
	        } catch (InterruptedException ie) {
	        	ie.printStackTrace();
	            throw new Exception(PatchLocalizing.getString("msgUninstallCommandInterrupted",
	                                getCommand(fixpackDir, "autouninstall")));
	        }		
	}
	
	/**
	 * Builds the command text that messages show. For example, with fixpackDir "/opt/f/bin" and
	 * "autoinstall" it is "/bin/sh /opt/f/bin/autoinstall.sh" on a non-Windows system, and
	 * "/opt/f/bin/autoinstall.bat" on Windows.
	 */
	private String getCommand(String fixpackDir, String script_name) {
		/* Local command arguments. */
        ArrayList processArgs = new ArrayList();

		String command;
        // Build the command that runs the given script.
		
        if (System.getProperty("os.name").toLowerCase().contains("win")) {
            // Run Windows script.
            String suffix = "bat";
            command = (fixpackDir + "/" + script_name + "." + suffix);
        }
        else {
            // Run non-Windows script in bourne shell.
            String suffix = "sh";
            command = ("/bin/sh" + " " + fixpackDir + "/" + script_name + "." + suffix);
        }
        return command;
	}
	
	/**
	 * Returns the command of getCommand as an argument list, so a folder whose path holds spaces
	 * stays one argument.
	 */
	private String[] getCommandArgs(String fixpackDir, String script_name) {
		String command = getCommand(fixpackDir, script_name);
		// Example: "/bin/sh /a b/x.sh" becomes {"/bin/sh", "/a b/x.sh"}, while a Windows command
		// stays a single element.
		if (command.startsWith("/bin/sh ")) {
			return new String[] {"/bin/sh", command.substring("/bin/sh ".length())};
		}
		return new String[] {command};
	}

	/**
	 * init always runs first. A first argument of "reinstall" takes the reinstall branch and
	 * exits; otherwise a detected version collision is resolved before the previous fixpack is
	 * uninstalled.
	 */
	public static void main(String[] argv) {
		PatchPreprocessor preprocessor = new PatchPreprocessor();
		try {
			preprocessor.init();
		} catch (Exception e) {
			System.out.println(PatchLocalizing.getString("msgPreprocessorFailed")
					+ "\n" +
					PatchLocalizing.getString("msgPatchPreprocessorError", e));
			System.exit(1);
		}
		
		// The length check comes first, so an empty argument list is never indexed.
		if(argv.length != 0 && argv[0].equals("reinstall")) {
			preprocessor.reinstall_prev_fixpack();
			System.exit(0);
		}
		
		if( preprocessor.collisionDetected() ) {
			try {
				preprocessor.resolve();
			} catch (Exception e) {			
				System.out.println(PatchLocalizing.getString("msgPreprocessorFailed")
						+ "\n" +
						PatchLocalizing.getString("msgPatchPreprocessorError", e));
				System.exit(1);
			}
		}
		
		preprocessor.uninstall_prev_fixpack();
	}
	
	/**
	 * Reads the fixpackDir saved by an earlier uninstall run; when the file or the key is absent,
	 * nothing is reinstalled and main then exits with status 0. The record is deleted only after
	 * run_reinstall returns, so a failed reinstall leaves it in place for a later attempt.
	 */
	private void reinstall_prev_fixpack() {
		mInstallPatch.loadProperties();
		mInstallPatch.parseXML();
		
		File prop_file = new File(PREPROCESSOR_PROPERTIES);
		Properties props = new Properties();
		if(prop_file.exists()) {
			try {
				FileInputStream fileReader = new FileInputStream(prop_file);
				props.load(fileReader);
				fileReader.close();
			} catch (FileNotFoundException e) {				
				e.printStackTrace();
				System.exit(1);
			} catch (IOException e) {				
				e.printStackTrace();
				System.exit(1);
			}
		}
		
		String fixpackDir = props.getProperty(FIXPACK_DIR);
		if(fixpackDir != null) {
			try {
				PatchReporter.report("\n " + PatchLocalizing.getString("msgPrevAutoUninsFixpackWillBeReins") + "\n");
				// Generates autoinstall from the fixpack's install script, in the same way
				// autouninstall was generated.
				prepare_autoscript(fixpackDir, "install");
				run_reinstall(fixpackDir);
				prop_file.delete();
			} catch (Exception e) {				
				e.printStackTrace();
				System.exit(1);
			}
		}
		
		
	}
	
	/**
	 * Follows the same flow and exit-code rule as run_uninstaller, applied to the autoinstall
	 * script, with the matching install messages.
	 */
	private void run_reinstall(String fixpackDir) throws Exception {
		try {
            System.out.println(PatchLocalizing.getString("msgRunningCommand",
                    getCommand(fixpackDir, "autoinstall")));
            // As for the uninstaller, the error output goes straight to this process's.
            Process uninstaller = new ProcessBuilder(getCommandArgs(fixpackDir, "autoinstall"))
            	.directory(new File(fixpackDir)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            InputStream output = uninstaller.getInputStream();
            InputStreamReader reader = new InputStreamReader(output);
            BufferedReader out = new BufferedReader(reader);

            String outline;
            while((outline = out.readLine()) != null) {
            	System.out.println(outline);
            }

            // Make sure that the install command ran successfully.
            int exitValue = uninstaller.waitFor();
            if (exitValue != 0 &&
                exitValue != 255 &&
                exitValue != -1) {
                throw new Exception(PatchLocalizing.getString("msgInstallCommandFailedWithCode",
                    getCommand(fixpackDir, "autoinstall"), Integer.valueOf(exitValue)));
            }

        } catch (IOException ioe) {
        	ioe.printStackTrace();
            throw new Exception(PatchLocalizing.getString("msgInstallCommandIOError",
                                getCommand(fixpackDir, "autoinstall"), ioe));
        } catch (InterruptedException ie) {
        	ie.printStackTrace();
            throw new Exception(PatchLocalizing.getString("msgInstallCommandInterrupted",
                                getCommand(fixpackDir, "autoinstall")));
        }		
	}
}
