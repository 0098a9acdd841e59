package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.OtherUtils;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * This custom action extracts the resource named by the IA variable
 * ATG_EXTRACT_TO_FILE_SOURCE to the destination given by the IA variable
 * ATG_EXTRACT_TO_FILE_DEST.
 *
 * If either variable is empty, an error is logged and nothing is extracted.
 *
 * A healthy amount of debugging is included that currently defaults to on.
 */
public class ExtractToFile extends ATGAction
{
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/ExtractToFile.java#1 $$Change: 1497274 $";

    private static final String IA_RESOURCE = "_ia.DASACTION";
    private static final String INSTALL_MESSAGE = IA_RESOURCE+".statusExtractingFiles";

    private static final String SOURCE_VAR_NAME = "$ATG_EXTRACT_TO_FILE_SOURCE$";
    private static final String DEST_VAR_NAME = "$ATG_EXTRACT_TO_FILE_DEST$";


    private static boolean DEBUG=true;
    private static void debugMsg(String msg)
    {
        if(DEBUG)
        {
            InstallReporter.logInfo("ExtractToFile: "+msg);
        }
    }

    private boolean isLoaded=false;

    public void install(InstallerProxy ip) throws InstallException
    {
        InstallReporter.init(ip, ExtractToFile.class.getName());

        // The instance runs its extraction at most once; later install calls on the same object
        // return immediately.
        if(isLoaded)
        {
            return;
        } else {
            isLoaded=true;
        }

        String source = ip.substitute(SOURCE_VAR_NAME);
        String destination = ip.substitute(DEST_VAR_NAME);

        // A missing source or destination is logged but not thrown, so the install continues
        // without the file.
        if(source.equals("")||destination.equals(""))
        {
            error(source, destination);
        } else {

            debugMsg("source = "+source);
            debugMsg("destination = "+destination);

            try
            {
                // The source is looked up as an installer resource; one that is not bundled fails
                // like any other extraction error.
                URL sourceURL = ip.getResource(source);
                if (sourceURL == null)
                    throw new IOException("no resource " + source);

                extractResource(sourceURL, destination);
            }
            catch(IOException ioe)
            {
                String errMsg = "error extracting resource:\n"+ioe.getMessage();
                InstallReporter.logError(errMsg);
                throw new NonfatalInstallException(errMsg);
            }
        }
    }

    public void uninstall(UninstallerProxy up) throws InstallException { }

    /**
     * The status message during install.
     */
    public String getInstallStatusMessage()
    {
        return getLocalizedIAString(INSTALL_MESSAGE);
    }

    /**
     * The status message during uninstall.
     */
    public String getUninstallStatusMessage()
    {
        return "";
    }

    /**
     * This method is called by  install to do the special work.
     */
    public static File extractResource(URL extractWhatURL, String target) throws IOException
    {
        File dest = new File(target);
        InputStream in = null;
        OutputStream out = null;
        try
        {
            debugMsg("target = "+target);
            debugMsg("extractWhatURL = "+extractWhatURL.toString());
            in = extractWhatURL.openStream();
            out = new FileOutputStream(dest);
            OtherUtils.bufStreamCopy(in ,out);
            out.flush();
            out.close();
            in.close();     
        } catch(IOException ioe) {
            String errMsg = "error extracting resource ";
            // The null checks record how far the copy got: no output means opening the source or
            // the target failed.
            if(out == null)
            {
                errMsg = errMsg + "out = null ";
            }
            if(in == null)
            {
                errMsg = errMsg + "in == null ";
            }
            errMsg = errMsg+"\n"+ioe.getMessage();
            InstallReporter.logError(errMsg);

            throw new IOException(errMsg);
        } finally {
            // Streams are closed again here even after the happy path closed them; an IOException
            // from this cleanup can replace the one thrown above.
            if(out != null)
            {
                out.flush();
                out.close();
            }
            if(in != null)
            {
                in.close();
            }
        }

        return dest;
    }

    private void error(String source, String destination)
    {
        String errMsg = "no source or destination specified\nsource: "+
            source+"\ndestination: "+destination;
        InstallReporter.logError(errMsg);
    }
}
