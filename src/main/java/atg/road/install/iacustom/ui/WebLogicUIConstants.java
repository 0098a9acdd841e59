package atg.road.install.iacustom.ui;

/**
 * Implemented by the WebLogic panel and console, whose resource keys, written out in full,
 * share the _ia.WEBLOGICUI prefix.
 */
public interface WebLogicUIConstants
{
}
