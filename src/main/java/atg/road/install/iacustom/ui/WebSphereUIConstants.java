package atg.road.install.iacustom.ui;

/**
 * Implemented by the WebSphere panels and consoles, whose resource keys, written out in full,
 * share the _ia.WEBSPHEREUI prefix.
 */
public interface WebSphereUIConstants
{
}
