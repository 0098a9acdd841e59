// Stand-in for the maker's WebLogic application deployer (atg.install.InstallPortals), which is
// not available. It deploys nothing: it reports the ATG root it was given and its arguments.
package atg.install;

/**
 * Plain stand-in for the WebLogic deployer that J2EEDeployRuleBase calls.
 */
public class InstallPortals
{
  /**
   * Does the whole call before it returns; never exits the JVM.
   *
   * @param pArgs the applications directory, the options and the applications to deploy
   */
  public InstallPortals(String[] pArgs)
  {
    System.out.println("InstallPortals: atg.dynamo.root=" + System.getProperty("atg.dynamo.root"));
    System.out.println("InstallPortals: arguments=" + String.join(" ", pArgs));
  }
}
