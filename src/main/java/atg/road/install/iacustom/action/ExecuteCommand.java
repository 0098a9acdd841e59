package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * 
 * ExecuteCommand class - This class can be used to execute
 *   a command from within an Install Anywhere installation.
 *   It expects a "$COMMAND_TO_EXECUTE$" variable containing
 *   the string command to execute.
 */
public class ExecuteCommand extends ATGAction
{
    public static String CLASS_VERSION = "$Id: //road/install/version/11.3.1/Java/atg/road/install/iacustom/action/ExecuteCommand.java#1 $$Change: 1497274 $";

    private static final String IA_RESOURCE = "_ia.DASACTION";
    private static final String DEFAULT_INSTALL_MSG = "_ia.DASACTION.statusExecuteInstall";
    private static final String DEFAULT_UNINSTALL_MSG = "_ia.DASACTION.statusExecuteUninstall";

    public void install(InstallerProxy ip) throws InstallException {
	String executeString = "";
	String exitCode = "";
	InstallReporter.init(ip, ExecuteCommand.class.getName());
        try {

            /*
             * Get the string with the command to execute 
             * from the IA variable.
             */
            executeString = ip.substitute("$COMMAND_TO_EXECUTE$");
	    // An empty command is only logged; execution still proceeds, and exec then throws, which
	    // the catch below turns into a nonfatal error.
	    if(executeString.equals(""))
	    {
		InstallReporter.logError("ExecuteCommand: $COMMAND_TO_EXECUTE$ not set!");
	    }

	    InstallReporter.logInfo("ExecuteCommand: About to execute: " + executeString);
            
            /* 
             * Actually execute the command
             * */
	    exitCode = this.executeCommand(executeString);
	    // The exit code is stored as a string such as "0" or "1"; a nonzero code is not treated as
	    // a failure here.
	    ip.setVariable("$CUSTOM_EXECUTE_COMMAND_EXIT_CODE$", exitCode);

        } catch(Exception e) {
            // Any exception, including an interrupted wait, is reported as nonfatal so the
            // installer keeps going.
            String errMsg = "error executing command "+executeString+"\n"+e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        } 
    }

    public void uninstall(UninstallerProxy up) throws InstallException {

	String executeString = "";
	String exitCode = "";
	InstallReporter.init(up, ExecuteCommand.class.getName());
        try {

            /*
             * Get the string with the command to execute 
             * from the IA variable.
             */
            executeString = up.substitute("$COMMAND_TO_EXECUTE$");
	    if(executeString.equals(""))
	    {
		InstallReporter.logError("ExecuteCommand: $COMMAND_TO_EXECUTE$ not set!");
	    }

	    InstallReporter.logInfo("ExecuteCommand: About to execute: " + executeString);
            
            /* 
             * Actually execute the command
             * */
	    exitCode = this.executeCommand(executeString);

        } catch(Exception e) {
            String errMsg = "error executing command "+executeString+"\n"+e.getMessage();
            InstallReporter.logError(errMsg);
            throw new NonfatalInstallException(errMsg);
        } 
    }

    /**
     * Runs the command, collects its stderr and stdout, logs them
     * and returns the exit code as a string.
     */
    private String executeCommand(final String executeString) throws IOException,
                                                                     InterruptedException
    {
	String exitCode;
	// Runtime.exec with a single string splits the command on whitespace without shell quoting, so
	// paths containing spaces are broken into separate arguments.
	final Process p = Runtime.getRuntime().exec(executeString);
	final StringWriter errWriter = new StringWriter();
	final StringWriter outWriter = new StringWriter();

	// Stderr and stdout are drained on their own threads so a child that fills either pipe buffer
	// cannot block while waitFor is pending.
	Thread errThread = new Thread() {
		public void run() {
		    InputStream err = p.getErrorStream();
		    int c;
		    try 
		    {
			while((c = err.read()) >= 0)
			{
			    errWriter.write(c);
			}
		    }
		    catch(IOException ioe){}
		}
	    };

	Thread outThread = new Thread() {
	        public void run() {
		    InputStream out = p.getInputStream();
		    int c;
		    try 
		    {
			while((c = out.read()) >= 0)
			{
			    outWriter.write(c);
			}
		    }
		    catch(IOException ioe){}
		}
	    };
	
	errThread.start();
	outThread.start();
	// The reader threads are joined, so output still in flight when the process exits is in the
	// logged text.
	p.waitFor();
	errThread.join();
	outThread.join();

	String stdErr = errWriter.toString();
	String stdOut = outWriter.toString();
	// exitValue is only valid after waitFor returns, which is why it is read here rather than
	// earlier.
	exitCode = new Integer(p.exitValue()).toString();

	String info = "ExecuteCommand:"+executeString+"\nStdErr Output: "+stdErr+
	    "\nStdOut Output: "+stdOut+"\nExit Code: "+exitCode;

	InstallReporter.logInfo(info);
	return exitCode;
    }

    /**
     * The status message during install.
     */
    public String getInstallStatusMessage()
    {
	return getLocalizedIAString(DEFAULT_INSTALL_MSG);
    }

    /**
     * The status message during uninstall.
     */
    public String getUninstallStatusMessage()
    {
	return getLocalizedIAString(DEFAULT_UNINSTALL_MSG);
    }

}
