// Stand-in for the installer-builder host's ConsoleUtils, part of a program that can't be had. Like
// a console installer, it reads the answers from standard input and writes to standard output.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Prompts of a console installer. At the end of the input the run stops with an
 * IllegalStateException.
 */
public class ConsoleUtils
{
  private final BufferedReader mIn = new BufferedReader(new InputStreamReader(System.in));

  /** Prints a line. */
  public void wprintln(String pText)
  {
    System.out.println(pText);
  }

  /** Waits for the user to press Enter. */
  public void enterToContinue()
  {
    System.out.print("PRESS <ENTER> TO CONTINUE: ");
    readLine();
  }

  /** Asks a yes/no question until it is answered. */
  public boolean promptAndYesNoChoice(String pPrompt)
  {
    while (true) {
      System.out.print(pPrompt + " (Y/N): ");
      String answer = readLine().trim().toLowerCase();
      if (answer.equals("y") || answer.equals("yes")) {
        return true;
      }
      if (answer.equals("n") || answer.equals("no")) {
        return false;
      }
    }
  }

  /** Asks for a value. */
  public String promptAndGetValue(String pPrompt)
  {
    System.out.print(pPrompt + ": ");
    return readLine().trim();
  }

  /** Asks for a value; an empty answer takes the default. */
  public String promptAndGetValueWithDefaultValue(String pPrompt, String pDefault)
  {
    System.out.print(pPrompt + " (DEFAULT: " + pDefault + "): ");
    String answer = readLine().trim();
    return answer.equals("") ? pDefault : answer;
  }

  /** Shows numbered choices and asks for one; returns its index, from 0. */
  public int createChoiceListAndGetValue(String pPrompt, String[] pChoices)
  {
    while (true) {
      printChoices(pPrompt, pChoices, new int[0]);
      System.out.print("ENTER THE NUMBER OF YOUR CHOICE: ");
      int[] chosen = numbers(readLine(), pChoices.length);
      if (chosen != null && chosen.length == 1) {
        return chosen[0];
      }
    }
  }

  /**
   * Shows numbered choices with the given ones (numbered from 1) chosen, and asks for a comma
   * list; returns the chosen indices, from 0. An empty answer keeps the defaults.
   */
  public int[] createChoiceListAndGetMultipleValuesWithDefaults(String pPrompt, Vector pChoices, int[] pDefaults)
  {
    String[] choices = (String[]) pChoices.toArray(new String[0]);
    while (true) {
      printChoices(pPrompt, choices, pDefaults);
      System.out.print("ENTER A COMMA-SEPARATED LIST OF NUMBERS (DEFAULT: THE CHECKED ONES): ");
      String answer = readLine().trim();
      if (answer.equals("")) {
        int[] chosen = new int[pDefaults.length];
        for (int i = 0; i < chosen.length; i++) {
          chosen[i] = pDefaults[i] - 1;
        }
        return chosen;
      }
      int[] chosen = numbers(answer, choices.length);
      if (chosen != null) {
        return chosen;
      }
    }
  }

  private void printChoices(String pPrompt, String[] pChoices, int[] pChecked)
  {
    System.out.println(pPrompt);
    for (int i = 0; i < pChoices.length; i++) {
      boolean checked = false;
      for (int number : pChecked) {
        checked |= number == i + 1;
      }
      System.out.println((checked ? "  [X] " : "  [ ] ") + (i + 1) + "- " + pChoices[i]);
    }
  }

  /** The 0-based indices of a comma list of numbers from 1 to pCount, or null if it is not one. */
  private static int[] numbers(String pAnswer, int pCount)
  {
    List<Integer> chosen = new ArrayList<>();
    for (String number : pAnswer.split(",")) {
      try {
        int index = Integer.parseInt(number.trim()) - 1;
        if (index < 0 || index >= pCount) {
          return null;
        }
        chosen.add(index);
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return chosen.stream().mapToInt(Integer::intValue).toArray();
  }

  private String readLine()
  {
    try {
      String line = mIn.readLine();
      if (line == null) {
        throw new IllegalStateException("end of input");
      }
      System.out.println();
      return line;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
