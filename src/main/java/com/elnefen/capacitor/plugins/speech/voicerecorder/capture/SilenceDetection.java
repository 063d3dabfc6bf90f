/*
 * Bit flags for a config: START holds back writing until activity, END lets a long silence end the
 * capture, and BOTH (3) sets both.
 */
package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

// Modifiers for detecting and cutting silence gaps
public class SilenceDetection {

  public static int NONE = 0;
  public static int START = 1;
  public static int END = 2;
  public static int BOTH = (START | END);

  static boolean cutSilentBeginning(int modifier) {
    return (modifier & START) > 0;
  }

  static boolean cutSilentEnding(int modifier) {
    return (modifier & END) > 0;
  }
}
