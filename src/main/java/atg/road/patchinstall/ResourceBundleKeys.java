/*
 * Defines string constants whose values are the keys under which the patch installer's localized
 * messages are looked up, with no logic, shared state or required call order. Fields of an
 * interface are implicitly public, static and final, so any class can read them as
 * ResourceBundleKeys.NAME, and a class that implements the interface can use the bare names. Each
 * value is a compile-time constant, so the Java compiler copies it into every class that reads it.
 * A changed value therefore reaches a caller only after that caller is recompiled. Banner comments
 * group the keys by the class that uses them, but the grouping has no effect on lookups.
 */
package atg.road.patchinstall;

/**
 * Constants that correspond to the keys of the localized strings
 * used by the patch installer.
 */
public interface ResourceBundleKeys {
    /*************************
     * Version information
     ************************/
    static final String CLASS_VERSION =
            "$Id: //road/Installpatch/version/11.3.1/Java/atg/road/patchinstall/ResourceBundleKeys.java#1 $$Change: 1549622 $";

    /*************************
     * Misc
     ***********************/
    public static final String MSG_BOTH_TARGET_FILES_REQUIRES = "msgBothTargetFilesRequires";

    /**
     * The string value, not the constant name, is what a lookup uses, so a message is found only
     * when an entry is spelled exactly like the value. Renaming a constant touches only Java
     * callers, while editing a value also means editing the matching localized entry.
     */
    public static final String MSG_CHMOD_FAILED = "msgChmodFailed";
    public static final String MSG_ERROR_ACCESSING_FILE = "msgErrorAccessingFile";
    public static final String MSG_COMMAND_FAILED = "msgCommandFailed";
    /**
     * The value spells Interrapted, just as the constant name does. Changing the spelling in the
     * value alone would separate it from any entry written with the current spelling.
     */
    public static final String MSG_COMMAND_INTERRAPTED = "msgCommandInterrapted";
    public static final String MSG_CHMOD_RULE_FAILED = "msgChmodRuleFailed";
    /**
     * The value carries a Warning segment that the constant name lacks, so a text search for
     * PatchLevelValueDuplicated built from the name misses the prefix. Search by the full value,
     * msgWarningPatchLevelValueDuplicated.
     */
    public static final String MSG_PATCH_LEVEL_VALUE_DUPLICATED = "msgWarningPatchLevelValueDuplicated";
    /**
     * Unlike the neighbouring patch-level key, this value has no Warning segment, so the two
     * duplicated-value keys do not share a naming pattern.
     */
    public static final String MSG_PATCH_SEARCH_ENGINE_VALUE_DUPLICATED = "msgPatchSearchEngineValueDuplicated";
    /**
     * This value begins with mgs rather than msg, so keys cannot be rebuilt from constant names by
     * a fixed rule. MSG_DELETE_DIR_RULE_FAILED and MSG_EMPTY_CONTENTS_RULE_FAILED use the same mgs
     * prefix.
     */
    public static final String MSG_NO_CLOSING_PARENTS = "mgsNoClosingParents";
    public static final String MSG_INSTALLED_PRODUCTS = "msgInstalledProducts";
    public static final String MSG_SYSTEM_ENVIRONMENT = "msgSystemEnvironment";
    /**
     * This key is distinct from MSG_ERROR_PARSING_CONFIG_XML_FILE below: the two values differ by
     * the xml segment, so each can carry its own text.
     */
    public static final String MSG_ERROR_PARSING_CONFIG_FILE = "msgErrorParsingConfigFile";
    public static final String MSG_ELEMENT_EXPECTED_ELEMENTS_FOUND = "msgElementExpectedElementsFound";
    /**
     * The value inserts Error after msg (msgErrorNoProductInstalled), a word the constant name
     * does not contain. That full string is the only form a lookup will match.
     */
    public static final String MSG_NO_PRODUCT_INSTALLED = "msgErrorNoProductInstalled";
    /**
     * In this value and the three other Configxml keys in this group, the x is lowercase while the
     * constant names spell XML. Strings compare character by character, so
     * msgErrorParsingConfigXmlFile would be a different key.
     */
    public static final String MSG_ERROR_PARSING_CONFIG_XML_FILE = "msgErrorParsingConfigxmlFile";
    public static final String MSG_ERROR_READING_CONFIG_XML_FILE = "msgErrorReadingConfigxmlFile";
    public static final String MSG_UNKNOWN_LEVEL_TAG = "msgUnknownLevelTag";
    public static final String MSG_ERROR_UPDATING_CONFIG_XML_FILE = "msgErrorUpdatingConfigxmlFile";
    /**
     * The value reads UsageConfigWriterFile in the same word order as the constant, unlike its
     * Configxml neighbours, whose values drop the underscore-separated XML.
     */
    public static final String MSG_USAGE_CONFIG_WRITER_FILE = "msgUsageConfigWriterFile";
    public static final String MSG_ERROR_CREATING_CONFIG_XML_FILE = "msgErrorCreatingConfigxmlFile";
    public static final String MSG_UNABLE_GET_VALUE_VARIABLE = "msgUnableGetValueVariable";
    public static final String MSG_ERROR_READING_FILE = "msgErrorReadingFile";
    /**
     * This is a single generic error key. Its value is a prefix of many other values, such as
     * msgErrorReadingFile, but each lookup matches the whole string, so sharing a prefix links no
     * messages.
     */
    public static final String MSG_ERROR = "msgError";
    /**
     * This is a separate key from MSG_UNKNOWN_LEVEL_TAG above. The two values share only the
     * LevelTag part, so each needs its own entry.
     */
    public static final String MSG_LEVEL_TAG_VALUE = "msgLevelTagValue";

