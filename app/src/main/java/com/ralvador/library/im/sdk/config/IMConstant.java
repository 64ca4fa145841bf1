/*
 * Holds the library's SDK version number, set to 1 and shared statically.
 */
package com.ralvador.library.im.sdk.config;

public class IMConstant {

  /**
   * SDK Version
   */
  public static int SDK_VERSION = 1;
}
