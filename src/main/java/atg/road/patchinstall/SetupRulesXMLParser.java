package atg.road.patchinstall;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An InstallPatch rules XML parser that knows what elements it should be seeing.
 */
public class SetupRulesXMLParser extends XMLParserBase
                                 implements XMLConstants,ConfigXMLConstants,
                                 SetupRulesXMLConstants,ResourceBundleKeys
{
  public static String CLASS_VERSION =
    "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/SetupRulesXMLParser.java#1 $$Change: 1549622 $";

  private final static String CONFIGURATION = "configuration";

  /**
   * Static, so every new parser replaces the map and all instances share the last one built.
   */
  private static  ProdRuleMap mProdRuleMap;     // Maps product name and version
                                                // to the rules of that product.
  private static String mProdConfFile;
  private static String mDynConfFile;

  public Config mProductConfig = null;
  public Config mDynamoConfig = null;

  public SetupRulesXMLParser() {

    PatchReporter.report(PatchLocalizing.getString("msgCheckingConfiguration"));
    mProdRuleMap = new ProdRuleMap();

  }
  /**
   * Creates the rule matching the element's tag name, or returns null if that
   * rule is not implemented.
   */
  protected Rule GetChildRule( Element pRuleElement ) {

    Rule retValRule = null;
    String ruleTagName = pRuleElement.getNodeName();

    if( ruleTagName.compareTo(CP_FILE) == 0 ) {
      retValRule = new CopyFileRule();
    } else if ( ruleTagName.compareTo(CP_DIR) == 0 ) {
      retValRule = new CopyDirRule();
    } else if ( ruleTagName.compareTo(SHORTCUT) == 0 ) {
      retValRule = new ShortcutRule();
    } else if ( ruleTagName.compareTo(CHMOD) == 0 ) {
      retValRule = new ChmodRule();
    } else if ( ruleTagName.compareTo(DEL_DIR) == 0 ) {
      retValRule = new DeleteDirRule();
    } else if ( ruleTagName.compareTo(EMPTY_CONTENTS) == 0 ) {
      retValRule = new EmptyContentsRule();
    } else if (ruleTagName.compareTo(J2EE_DEPLOY) == 0 ) {
      retValRule = new J2EEDeployRule();
    } else if (ruleTagName.compareTo(J2EE_REDEPLOY_INSTALLED) == 0 ) {
      retValRule = new J2EERedeployInstalledRule();
    } else if (ruleTagName.compareTo(SET_ENV_VAR) == 0 ) {
      retValRule = new EnvVariableRule();
    } else if (ruleTagName.compareTo(J2EE_REDEPLOY_INSTALLED) == 0 ) {
      retValRule = new J2EERedeployInstalledRule();
    } else if (ruleTagName.compareTo(ECHO) == 0 ) {
      retValRule = new EchoRule();
    } else if (ruleTagName.compareTo(IF) == 0 ) {
      retValRule = new IFRule();
    } else {
      // Knowing we have an unimplmented rule is not necessarily a problem.
      PatchReporter.report(PatchLocalizing.getString("msgRuleNotImplemented", ruleTagName));
    }
    return retValRule;
  }

  /**
   * Order matters: the rules file is read first, then both config files are recoded to UTF-8 and
   * parsed, the Dynamo environment is merged in, and only then are the rules parsed, because rule
   * arguments are resolved against these configs. A rules file that cannot be parsed ends the
   * process.
   */
  public void xmlRead( String pSetupRules, String pProdConfFile, String pDynConfFile )
    throws IllegalArgumentException
  {

    mProdConfFile = pProdConfFile;
    mDynConfFile =  pDynConfFile;
    try {
      super.xmlReader(pSetupRules);
    }catch (SAXException e) {
      PatchReporter.report(PatchLocalizing.getString("msgErrorParsingConfigFile", "", e.getMessage() ));
      // Without readable rules there is nothing to do, so bail now.
      System.exit(1);
    }

    // Set the encoding to UTF-8 on the product config file and dynamo config file.
    // so we can run the java ConfigXMLParser on it.
    XMLEncodingUTF8Setter x = new XMLEncodingUTF8Setter();
    x.setEncoding(mProdConfFile);
    x.setEncoding(mDynConfFile);

    // Parse the product config file.
    ConfigXMLParser productParser = new ConfigXMLParser();
    productParser.xmlReader(mProdConfFile);
    mProductConfig = productParser.getConfig();

    // Parse the Dynamo config file.
    ConfigXMLParser dynParser = new ConfigXMLParser();
    dynParser.xmlReader(mDynConfFile);
    mDynamoConfig = dynParser.getConfig();

    // Merge the Dynamo config's system environment variables into the product
    // config, keeping any value the product config already has.
    Map dynamoSysEnvs = mDynamoConfig.getSystemEnvsMap();
    Set dynamoKeys = dynamoSysEnvs.keySet();
    if (!dynamoKeys.isEmpty()) {
      Iterator it = dynamoKeys.iterator();
      while (it.hasNext()) {
       // Keys are trimmed before lookup, so a product key with the same trimmed name always wins
       // over the Dynamo value.
       String key = it.next().toString().trim();
       String value = mProductConfig.getSysEnv(key);
       if (value == null) {
           mProductConfig.addSystemEnvs(key, mDynamoConfig.getSysEnv(key));
       }
      }
    }


    // Report the platform and, if one is configured, the app server.
    PatchReporter.report(PatchLocalizing.getString("msgPlatform",mProductConfig.getSysEnv("platform")));
    String appServer = mProductConfig.getSysEnv("appServer");
    if ( appServer != null ) {
        PatchReporter.report(PatchLocalizing.getString("msgAppServer",appServer));
    }

    // Pass off the <rules_template> Element to the parser.
    Element element = parseOneTag( mDoc, RULES_TEMPLATE );
    List nodeList = parseMultipleTags( element, "product" );
    Element prodelement = null;

    for ( Iterator nodeIter = nodeList.iterator(); nodeIter.hasNext(); ) {

      // retrieve the product name and the version by looping through the Product rule's childnodes
      prodelement = ( Element )( nodeIter.next() );
      String prodName = parseFirstChildElement( prodelement, "name" );
      String prodVersion = parseFirstChildElement( prodelement, "version" );

      // Create a new RuleList object for this combination of Product Name and Product Version.
      // Each ruleList object contains all the RuleLists for each and every platform
      // that one could potentially be installing on.
      ProdRuleList currProduct;

      currProduct = new ProdRuleList(prodName,prodVersion);

      List ruleElementList = parseMultipleTags( prodelement, RULES );
      for ( Iterator ruleIter = ruleElementList.iterator(); ruleIter.hasNext(); ) {

        Element ruleElement = (Element)(ruleIter.next() );
        // An element with no platform attribute gives an empty string, which matches no branch
        // below and throws IllegalArgumentException.
        String rulesPlatform = ruleElement.getAttribute("platform");
        RuleList tmpRuleList = new RuleList();

        String ruleTagName = ruleElement.getNodeName();

        // Handle an <if> conditional: its <then> rules are parsed only if the condition holds.
        if ( ruleTagName.compareTo(IF) == 0 ) {

          PatchReporter.report( PatchLocalizing.getString("msgIfConditionalEncountered"));
          Rule ifRule = new IFRule();
          try {
            ifRule.parseRuleArgs( ruleElement, mProductConfig, mDynamoConfig);

            // Now retrieve the <then> element and parse all rules in there
            // that need to be run if our condition is met.
            Element thenElement = parseOneTag( ruleElement, THEN );
            PatchReporter.report( PatchLocalizing.getString("msgIfSucceeded" ));
            parseTheseRules( thenElement, tmpRuleList );

          } catch(RuleSkippedException rse) {
            PatchReporter.report(PatchLocalizing.getString("msgSkippingRule", ifRule.getRuleName(), rse.getMessage()));
            continue;
          } catch(RuleFailedException rfe) {
            PatchReporter.report(PatchLocalizing.getString("msgRuleFailed", ifRule.getRuleName(), rfe.getMessage()));
            continue;
          }
        }
        // Each rules element replaces the list for its platform, so a second element with the same
        // platform overwrites the first.
        parseTheseRules( ruleElement, tmpRuleList );

        // Assign the parsed rules to the platform they are meant for.
        if( rulesPlatform.compareToIgnoreCase("All") == 0 ) {
          // We share all rules.
          currProduct.mAllRuleList = tmpRuleList;
        } else if (rulesPlatform.compareToIgnoreCase("UNIX") == 0     ||
                   rulesPlatform.compareToIgnoreCase("SunOS") == 0    ||
                   rulesPlatform.compareToIgnoreCase("HP-UX") == 0    ||
                   rulesPlatform.compareToIgnoreCase("AIX") == 0      ||
                   rulesPlatform.compareToIgnoreCase("Linux") == 0)
        {
          // or we just have UNIX specific rules we need to run.
          currProduct.mUNIXRuleList = tmpRuleList;
        } else if( rulesPlatform.compareToIgnoreCase("Win32") == 0 ) {
          // Finally set the win32 rules.
          currProduct.mWin32RuleList = tmpRuleList;
        } else {
          throw new IllegalArgumentException(PatchLocalizing.getString("msgPlaformMustBe"));
        }
      }

      // Only a product whose name and version match the installed products is kept; for example,
      // rules for version 2.0 are dropped when 1.0 is installed. EPILOGUE is the exception and is
      // keyed as name plus "0.0".
      try {
          Map installedProducts = mProductConfig.getInstalledProducts();
          if (installedProducts.containsKey(prodName ) &&
              ((String)installedProducts.get(prodName)).equals(prodVersion) )
          {
            // The key is the plain concatenation, so "ab"+"1.0" and "a"+"b1.0" collide.
            mProdRuleMap.put(prodName + prodVersion, currProduct);
          } else {
            // The epilogue is a product with "0.0" version that isn't listed in the config.xml file. 
            if( prodName.compareToIgnoreCase("EPILOGUE") == 0) {
               mProdRuleMap.put(prodName + "0.0", currProduct);
            }
          }
       } catch ( Exception e ) {
         PatchReporter.report("ERROR: Problem checking if "+ prodName + " " + prodVersion +
                                " is installed and configured" );
         System.exit(1);
       }
    } // end for()
  } // end xmlRead method.

  /**
   * Walks only element children, so text and comments between rules are ignored. An if whose
   * condition fails is skipped with all of its then rules; a rule whose arguments are skipped or
   * fail is reported and left out, and parsing carries on.
   */
  public void parseTheseRules(  Element ruleElement, RuleList tmpRuleList ) {

      Rule currentRule = null;
      Element currentRuleElement = null;

      NodeList ruleNodeList = ruleElement.getChildNodes();
      for ( int nodeCtr = 0; nodeCtr < ruleNodeList.getLength(); nodeCtr++ ) {

        if ( ruleNodeList.item(nodeCtr).getNodeType() == Node.ELEMENT_NODE )  {

          currentRuleElement = (Element)(ruleNodeList.item(nodeCtr));

          // Handle an <if> conditional: its <then> rules are parsed only if the condition holds.
          if ( currentRuleElement.getNodeName().compareTo(IF) == 0 ) {

            PatchReporter.report( PatchLocalizing.getString("msgIfConditionalEncountered"));
            Rule ifRule = new IFRule();
            try {
              ifRule.parseRuleArgs( currentRuleElement, mProductConfig, mDynamoConfig);

              // Now retrieve the <then> element and parse all rules in there
              // that need to be run if our condition is met.
              Element thenElement = parseOneTag( currentRuleElement, THEN );
              PatchReporter.report( PatchLocalizing.getString("msgIfSucceeded") );
              // Recursion allows nested if blocks to any depth, all flattened into the same list.
              parseTheseRules( thenElement, tmpRuleList );

            } catch(RuleSkippedException rse) {
              PatchReporter.report(PatchLocalizing.getString("msgSkippingRule", ifRule.getRuleName(), rse.getMessage()));
              continue;
            } catch(RuleFailedException rfe) {
                 PatchReporter.report(PatchLocalizing.getString("msgRuleFailed", ifRule.getRuleName(), rfe.getMessage()));
                 continue;
            }
          }

          currentRule = GetChildRule( currentRuleElement );
          if ( currentRule != null ) {   // null for tags that have no rule implementation.
            try {
              currentRule.parseRuleArgs( currentRuleElement, mProductConfig, mDynamoConfig);
              tmpRuleList.add( currentRule );
            } catch(RuleSkippedException rse) {
              PatchReporter.report(PatchLocalizing.getString( "msgSkippingRule", currentRule.getRuleName(),rse.getMessage()) );
            }  catch(RuleFailedException rfe) {
              PatchReporter.report(PatchLocalizing.getString("msgRuleFailed", currentRule.getRuleName(), rfe.getMessage() ));
            }
          }
        }  // end of inner if
      } // end of outer for
  }

   public void printAllRules() {
    mProdRuleMap.printAll();
  }

  public boolean productsNeedConfig (  ) {
    return mProdRuleMap.productsNeedConfig( );
  }

  /**
   * An IllegalStateException from the rule map ends the process with status 1; a
   * RuleFailedException handled below this is not seen here.
   */
  public void runAllRules() {
    try {
        mProdRuleMap.runAllRules();
      } catch( IllegalStateException ise) {
        PatchReporter.report( PatchLocalizing.getString( "msgError", ise.getMessage()));
        System.exit(1);
     }
  }
}