    /*************************
     * DirRules
     ************************/
    public static final String MSG_DIR_RULE_FAILED_EXCEPTION = "msgDirRuleFailedException";
    public static final String MSG_COPY_DIR_ERROR = "msgCopyDirError";
    /**
     * The value puts Dir before Copy (msgDirCopyRuleFailed), while the file rule counterpart puts
     * Copy first (msgCopyFileRuleFailed). Directory and file keys therefore don't mirror each
     * other word for word.
     */
    public static final String MSG_DIR_COPY_RULE_FAILED = "msgDirCopyRuleFailed";
    public static final String MSG_RULE_REPORT = "msgRuleReport";

    /*************************
     * FileRules
     ************************/
    public static final String MSG_FILE_RULE_FAILED_EXCEPTION = "msgFileRuleFailedException";
    public static final String MSG_COPY_FILE_ERROR = "msgCopyFileError";
    /**
     * The value orders its words Copy, File, Rule, the reverse of how MSG_DIR_COPY_RULE_FAILED
     * orders Dir and Copy. Keep each spelling as it stands when adding the matching entry.
     */
    public static final String MSG_COPY_FILE_RULE_FAILED = "msgCopyFileRuleFailed";

    /*************************
     * DirDeleteRules
     ************************/
    public static final String MSG_DELETE_DIR_RULE_FAILED_EXCEPTION = "msgDeleteDirRuleFailedException";
    public static final String MSG_DELETE_DIR_ERROR = "msgDeleteDirError";
    /**
     * The value uses the mgs prefix, while MSG_DELETE_DIR_ERROR just above uses msg, so two keys
     * in one group follow different prefixes.
     */
    public static final String MSG_DELETE_DIR_RULE_FAILED = "mgsDeleteDirRuleFailed";
    /**
     * This key and MSG_IO_ERROR_OCCURED sit under the DirDeleteRules banner, but banners are plain
     * comments. Any class can use these keys, and moving them changes no lookup.
     */
    public static final String MSG_INVALID_VALUE = "msgInvalidValue";
    /**
     * The value spells Occured, matching the constant name letter for letter. Any entry for it
     * must use that same spelling.
     */
    public static final String MSG_IO_ERROR_OCCURED = "msgIOErrorOccured";
    /*************************
     * EmptyContentRules
     ************************/
    public static final String MSG_EMPTY_CONTENT_RULE_FAILED_EXCEPTION = "msgEmptyContentRuleFailedException";
    public static final String MSG_EMPTY_CONTENTS_ERROR = "msgEmptyContentsError";
    /**
     * This is the third value in this interface that starts with mgs, after MSG_NO_CLOSING_PARENTS
     * and MSG_DELETE_DIR_RULE_FAILED. It also writes Contents in the plural, while the exception
     * key above writes Content.
     */
    public static final String MSG_EMPTY_CONTENTS_RULE_FAILED = "mgsEmptyContentsRuleFailed";

    /*************************
     * EnvVariableRules
     ************************/
    public static final String MSG_ENV_VARIABLE_RULE_REQUIRES_BOTH_FILES = "msgEnvVariableRuleRequiresBothFiles";
    public static final String MSG_ENV_LINE_CHANGED = "msgEnvLineChanged";
    /**
     * The value ends at TargetFile, without the NotFound that the constant name adds, so the entry
     * is keyed msgEnvVariableTargetFile.
     */
    public static final String MSG_ENV_VARIABLE_TARGET_FILE_NOT_FOUND = "msgEnvVariableTargetFile";
    /**
     * This key is generic despite its EnvVariableRules banner: the value names no rule, only an
     * unknown I/O exception.
     */
    public static final String MSG_UNKNOWN_IO_EXCEPTION = "msgUnknownIOException";
    public static final String MSG_ENV_VARIABLE_RULE_FAILED = "msgEnvVariableRuleFailed";

    /**
     * Keys for File Transfer Class
     */
    public static final String MSG_ERROR_CLOSING = "msgErrorClosing";
    public static final String MSG_ERROR_CREATING_FILE = "msgErrorCreatingFile";

