/*
 * Video record filled from JSON by fastjson, with each JSON key mapped to a field through
 * @JSONField. Identity rests on the string id alone, so two records with the same id are equal in
 * sets and maps whatever their other fields hold.
 */
package com.ixdario.videobar.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {
    @JSONField(name = "ishot")
    public boolean isHot;
    @JSONField(name = "main_img")
    public List<String> mainImg;
    @JSONField(name = "view")
    public String view;
    @JSONField(name = "created_at")
    public long createdAt;
    @JSONField(name = "author")
    public String author;
    @JSONField(name = "sort")
    public int sort;
    @JSONField(name = "video_src")
    public String videoSrc;
    @JSONField(name = "isvip")
    public boolean isVip;
    @JSONField(name = "updated_at")
    public long updatedAt;
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "free_time")
    public int freeTime;
    /**
     * Starts as true, so a record parsed from JSON with no is_favorite key keeps true.
     */
    @JSONField(name = "is_favorite")
    public boolean isFavorite = true;


    /**
     * Compares ids only, and both equals and hashCode dereference id, so id must be set before a
     * record is compared or stored in a hash collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfo videoInfo = (VideoInfo) o;

        return id.equals(videoInfo.id);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same id, keeping equal records in the same bucket.
        return id.hashCode();
    }
}
