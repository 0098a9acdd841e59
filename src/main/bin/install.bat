@echo off
rem Installs the patch this bin folder belongs to: the pre-install step, the
rem install itself and the post-install rules, run from the patch folder.
cd /d "%~dp0.."
set JAVA=java
if defined JAVA_HOME set JAVA=%JAVA_HOME%\bin\java
goto :prompt
:prompt
set /p ANSWER=Install this patch? (y/n) 
if /i not "%ANSWER%"=="y" exit /B 1
:invoke
"%JAVA%" -cp "lib\*" atg.road.patchinstall.PatchPreprocessor
if errorlevel 1 goto :end
"%JAVA%" -cp "lib\*" atg.road.patchinstall.InstallPatch --install
if errorlevel 1 goto :end
"%JAVA%" -cp "lib\*" atg.road.patchinstall.PostInstall config\PITH.properties
:end
exit /B %ERRORLEVEL%