    /**
     * Keys for Shotcut Rules
     */
    public static final String MSG_EDIT_SKIPPED = "msgEditSkipped";
    /**
     * Keys for DirectoryTransferImpl
     */
    public static final String MSG_FILE_NOT_FOUND = "msgFileNotFound";
    public static final String MSG_DIR_NOT_EMPTY = "msgDirNotEmpty";
    public static final String MSG_COULD_NOT_DELETE = "msgCouldNotDelete";
    /**
     * This key and MSG_IS_NOT_DIRECTORY below carry different values. A caller picking one of them
     * selects a different message even though both concern a path that is not a directory.
     */
    public static final String MSG_INVALID_ARGUMENTS_NOT_DIR = "msgInvalidArgumentsNotDir";
    public static final String MSG_DIR_ALREADY_EXISTS = "msgDirAlreadyExists";
    public static final String MSG_ERROR_CREATING_DIR = "msgErrorCreatingDir";
    /**
     * The value spells Coping, as the constant name does. Only the value's spelling matters for
     * the lookup.
     */
    public static final String MSG_IO_ERROR_COPING = "msgIOErrorCoping";
    /**
     * The value spells Fount where the constant name says FOUND, so the entry is keyed
     * msgFileNotFountOrCanNotBeRead. A search using the name's spelling will not find it.
     */
    public static final String MSG_FILE_NOT_FOUND_OR_CAN_NOT_BE_READ = "msgFileNotFountOrCanNotBeRead";
    public static final String MSG_COULD_NOT_LIST_DIR = "msgCouldNotListDir";
    public static final String MSG_IS_NOT_DIRECTORY = "msgIsNotDirectory";
    /**
     * keys for MultiPlatformRun class
     */
    public static final String MSG_IF_CONDITIONAL_FAILED = "msgIFConditionalFailed";
    /**
     * This is a generic warning key, the counterpart of MSG_ERROR. It sits under the
     * MultiPlatformRun banner only as a matter of placement.
     */
    public static final String MSG_WARNING= "msgWarning";
    public static final String MSG_NO_PRODUCT_CONFIG_FILE_FOUND = "msgNoProductConfigFileFound";

    /*******************
     * Keys for PatchUninstaller Class
     ******************/
    public static final String MSG_ERROR_MISSING_PROPERTY = "msgErrorMissingProperty";
    /**
     * This bare roll-back key is separate from MSG_ROLL_BACK_FAILED and MSG_ROLL_BACK_SUCCEEDED
     * near the end of the interface. Each of the three values is its own lookup.
     */
    public static final String MSG_ROLL_BACK = "msgRollBack";
    public static final String MSG_ROLL_BACK_ALL_RESTORE_AND_INSTALL_OPERATIONS = "msgRollBackAllRestoreAndInstallOperations";
    public static final String MSG_INSTALL_PATCH_FOR_PRODUCT_WITH_PATCH = "msgInstallPatchForProductWithPatch";
    public static final String MSG_INSTALL_PATCH_FOR_PRODUCT_WITH_FIXPACK = "msgInstallPatchForProductWithFixpack";
    /**
     * The value keeps the name's wording, ConsistSomeFiles, unchanged, so it can be matched by
     * converting the constant name to camel case.
     */
    public static final String MSG_ERROR_BACKUP_DIR_CONSIST_SOME_FILES = "msgErrorBackupDirConsistSomeFiles";
    public static final String MSG_INSTALLPATCH_USAGE = "msgInstallPatchUsage";
    public static final String MSG_ROLL_BACK_ALL_INSTALL_OPERATIONS = "msgRollBackAllInstallOperations";
    public static final String MSG_ROLL_BACK_ALL_BACKUP_AND_RESTORE_OPERATIONS = "msgRollBackAllBackupAndRestoreOperations";
    public static final String MSG_ROLL_BACK_PREVIOUS_FILE_TRANSFER = "msgRollBackPreviousFileTransfer";

    /*******************
     * Keys for PatchInstaller Class
     ******************/
    public static final String MSG_ERROR_PATCHING_MANIFEST = "msgErrorPatchingManifest";
    public static final String MSG_PATCH_MUST_MATCH_MAIN = "msgPatchMustMatchMain";
    public static final String MSG_INSTALL_MISSING_COMPONENT = "msgInstallMissingComponent";
    public static final String MSG_PLEASE_CONTACT = "msgPleaseContact";
    public static final String MSG_PLEASE_CONTACT_TO_FIX = "msgPleaseContactToFix";

    public static final String MSG_INSTALL_FAILED = "msgInstallFailed";
    public static final String MSG_UNINSTALL_FAILED= "msgUninstallFailed";
    /**
     * The values of this key and MSG_UNINSTALL_SUCCEEDED spell Succeded while the constant names
     * spell SUCCEEDED. The value's spelling is the one an entry must use.
     */
    public static final String MSG_INSTALL_SUCCEEDED= "msgInstallSucceded";
    public static final String MSG_UNINSTALL_SUCCEEDED = "msgUninstallSucceded";
    public static final String MSG_INSTALL_MODE= "msgInstallMode";
    public static final String MSG_UNINSTALL_MODE= "msgUninstallMode";

