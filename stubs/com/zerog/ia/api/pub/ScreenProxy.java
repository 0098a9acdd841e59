// Stand-in for the part of the installer-builder host's proxies that panels and console panels
// share (see InstallerProxy).
package com.zerog.ia.api.pub;

/**
 * The host's services and the abort of the installation, for panels and console panels.
 */
abstract class ScreenProxy extends InstallerProxy
{
  private final ReplayVariableService mReplayVariableService = new ReplayVariableService();
  private ConsoleUtils mConsoleUtils;
  private Integer mAbortCode;

  /** Returns the host's ReplayVariableService or ConsoleUtils. */
  public Object getService(Class pService)
  {
    if (pService == ReplayVariableService.class) {
      return mReplayVariableService;
    }
    if (pService == ConsoleUtils.class) {
      if (mConsoleUtils == null) {
        mConsoleUtils = new ConsoleUtils();
      }
      return mConsoleUtils;
    }
    throw new IllegalArgumentException("no service " + pService.getName());
  }

  /**
   * Ends the installation with an exit code: the code is recorded and the run stops with an
   * IllegalStateException, which the host catches.
   */
  public void abortInstallation(int pExitCode)
  {
    mAbortCode = pExitCode;
    throw new IllegalStateException("installation aborted with exit code " + pExitCode);
  }

  /** The exit code the installation was aborted with, or null; for the host. */
  public Integer getAbortCode()
  {
    return mAbortCode;
  }
}
