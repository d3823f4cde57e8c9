/*
 * Holds one list entry as eleven public String fields: id, title, description, four URLs and four
 * button titles. The no-arg constructor sets every field to an empty string, and the full
 * constructor copies its eleven arguments in order. Accessors exist only for id, title,
 * description and the first URL.
 */
package com.ralravel.mp3.zingmp3.downloader;

public class Model {

     public String mTitle,mDesc, mId,Url1 ,Url2,Url3, Url4,btn1title,btn2title,btn3title,btn4title;

    /**
     * Uses empty strings rather than nulls, so a Model built this way never returns null from its
     * getters.
     */
    public Model(){

        mId = "";
        mTitle = "";
        mDesc = "";
        Url1 = "";
        Url2 = "";
        Url3 = "";
        Url4 = "";
        btn1title="";
        btn2title="";
        btn3title="";
        btn4title="";
    }

    /**
     * Arguments are assigned in declaration order: mUrl1 to mUrl4 go to Url1 to Url4.
     */
    public Model(String mId, String mTitle,String mDesc,String mUrl1
           ,String mUrl2 ,String mUrl3,String mUrl4 ,String btn1title,String btn2title,String btn3title,String btn4title ) {
        this.mId = mId;
        this.mTitle = mTitle;
        this.mDesc=mDesc;
        this.Url1 = mUrl1;
        this.Url2 = mUrl2;
        this.Url3 = mUrl3;
        this.Url4 = mUrl4;
        this.btn1title=btn1title;
        this.btn2title=btn2title;
        this.btn3title=btn3title;
        this.btn4title=btn4title;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    /**
     * The mUrl accessors read and write Url1; there is no field of that name.
     */
    public String getmUrl() {
        return Url1;
    }

    public void setmUrl(String mUrl) {
        this.Url1 = mUrl;
    }
}