    public static final String MSG_PREV_PATCH_RESTORATION_FAILED = "msgPrevPatchRestorationFailed";
    public static final String MSG_PATCH_DIRECTORY_CORRUPT = "msgPatchDirectoryCorrupt";
    public static final String MSG_CANNOT_FIND_PRODUCT_DIRECTORY = "msgCannotFindProductDirectory";
    public static final String MSG_PATCH_UNPACKED_WRONG_PLACE = "msgPatchUnpackedWrongPlace";
    /**
     * The three Restor keys keep that shortened word in both name and value. Their Succeded value
     * follows the same spelling as the install and uninstall success keys.
     */
    public static final String MSG_RESTOR_PREVIOUS_PATCH_FILES_START = "msgRestorPreviousPatchFilesStart";
    public static final String MSG_RESTOR_PREVIOUS_PATCH_FILES_SUCCEDED = "msgRestorPreviousPatchFilesSucceded";
    public static final String MSG_RESTOR_PREVIOUS_PATCH_FILES_FAILED = "msgRestorPreviousPatchFilesFailed";
    /**
     * Values in this group write FixPack with a capital P, while
     * MSG_INSTALL_PATCH_FOR_PRODUCT_WITH_FIXPACK and the PatchPreprocessor keys write Fixpack.
     * Because matching is exact, the casing must be kept per key.
     */
    public static final String MSG_FIXPACK_NOT_INSTALLED = "msgFixPackNotInstalled";
    public static final String MSG_PATCH_NOT_INSTALLED = "msgPatchNotInstalled";
    public static final String MSG_FIXPACK_NOT_RECENT = "msgFixPackNotRecent";
    public static final String MSG_PATCH_NOT_RECENT = "msgPatchNotRecent";
    public static final String MSG_SEE_PATCH_README = "msgSeePatchReadme";
    public static final String MSG_BACKUP_PREVIOUS_PATCH_START = "msgBackupPreviousPatchStart";
    /**
     * Unlike the three Succeded values above, this value spells Succeeded in full, so no single
     * spelling can be assumed across success keys.
     */
    public static final String MSG_BACKUP_PREVIOUS_PATCH_SUCCEDED = "msgBackupPreviousPatchSucceeded";
    /**
     * The value ends in a lowercase failed (msgBackupPreviousPatchfailed), unlike the capitalised
     * Failed in MSG_RESTOR_PREVIOUS_PATCH_FILES_FAILED.
     */
    public static final String MSG_BACKUP_PREVIOUS_PATCH_FAILED = "msgBackupPreviousPatchfailed";
    public static final String MSG_UNABLE_TO_REMOVE = "msgUnableToRemove";

    /*********************
     * CPortHelper
     */
    public static final String MSG_PRODUCT_BUILD_INFORMATION_MISSING = "msgProductBuildInformationMissing";
    public static final String MSG_INCORRECT_LOCATION = "msgIncorrectLocation";
    public static final String MSG_UPDATING_MANIFEST_FILES = "msgUpdatingManifestFiles";

    public static final String MSG_UNINSTALL_FIXPACK_TO_INSTALL_FIXPACK = "msgUninstallFixPackToInstallFixPack";
    public static final String MSG_UNINSTALL_FIXPACK_TO_INSTALL_PATCH = "msgUninstallFixPackToInstallPatch";
    public static final String MSG_FIXPACK_ALREADY_INSTALLED = "msgFixPackAlreadyInstalled";
    public static final String MSG_PATCH_ALREADY_INSTALLED = "msgPatchAlreadyInstalled";
    /**
     * This NEWER key and the MORE_RECENT and PREVIOUS variants below are six distinct values, one
     * each for fix pack and patch. Choosing among them selects separate texts.
     */
    public static final String MSG_NEWER_FIXPACK_ALREADY_INSTALLED = "msgNewerFixPackAlreadyInstalled";
    public static final String MSG_NEWER_PATCH_ALREADY_INSTALLED = "msgNewerPatchAlreadyInstalled";
    public static final String MSG_MORE_RECENT_FIXPACK_ALREADY_INSTALLED = "msgMoreRecentFixPackAlreadyInstalled";
    public static final String MSG_MORE_RECENT_PATCH_ALREADY_INSTALLED = "msgMoreRecentPatchAlreadyInstalled";
    public static final String MSG_PREVIOUS_FIXPACK_ALREADY_INSTALLED = "msgPreviousFixPackAlreadyInstalled";
    public static final String MSG_PREVIOUS_PATCH_ALREADY_INSTALLED = "msgPreviousPatchAlreadyInstalled";

    /**
     * The value keeps ATG in upper case inside the camel-case string, exactly as the constant name
     * does.
     */
    public static final String MSG_PROBLEM_GETTING_ATG_PRODUCT_VERSION = "msgProblemGettingATGProductVersion";
    public static final String MSG_IS_FIXPACK_FOR_BUILDS = "msgIsFixPackForBuilds";
    public static final String MSG_IS_PATCH_FOR_BUILDS = "msgIsPatchForBuilds";
    public static final String MSG_BUILD = "msgBuild";
    public static final String MSG_BUILD_UPGRADE_PATCH = "msgBuildUpgradePatch";
    public static final String MSG_BUILD_PATCHED_WITH = "msgBuildPatchedWith";
    public static final String MSG_BUILD_UPGRADE_PATCH_PATCHED_WITH = "msgBuildUpgradePatchPatchedWith";
    public static final String MSG_ATTEMPT_PATCH_BUILD = "msgAttemptPatchBuild";
    public static final String MSG_ATTEMPT_PATCH_BUILD_WITH = "msgAttemptPatchBuildWith";
    public static final String MSG_ATTEMPT_PATCH_DYNAMO_BUILD = "msgAttemptPatchDynamoBuild";
    public static final String MSG_ATTEMPT_PATCH_DYNAMO_BUILD_WITH = "msgAttemptPatchDynamoBuildWith";
    public static final String MSG_PRODUCT_NOT_FOUND = "msgProductNotFound";


