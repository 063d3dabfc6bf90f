package com.elnefen.capacitor.core.network;

public class BackendUrls {

  /**
   * Any env other than prod or test yields an empty string; a null env throws.
   */
  public static String getAssistantUrl(final String env) {
    switch (env) {
      case "prod":
        return "https://assistant.example";
      case "test":
        return "https://assistant-test.example";
    }
    return "";
  }
}
