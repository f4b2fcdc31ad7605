/*
 * Holds one advertisement entry as eleven independent string properties, each with a getter that
 * returns the stored reference and a setter that replaces it. There is no constructor, default or
 * validation, so a property never set reads as null. Nothing is shared between instances and the
 * calls can come in any order.
 */
package com.torsazo.ivideo.datacore.beans;

/**
 * 广告信息加载
 */
public class BeanAdvertisementsInfos {

    /**
     * Every field starts as null; setters store the given reference unchanged, empty strings and
     * null included.
     */
    private String mId;
    private String mTitle;
    private String mType;
    /**
     * Index is held as text, so if it is compared as a string, "10" sorts before "9"; numeric
     * ordering needs parsing by the caller.
     */
    private String mIndex;
    private String mContentType;
    private String mDes;
    private String mShowUrl;
    private String mTargetUrl;
    /**
     * Duration is kept as text, not a number; a caller needing a numeric value must parse it and
     * handle null or non-numeric input itself.
     */
    private String mDuration;
    /**
     * The two skip settings are separate strings with no shared default, so setting one leaves the
     * other null.
     */
    private String mCanSkipGuest;
    private String mCanSkipMember;


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getIndex() {
        return mIndex;
    }

    public void setIndex(String index) {
        this.mIndex = index;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        this.mDes = des;
    }

    public String getShowUrl() {
        return mShowUrl;
    }

    public void setShowUrl(String showUrl) {
        this.mShowUrl = showUrl;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    public String getCanSkipGuest() {
        return mCanSkipGuest;
    }

    public void setCanSkipGuest(String canSkipGuest) {
        this.mCanSkipGuest = canSkipGuest;
    }

    public String getCanSkipMember() {
        return mCanSkipMember;
    }

    public void setCanSkipMember(String canSkipMember) {
        this.mCanSkipMember = canSkipMember;
    }
}