    /*
     * Keys for ProductHelper
     */
    public static final String MSG_INSTALL_PATCH_PRODUCT_INFO = "msgInstallPatchProductInfo";
    public static final String MSG_PATCH_BUILD = "msgPatchBuild";
    public static final String MSG_PATCH_CHANGE = "msgPatchChange";
    public static final String MSG_MODIFIED_CLASS = "msgModifiedClass";
    public static final String MSG_SOURCE_DIRECTORY = "msgSourceDirectory";
    public static final String MSG_REMOVED_FILES = "msgRemovedFiles";
    public static final String MSG_DELETED_CLASS = "msgDeletedClass";
    public static final String MSG_UPDATED_FILES = "msgUpdatedFiles";
    public static final String MSG_RESTORE_FILES = "msgRestoreFiles";
    public static final String MSG_ATTRIBUTE_MISSING = "msgAttributeMissing";
    public static final String MSG_ELEMENT_MISSING = "msgElementMissing";

    /*
     * Keys for the J2EEDeployRule
     */
    public static final String MSG_J2EE_DEPLOY_RULE_FAILED = "msgJ2EEDeployRuleFailed";
    public static final String MSG_J2EE_DEPLOY_RULE_FAILED_NEED_ARG = "msgJ2EEDeployRuleFailedNeedArg";
    public static final String MSG_J2EE_DEPLOY_RULE_FAILED_APPSERVER = "msgJ2EEDeployRuleFailedAppserver";
    public static final String MSG_APPSERVER_MUST_BE_SET = "msgAppserverMustBeSet";
    /**
     * The value spells Plaform where the constant name says PLATFORM. The same spelling recurs in
     * the six Running and Printing platform-rule keys further down.
     */
    public static final String MSG_PLATFORM_MUST_BE = "msgPlaformMustBe";
    public static final String MSG_NO_J2EE_DEPLOY_REQUESTED = "msgNoJ2EEDeployRequested";
    public static final String MSG_RETURN_CODE = "msgReturnCode";
    public static final String MSG_ERROR_DEPLOYING = "msgErrorDeploying";
    public static final String MSG_ERROR_READING_PROCESS_OUTPUT = "msgErrorReadingProcessOutput";
    public static final String MSG_DEPLOY_COMMAND_IS ="msgDeployCommandIs";

    /*
     * Keys for PatchInstall
     */
    public static final String MSG_PATCH_ERROR = "msgPatchError";
    public static final String MSG_BACKUP_ERROR = "msgBackupError";
    public static final String MSG_FILE_RESTORE_ERROR = "msgFileRestoreError";
    public static final String MSG_ROLLING_BACK_SUCC_FILE_TRANSFERS = "msgRollingBackSuccFileTransfers";
    public static final String MSG_CANNOT_REMOVE_DIRECTORY = "msgCannotRemoveDirectory";
    public static final String MSG_FAILED_REMOVE_EMPTY_MODULE_DIR = "msgFailedRemoveEmptyModuleDir";
    public static final String MSG_RUNNING_COMMAND = "msgRunningCommand";
    public static final String MSG_JARDIFF_COMMAND_FAILED = "msgJardiffCommandFailed";
    public static final String MSG_JARDIFF_IO_ERROR = "msgJardiffIOError";
    public static final String MSG_JARDIFF_INTERRUPTED = "msgJardiffInterrupted";
    public static final String MSG_EXIT_STATUS = "msgExitStatus";
    /*
     * Keys for JarDiffer
     */
    public static final String MSG_PROBLEM_READING_FILE = "msgProblemReadingFile";
    public static final String MSG_PROBLEM_CLOSING_FILE = "msgProblemClosingFile";
    public static final String MSG_PROBLEM_IN_JAR_FILE = "msgProblemInJarFile";
    public static final String MSG_ERROR_WRITING_JAR_FILE = "msgErrorWritingJarFile";
    public static final String MSG_ERROR_WRITING_FILE = "msgErrorWritingFile";
    public static final String MSG_UNSUPPORTED_OBJECT_TYPE = "msgUnsupportedObjectType";
    public static final String MSG_BAD_ENTRY = "msgBadEntry";
    public static final String MSG_ZERO_JAR_FILE = "msgZeroJarFile";
    public static final String MSG_UNRECOGNIZED_JVM_VERSION = "msgUnrecognizedJVMVersion";
    public static final String MSG_INCORRECT_NUMBER_FORMAT = "msgIncorrectNumberFormat";
    public static final String MSG_DIR_CREATION_FAILURE = "msgDirCreationFailure";

