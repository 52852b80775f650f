/*
 * Holds the title, icon resource and click callback for an extra entry that the share dialog
 * appends after its operation items; the callback receives the item itself.
 */
package com.tencent.share.ui;

public class CustomShareItem {

  public String title;
  public int iconRes;
  public int extraRes;
  public CustomItemClickListener clickListener;

  public CustomShareItem(String title, int iconRes, int extraRes, CustomItemClickListener clickListener) {
    this.title = title;
    this.iconRes = iconRes;
    this.extraRes = extraRes;
    this.clickListener = clickListener;
  }

  public interface CustomItemClickListener {
    void onClick(CustomShareItem item);
  }

}
