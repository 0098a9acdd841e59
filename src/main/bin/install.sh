#!/bin/sh
# Installs the patch this bin/ folder belongs to: the pre-install step, the
# install itself and the post-install rules, run from the patch folder.
cd "`dirname "$0"`/.." || exit 1
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
printf "Install this patch? (y/n) "
read answer
case "$answer" in y|Y) ;; *) exit 1 ;; esac
"$JAVA" -cp "lib/*" atg.road.patchinstall.PatchPreprocessor || exit $?
"$JAVA" -cp "lib/*" atg.road.patchinstall.InstallPatch --install || exit $?
"$JAVA" -cp "lib/*" atg.road.patchinstall.PostInstall config/PITH.properties || exit $?