    /*
     * Keys for BackupManagerImpl
     */
    public static final String MSG_WAS_REMOVED = "msgWasRemoved";
    public static final String MSG_WAS_NOT_REMOVED = "msgWasNotRemoved";
    public static final String MSG_WAS_UPDATED = "msgWasUpdated";
    public static final String MSG_WAS_NOT_UPDATED = "msgWasNotUpdated";
    public static final String MSG_WAS_RESTORED = "msgWasRestored";
    public static final String MSG_WAS_NOT_RESTORED = "msgWasNotRestored";
    public static final String MSG_WAS_NOT_BACKED_UP = "msgWasNotBackedUp";
    public static final String MSG_NO_READ_PERMISSIONS_SOURCE_FILE = "msgNoReadPermissionsSourceFile";
    public static final String MSG_NO_WRITE_PERMISSIONS_DEST_FILE = "msgNoWritePermissionsDestFile";
    public static final String MSG_NO_WRITE_PERMISSIONS_BACKUP_FILE = "msgNoWritePermissionsBackupFile";
    public static final String MSG_COULD_NOT_BE_DELETED = "msgCouldNotBeDeleted";
    public static final String MSG_COULD_NOT_BE_RESTORED = "msgCouldNotBeRestored";

    /*
     * Keys for FileTransferImpl
     */
    public static final String MSG_FILE_TRANSFER_FAILURE = "msgFileTransferFailure";
    public static final String MSG_FILE_TRANSFER_SUCCESS = "msgFileTransferSuccess";
    public static final String MSG_ERROR_REMOVING_EMPTY_FOLDERS = "msgErrorRemovingEmptyFolders";
    public static final String MSG_WAS_SCHEDULED_TO_REMOVE = "msgWasScheduledToRemove";
    public static final String MSG_NEW_FILE_NOT_REMOVED = "msgNewFileNotRemoved";
    public static final String MSG_NEW_FILE_REMOVED = "msgNewFileRemoved";
    public static final String MSG_REST_DEST_FILE = "msgRestDestFile";
    public static final String MSG_REMOVE_DEST_FILE = "msgRemoveDestFile";
    public static final String MSG_REST_DEST_FILE_FROM = "msgRestDestFileFrom";
    public static final String MSG_COPY_TO_BACKUP_FILE = "msgCopyToBackupFile";

    /**
     * Keys for DataXmlReader
     */
    public static final String MSG_EMPTY_ELEMENT = "msgEmptyElement";
    /**
     * This key is distinct from MSG_ELEMENT_MISSING in the ProductHelper group and from
     * MSG_MISSING_ELEMENT_AT_ROOT below. Each value orders its words differently and names its own
     * entry.
     */
    public static final String MSG_MISSING_ELEMENT = "msgMissingElement";
    public static final String MSG_MISSING_ELEMENT_IN = "msgMissingElementIn";
    public static final String MSG_ELEMENT_MALFORMED = "msgElementMalformed";
    public static final String MSG_ATTR_MISSING_FOR_ELEMENT = "msgAttrMissingForElement";
    public static final String MSG_ELEMENT_MISSING_FOR_ELEMENT = "msgElementMissingForElement";
    public static final String MSG_WRONG_DOCUMENT = "msgWrongDocument";
    public static final String MSG_ROOT_ELEMENT_NOT_INITIALIZED = "msgRootElementNotInitialized";
    public static final String MSG_ERROR_READING_CRITICAL_FILE = "msgErrorReadingCriticalFile";
    public static final String MSG_COULD_NOT_READ_CRITICAL_FILE = "msgCouldNotReadCriticalFile";
    /**
     * This key differs from MSG_ERROR_READING_CONFIG_XML_FILE only by the missing xml segment, so
     * the two are independent lookups.
     */
    public static final String MSG_ERROR_READING_CONFIG_FILE = "msgErrorReadingConfigFile";
    public static final String MSG_COULD_NOT_READ_CONFIG_FILE = "msgCouldNotReadConfigFile";
    public static final String MSG_CANNOT_FIND_PATCH_CONFIG_FILE = "msgCannotFindPatchConfigFile";
    public static final String MSG_MODULE_NOT_INSTALLED_AND_PATCHED = "msgModuleNotInstalledAndPatched";
    public static final String MSG_REPORT_MISSING_COMPONENTS = "msgReportMissingComponents";

    /*
     * Keys for AbstractPlatformRuleRunner
     */
    public static final String MSG_PREPROCESSOR_FAILED = "msgPreprocessorFailed";

    /*
     * Keys for PatchPreprocessor
     */
    public static final String MSG_CHECKING_PREV_FIXPACK_TO_UNINSTALL = "msgCheckingPrevFixpackToUninstall";
    public static final String MSG_NO_FIXPACK_FOUND_TO_UNINSTALL = "msgNoFixpackFoundToUninstall";
    /**
     * The value ends in Uninstalled, while the constant name ends in UNINSTALL.
     */
    public static final String MSG_PREV_FIXPACK_WILL_BE_UNINSTALL = "msgPrevFixpackWillBeUninstalled";
    public static final String MSG_UNINSTALL_COMMAND_FAILED_WITH_CODE =
        "msgUninstallCommandFailedWithCode";
    public static final String MSG_UNINSTALL_COMMAND_IO_ERROR = "msgUninstallCommandIOError";
    public static final String MSG_UNINSTALL_COMMAND_INTERRUPTED = "msgUninstallCommandInterrupted";
    public static final String MSG_INSTALL_COMMAND_FAILED_WITH_CODE =
        "msgInstallCommandFailedWithCode";
    public static final String MSG_INSTALL_COMMAND_IO_ERROR = "msgInstallCommandIOError";
    public static final String MSG_INSTALL_COMMAND_INTERRUPTED = "msgInstallCommandInterrupted";
    public static final String MSG_PREV_AUTO_UNINS_FIXPACK_WILL_BE_REINS =
        "msgPrevAutoUninsFixpackWillBeReins";
    /**
     * This key is separate from MSG_PREPROCESSOR_FAILED in the group above. The values differ in
     * both the Patch prefix and the final word.
     */
    public static final String MSG_PATCH_PREPROCESSOR_ERROR = "msgPatchPreprocessorError";

