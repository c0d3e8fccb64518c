/*
 * Holds one notice message: id, title, summary and desc texts, an image and a numeric style. time
 * and date are kept as strings, not parsed dates, so any ordering or formatting by time has to
 * parse them first. toString prints all eight fields.
 */
package com.torrivel.yipai.biz.v2.resp;

public class NoticeMessageResp {

    public int id;
    public String summary;
    public String desc;
    public String time;
    public String title;
    public String date;
    public int style;
    public String img;

    @Override
    public String toString() {
        return "NoticeMessageResp{" +
                "id=" + id +
                ", summary='" + summary + '\'' +
                ", desc='" + desc + '\'' +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", style=" + style +
                ", img='" + img + '\'' +
                '}';
    }
}
