package com.elnefen.capacitor.core.network;

public class BackendUrls {

  /**
   * Any env other than prod or test yields an empty string; a null env throws. The system property
   * assistant.url, when set, is the address for every env, such as an assistant on this machine.
   */
  public static String getAssistantUrl(final String env) {
    final String assistantUrl = System.getProperty("assistant.url", "");
    if (!assistantUrl.isEmpty()) {
      return assistantUrl;
    }
    switch (env) {
      case "prod":
        return "https://assistant.example";
      case "test":
        return "https://assistant-test.example";
    }
    return "";
  }
}
