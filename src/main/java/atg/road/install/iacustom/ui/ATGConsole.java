package atg.road.install.iacustom.ui;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.InstallUtils;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the console panels: prompts whose answers are checked with
 * InstallUtils.validate and kept in mAppServerData until they are valid.
 */
public abstract class ATGConsole extends CustomCodeConsoleAction
{
  //-------------------------------------
  // Member variables
  //-------------------------------------

  /** The console of the installer, set by setup(). */
  protected ConsoleUtils mCu;

  /** The valid answers by key. */
  protected Map mAppServerData = new HashMap();

  /** The name the console logs under. */
  private String mUIName;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  /** A console that logs under its class name. */
  public ATGConsole()
  {
    // getClass() gives the runtime subclass, so the log names the concrete console, not
    // ATGConsole.
    mUIName = getClass().getName();
  }

  /**
   * @param pUIName the name the console logs under
   */
  public ATGConsole(String pUIName)
  {
    mUIName = pUIName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /** Gets the console of the installer and starts the install log for this console. */
  public boolean setup()
  {
    // mCu stays null until setup() runs, so the prompt methods need setup() first.
    mCu = (ConsoleUtils) consoleProxy.getService(ConsoleUtils.class);
    InstallReporter.init(consoleProxy, mUIName);
    return true;
  }

  /** Returns the text of an _ia.* key from the installer's resources. */
  public String getLocalizedIAString(String pKey)
  {
    return consoleProxy.getValue(pKey);
  }

  /**
   * Asks for a value until it passes the check, then keeps it under pKey.
   *
   * @param pCheck an InstallUtils.VALID_* code
   * @param pErrorMessage what is printed when the value fails the check
   */
  protected void promptAndStoreValue(String pKey, String pPrompt, int pCheck, String pErrorMessage)
  {
    String value = mCu.promptAndGetValue(pPrompt);
    // Repeats until the answer passes. Nothing is stored for a failing answer, so mAppServerData
    // only holds values that passed their check.
    while (!InstallUtils.validate(value, pCheck)) {
      mCu.wprintln(pErrorMessage);
      value = mCu.promptAndGetValue(pPrompt);
    }
    mAppServerData.put(pKey, value);
  }

  /**
   * Asks for a value, offering pDefaultValue, until it passes the check, then keeps it under pKey.
   */
  protected void promptAndStoreValue(String pKey, String pPrompt, String pDefaultValue, int pCheck,
                                     String pErrorMessage)
  {
    String value = mCu.promptAndGetValueWithDefaultValue(pPrompt, pDefaultValue);
    while (!InstallUtils.validate(value, pCheck)) {
      mCu.wprintln(pErrorMessage);
      value = mCu.promptAndGetValueWithDefaultValue(pPrompt, pDefaultValue);
    }
    mAppServerData.put(pKey, value);
  }

  /**
   * Lets the user choose one of pChoices until the choice passes the check, then keeps it under
   * pKey.
   */
  protected void createChoiceListAndStoreValue(String pKey, String pPrompt, String[] pChoices, int pCheck,
                                               String pErrorMessage)
  {
    // The console returns an index into pChoices. At least one choice must pass pCheck, or the
    // list is offered again without end.
    String value = pChoices[mCu.createChoiceListAndGetValue(pPrompt, pChoices)];
    while (!InstallUtils.validate(value, pCheck)) {
      mCu.wprintln(pErrorMessage);
      value = pChoices[mCu.createChoiceListAndGetValue(pPrompt, pChoices)];
    }
    mAppServerData.put(pKey, value);
  }

  /**
   * Keeps pValue under pKey if it is known and passes the check; otherwise asks for the value,
   * offering pDefaultValue.
   */
  protected void storeValue(String pKey, String pPrompt, String pDefaultValue, String pValue, int pCheck,
                            String pErrorMessage)
  {
    // "" counts as unknown, like null. A known value that fails the check leads to a prompt that
    // offers pDefaultValue, not pValue.
    if (pValue != null && !pValue.equals("") && InstallUtils.validate(pValue, pCheck)) {
      mAppServerData.put(pKey, pValue);
    } else {
      promptAndStoreValue(pKey, pPrompt, pDefaultValue, pCheck, pErrorMessage);
    }
  }
}
