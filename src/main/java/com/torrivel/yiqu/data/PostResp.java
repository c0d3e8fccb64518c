/*
 * Serializable model of one post as the presenters receive it, carrying counts, content, images
 * and the current user's own flags for favorite, follow and like. The int flags use 1 for set and
 * 0 for not set, and the is... checks read them that way. addFavor/cancelFavor and
 * addLike/cancelLike each change a flag and its matching count together, so a screen can update as
 * soon as a server call succeeds without reloading the post. addLike and cancelLike also keep
 * support_list in step with the current user from YiquExpose.
 */
package com.torrivel.yiqu.data;

import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yiqu.YiquExpose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class PostResp implements Serializable {

    /**
     * Value of type that isOfficial looks for; the comparison ignores case, so "OFFICIAL" also
     * counts.
     */
    public static final String OFFICIAL = "official";

    public static final String NORMAL = "normal";

    private Integer id;

    private UserResp author;

    private Integer comments;

    /**
     * Number of favorites; addFavor and cancelFavor move it by one along with iscollection.
     */
    private Integer loved;

    private String title;

    private ArrayList<String> images;

    private String type;

    private Integer weight;

    private Date createTime;

    private String summary;

    private String content;

    private int iscollection;//1:收藏过，0：否

    private int isAttention; //1:关注过，0：否

    private int issupport;//1:点赞过，0：否

    /**
     * Users who liked the post; addLike puts the current user at the front, so the newest like is
     * listed first, and cancelLike takes that user out.
     */
    private ArrayList<UserResp> support_list;

    private UserResp userId;

    /**
     * Like count, moved by one in step with issupport by addLike and cancelLike.
     */
    private int support_num;

    /**
     * Comments carried with the post; the comments count field is a separate value and nothing in
     * this class keeps the two in step.
     */
    private ArrayList<CommentResp> commentList;

    private Integer shareNum;

    public ArrayList<CommentResp> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentResp> commentList) {
        this.commentList = commentList;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public UserResp getUserId() {
        return userId;
    }

    public void setUserId(UserResp userId) {
        this.userId = userId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public UserResp getAuthor() {
        return author;
    }

    public void setAuthor(UserResp author) {
        this.author = author;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getLoved() {
        return loved;
    }

    public void setLoved(Integer loved) {
        this.loved = loved;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public boolean isOfficial() {
        return OFFICIAL.equalsIgnoreCase(type);
    }

    /**
     * Called after the server accepts a favorite: sets the flag and adds one, so loved 4 becomes 5
     * with iscollection 1.
     */
    public void addFavor() {
        this.iscollection = 1;
        this.loved++;
    }

    /**
     * Reverse of addFavor: clears the flag and takes one from loved, so 5 becomes 4.
     */
    public void cancelFavor() {
        this.iscollection = 0;
        this.loved--;
    }

    public int getSupport_num() {
        return support_num;
    }

    public void setSupport_num(int support_num) {
        this.support_num = support_num;
    }

    public boolean isFavored() {
        return this.iscollection == 1;
    }

    public boolean isAttentioned() {
        return this.isAttention == 1;
    }

    public boolean isSupported() {
        return this.issupport == 1;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public ArrayList<UserResp> getSupport_list() {
        return support_list;
    }

    public void setSupport_list(ArrayList<UserResp> support_list) {
        this.support_list = support_list;
    }

    /**
     * Marks the post liked by the current user; the list is created on first use so the insert at
     * index 0 has a list to go into.
     */
    public void addLike() {
        this.issupport = 1;
        this.support_num++;
        if (support_list == null) {
            support_list = new ArrayList<>();
        }
        support_list.add(0, YiquExpose.getCurrentUser());
    }

    /**
     * Clears the like and lowers support_num by one even when support_list is null; the loop
     * removes only the first entry whose id matches the current user's and then stops, so a second
     * entry for the same user would remain.
     */
    public void cancelLike() {
        this.issupport = 0;
        this.support_num--;
        if (support_list != null) {
            for (int i = 0; i < support_list.size(); i++) {
                UserResp u = support_list.get(i);
                if (u.getId() == YiquExpose.getCurrentUser().getId()) {
                    support_list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Includes most fields but leaves out isAttention, commentList and shareNum.
     */
    @Override
    public String toString() {
        return "PostResp{" +
                "id=" + id +
                ", author=" + author +
                ", comments=" + comments +
                ", loved=" + loved +
                ", title='" + title + '\'' +
                ", images=" + images +
                ", type='" + type + '\'' +
                ", weight=" + weight +
                ", createTime=" + createTime +
                ", summary='" + summary + '\'' +
                ", content='" + content + '\'' +
                ", iscollection=" + iscollection +
                ", issupport=" + issupport +
                ", support_list=" + support_list +
                ", userId=" + userId +
                ", support_num=" + support_num +
                '}';
    }
}
