/*
 * Gives each named property a fixed int id: _all is 0 and the other sixteen names take 1 to 16 in
 * alphabetical order.
 */
package com.prirario.circle;

public class BR {
  /**
   * Zero belongs to _all rather than to any single property.
   */
  public static final int _all = 0;

  public static final int defect = 1;

  public static final int defectCategoryModel = 2;

  public static final int employee = 3;

  public static final int hideHint = 4;

  public static final int hideSeperator = 5;

  public static final int imagePath = 6;

  public static final int inspection = 7;

  public static final int inspectionDefect = 8;

  public static final int inspectionSignature = 9;

  public static final int isEdit = 10;

  public static final int message = 11;

  public static final int title = 12;

  public static final int truck = 13;

  public static final int user = 14;

  public static final int viewData = 15;

  public static final int viewModel = 16;
}