    /*
     * PatchReporter
     */
    public static final String MSG_PATCH_REPORTER_MUST_BE_INITIALIZED =
        "msgPatchReporterMustBeInitialized";
    public static final String MSG_COULD_NOT_UPDATE_PATCH_LOGFILE =
        "msgCouldNotUpdatePatchLogfile";
    public static final String MSG_STATUS = "msgStatus";

    /*
     * JAR file patch support
     */
    public static final String MSG_CANT_OPEN = "msgCantOpen";
    public static final String MSG_RUNNING_CONFIGURATION_RULES =
        "msgRunningConfigurationRules";
    public static final String MSG_NO_CONFIGURATION_NECESSARY =
        "msgNoConfigurationNecessary";
    public static final String MSG_NOT_FOUND_OR_CANNOT_BE_READ =
        "msgNotFoundOrCannotBeRead";
    public static final String MSG_SPECIFY_ABS_PATH = "msgSpecifyAbsPath";
    /**
     * Here and in the five other Running or Printing platform-rule values below, the word is
     * spelled Plaform. Each entry must use that spelling to be found.
     */
    public static final String MSG_RUNNING_ALL_PLATFORM_RULES =
        "msgRunningAllPlaformRules";
    public static final String MSG_RUNNING_UNIX_PLATFORM_RULES =
        "msgRunningUNIXPlaformRules";
    public static final String MSG_RUNNING_WIN32_PLATFORM_RULES =
        "msgRunningWin32PlaformRules";
    public static final String MSG_PRODUCT_NAME_VERSION =
        "msgProductNameVersion";
    public static final String MSG_PRINTING_ALL_PLATFORM_RULES =
        "msgPrintingAllPlaformRules";
    public static final String MSG_PRINTING_UNIX_PLATFORM_RULES =
        "msgPrintingUNIXPlaformRules";
    public static final String MSG_PRINTING_WIN32_PLATFORM_RULES =
        "msgPrintingWin32PlaformRules";
    /**
     * The value uses the plural Rules (msgNoRulesToRun), while the constant name says RULE.
     */
    public static final String MSG_NO_RULE_TO_RUN = "msgNoRulesToRun";
    public static final String MSG_CURRENT_PLATFORM_NOT_SUPPORTED =
        "msgCurrentPlatformNotSupported";
    public static final String MSG_RULE_FAILED = "msgRuleFailed";
    public static final String MSG_DONE_RUNNING_RULES = "msgDoneRunningRules";
    public static final String MSG_PRODUCT_NAME = "msgProductName";
    public static final String MSG_PRODUCT_VERSION = "msgProductVersion";
    public static final String MSG_MODULE = "msgModule";
    public static final String MSG_NO_PRODUCT_MAPPING = "msgNoProductMapping";
    public static final String MSG_NO_MODULE_MAPPING = "msgNoModuleMapping";
    public static final String MSG_CHECKING_CONFIGURATION =
        "msgCheckingConfiguration";
    public static final String MSG_RULE_NOT_IMPLEMENTED =
        "msgRuleNotImplemented";
    public static final String MSG_PLATFORM = "msgPlatform";
    public static final String MSG_APP_SERVER = "msgAppServer";
    public static final String MSG_SKIPPING_RULE = "msgSkippingRule";
    public static final String MSG_IF_CONDITIONAL_ENCOUNTERED =
        "msgIfConditionalEncountered";
    public static final String MSG_IF_SUCCEEDED = "msgIfSucceeded";
    public static final String MSG_PROBLEM_WITH = "msgProblemWith";
    public static final String MSG_SHORTCUT_RULE_FAILED = "msgShortcutRuleFailed";
    public static final String MSG_CONFIG_FILE_NOT_FOUND = "msgConfigFileNotFound";
    public static final String MSG_SYSTEM_ENV_KEY_NOT_FOUND = "msgConfigFileNotFound";
    public static final String MSG_ERROR_UPDATING_JAR_FILE = "msgErrorUpdatingJarFile";
    public static final String MSG_DUPLICATE_ENTRY = "msgDuplicateEntry";
    /**
     * The value is msgRemoveEntry, without the d that the constant name REMOVED carries.
     */
    public static final String MSG_REMOVED_ENTRY = "msgRemoveEntry";
    public static final String MSG_UPDATE_ENTRY_WITH = "msgUpdateEntryWith";
    public static final String MSG_ENTRY_DELETED = "msgEntryDeleted";
    public static final String MSG_ENTRY_NOT_FOUND = "msgEntryNotFound";
    public static final String MSG_ERROR_ADDING_JAR_ENTRY = "msgErrorAddingJarEntry";
    public static final String MSG_ADD_ENTRY = "msgAddEntry";
    public static final String MSG_PLEASE_READ_PATCH_README = "msgPleaseReadPatchReadme";
    public static final String MSG_ENCODING_NOT_SUPPORTED = "msgEncodingNotSupported";
    public static final String MSG_ERROR_ACCESSING_XML_FILE = "msgErrorAccessingXMLFile";
    public static final String MSG_ERROR_ACCESSING_CONFIG_FILE = "msgErrorAccessingConfigFile";
    public static final String MSG_MISSING_ELEMENT_AT_ROOT = "msgMissingElementAtRoot";
    public static final String MSG_MORE_ONE_ELEMENT_AT_ROOT = "msgMoreOneElementAtRoot";
    public static final String MSG_MORE_ONE_ELEMENT = "msgMoreOneElement";

