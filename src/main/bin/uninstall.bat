@echo off
rem Uninstalls the patch this bin folder belongs to, runs the uninstall rules
rem and reinstalls a fix pack that the install took away.
cd /d "%~dp0.."
set JAVA=java
if defined JAVA_HOME set JAVA=%JAVA_HOME%\bin\java
goto :prompt
:prompt
set /p ANSWER=Uninstall this patch? (y/n) 
if /i not "%ANSWER%"=="y" exit /B 1
:invoke
"%JAVA%" -cp "lib\*" atg.road.patchinstall.InstallPatch --uninstall
if errorlevel 1 goto :end
"%JAVA%" -cp "lib\*" atg.road.patchinstall.PostInstall config\uninstall_PITH.properties
if errorlevel 1 goto :end
if not defined NO_FIXPACK_REINSTALL "%JAVA%" -cp "lib\*" atg.road.patchinstall.PatchPreprocessor reinstall
:end
exit /B %ERRORLEVEL%
