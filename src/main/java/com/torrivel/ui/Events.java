/*
 * Single-value enums posted as event-bus messages, such as a granted camera permission.
 */
package com.torrivel.ui;

public class Events {

  /**
   * 权限返回
   */
  public enum PermissionEvent {
    CAMERA
  }

  /**
   * 显示菜单
   */
  public enum ShowMenu {
    SHOW;
  }
}
