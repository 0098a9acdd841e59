// Stand-in for the installer-builder host's PreviousRequestException, part of a program that can't
// be had.
package com.zerog.ia.api.pub;

/**
 * Thrown by a console panel to go back to the previous step.
 */
public class PreviousRequestException extends Exception
{
}
