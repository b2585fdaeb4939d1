/*
 * Serializable article record with public fields for id, two images, title, description and link,
 * plus view_num and ding kept as strings.
 */
package com.ixdario.videobar.bean;

import java.io.Serializable;

public class ArticleInfo implements Serializable{
    public int id;
    public String img;
    public String small;
    public String title;
    public String describe;
    public String url;
    public String view_num;
    public String ding;
}
