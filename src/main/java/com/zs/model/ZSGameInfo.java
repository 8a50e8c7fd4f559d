/*
 * Serializable game entry carried between screens as the game_info Intent extra, filled from JSON
 * with matching keys.
 */
package com.zs.model;

import java.io.Serializable;

public class ZSGameInfo implements Serializable {

    public String name;
    public String icon;
    public String h5Url;
    // 1 = portrait, otherwise landscape
    public int orientation;
    public String downUrl;
    public String pkgName;
}
