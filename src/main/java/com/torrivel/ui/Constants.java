/*
 * String keys and int codes shared across screens. WebActivity uses the Keys for its Intent extras
 * and stores its menu resource id under ID.
 */
package com.torrivel.ui;

public class Constants {

  /**
   * Each key's value is its own name, so TITLE is "TITLE".
   */
  public class Keys {

    public static final String DETAIL = "DETAIL";

    /**
     * Intent|Bundle|String key for identify
     */
    public static final String ID = "ID";

    public static final String DATA = "DATA";

    public static final String INFO = "INFO";
    /**
     * Intent|Bundle|String key for Intent target
     */
    public static final String TARGET = "TARGET";
    /**
     * Intent|Bundle|String key for Arguments
     */
    public static final String ARGUMENTS = "ARGUMENTS";

    public static final String TYPE = "TYPE";

    public static final String TITLE = "TITLE";
  }

  public class Codes {

    public static final int ID = 1;

    public static final int LIST = 2;

    public static final int DETAIL = 3;
  }
}
