/*
 * Banner entry for an article; toArticleInfo copies its id, title, image and url into a new
 * ArticleInfo and leaves that object's other fields at their Java defaults.
 */
package com.ixdario.videobar.bean;

import java.io.Serializable;

public class ArticleBannerInfo implements Serializable {
    public int post_id;
    public String post_title;
    public String img;
    public String url;

    public ArticleInfo toArticleInfo(){
        ArticleInfo info = new ArticleInfo();
        info.id = post_id;
        info.title = post_title;
        info.img = img;
        info.url = url;
        return info;
    }
}
