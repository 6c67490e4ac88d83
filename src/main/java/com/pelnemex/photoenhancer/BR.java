/*
 * Integer ids of the bindable variables, in alphabetical order. setVariable and
 * notifyPropertyChanged take these ids; the bottom login binding, for example, treats 1 as
 * clickListener.
 */
package com.pelnemex.photoenhancer;

public class BR {
  /**
   * 0 stands for every property at once.
   */
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int email = 2;

  public static final int feedbackViewModel = 3;

  public static final int fixType = 4;

  public static final int isChina = 5;

  public static final int isFunctionAvailable = 6;

  public static final int isLogin = 7;

  public static final int isOversea = 8;

  public static final int isProcessing = 9;

  public static final int loginType = 10;

  public static final int viewEnabled = 11;

  public static final int viewModel = 12;

  public static final int vm = 13;
}