    /**
     * The value capitalises each word of GetLocalizedString, which the all-caps constant name
     * cannot show, so copy the value rather than rebuilding it from the name.
     */
    public static final String MSG_GETLOCALIZEDSTRING_USAGE = "msgGetLocalizedStringUsage";
    public static final String MSG_DEFAULT_YES_NO_PROMPT = "msgDefaultYesNoPrompt";
    public static final String MSG_DEFAULT_RETRY_PROMPT = "msgDefaultRetryPrompt";
    public static final String MSG_CONSOLE_YES_NO_PROMPT = "msgConsoleYesNoPrompt";
    public static final String MSG_SHUTDOWN_DYNAMO = "msgShutdownDynamo";
    public static final String MSG_PITH_PROMPT = "msgPithPrompt";
    public static final String MSG_INSTALL_WEBSPHERE_NOTIFICATION = "msgInstallWebsphereNotification";
    public static final String MSG_UNINSTALL_WEBSPHERE_NOTIFICATION = "msgUninstallWebsphereNotification";
    public static final String MSG_RESTORED_PATCH_RULES = "msgRestoredPatchRules";
    
    public static final String MSG_STOP_SEARCH_ENGINE = "msgStopSearchEngine";
    public static final String MSG_WRONG_JVM_VERSION = "msgWrongJVMVersion";
    public static final String MSG_PROBLEM_DETECT_JVM_BIT ="msgProblemDetectJVMBit";
    public static final String MSG_SEARCH_PATCH_SUPPORT_PLATFORM ="msgSearchPatchSupportPlatform";
    public static final String MSG_RECREATE_PATCH_CONFIGURATION_FILE ="msgRecreatePatchConfigurationFile";
    public static final String MSG_ATG_READY_FOR_PATCHING ="msgATGReadyForPatching";
    /**
     * The value spells Confix where the constant name says CONFIG, so the entry is keyed
     * msgProblemCreatingConfixFile.
     */
    public static final String MSG_PROBLEM_CREATING_CONFIG_FILE = "msgProblemCreatingConfixFile";
    public static final String MSG_ENTER_Y_N ="msgEnterYN";
    public static final String MSG_PATCH_UNINSTALL_CANCELED ="msgPatchUninstallCanceled";
    public static final String MSG_SEARCH_PATCH_LANG_SUPPORT ="msgSearchPatchLangSupport";
    public static final String MSG_SEARCH_PATCH_LANG_CODE = "msgSearchPatchLangCode";
    public static final String MSG_SEARCH_PATCH_PLEASE_CHOOSE ="msgSearchPatchPleaseChoose";
    public static final String MSG_JAVA_HOME_ERROR = "msgJavaHomeError";
    public static final String MSG_WRONG_LOCATION = "msgWrongLocation";
    public static final String MSG_LOCATION_TO_USE = "msgLocationToUse";
    /**
     * This key and its pre-install, post-install and fail counterparts below spell Sucessful the
     * same way in both name and value.
     */
    public static final String MSG_POST_INSTALL_ROLL_BACK_SUCESSFUL = "msgPostInstallRollBackSucessful";
    public static final String MSG_PRE_INSTALL_ROLL_BACK_SUCESSFUL = "msgPreInstallRollBackSucessful";
    public static final String MSG_RUN_TO_UNINSTALL = "msgRunToUninstall";
    public static final String MSG_POST_INSTALL_ROLL_BACK_FAIL = "msgPostInstallRollBackFail"; 
    public static final String MSG_PRE_INSTALL_ROLL_BACK_FAIL = "msgPreInstallRollBackFail";
    public static final String MSG_PLEASE_CONTACT_TECH_SUPPORT = "msgPleaseContactTechSupport";
    public static final String MSG_PLEASE_CONFIRM = "msgPleaseConfirm";
    public static final String MSG_PLEASE_ENTER = "msgPleaseEnter";
    public static final String MSG_PROBLEM_RUNNING_POST_INSTALL ="msgProblemRunningPostInstall";
    public static final String MSG_ROLL_BACK_FAILED = "msgRollBackFailed";
    public static final String MSG_ROLL_BACK_SUCCEEDED ="msgRollBackSucceeded";
    /**
     * A new key can go anywhere in the interface, because placement and banners don't affect
     * lookups. Give it a value no other constant here uses, so that its message stays separate.
     */
    public static final String MSG_PATCH_NOT_UNINSTALL ="msgPatchNotUninstall";

}
