#!/bin/sh
# Uninstalls the patch this bin/ folder belongs to, runs the uninstall rules
# and reinstalls a fix pack that the install took away, unless
# NO_FIXPACK_REINSTALL is set.
cd "`dirname "$0"`/.." || exit 1
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
printf "Uninstall this patch? (y/n) "
read answer
case "$answer" in y|Y) ;; *) exit 1 ;; esac
"$JAVA" -cp "lib/*" atg.road.patchinstall.InstallPatch --uninstall || exit $?
"$JAVA" -cp "lib/*" atg.road.patchinstall.PostInstall config/uninstall_PITH.properties || exit $?
[ -n "$NO_FIXPACK_REINSTALL" ] || "$JAVA" -cp "lib/*" atg.road.patchinstall.PatchPreprocessor reinstall || exit $?
