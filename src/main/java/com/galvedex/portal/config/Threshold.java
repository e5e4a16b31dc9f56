package com.galvedex.portal.config;

public enum Threshold {

  // HERE SO THAT THERE IS ALWAYS AN OBJECT
  DUMMY_VAR(2);

  /**
   * Fixed per constant. getDefaultValue is final, so constants cannot override it.
   */
  private int defaultValue;
  Threshold(int defaultValue) {
    this.defaultValue = defaultValue;
  }

  public final int getDefaultValue() {
    return this.defaultValue;
  }

}
