/*
 * Stores an article or column entry (text, links, image, read count, selection flag) as a Realm
 * row keyed by its title. Two static lists hold the selected and unselected entries for the whole
 * process, apart from the Realm data.
 */
package cn.brilelix.partybuild.data.home;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class ArticleRealmObject extends RealmObject {
    /**
     * Title is the primary key, so two articles with the same title cannot be kept as separate
     * rows, even if their id or columnId differ.
     */
    @PrimaryKey
    private String title;//标题
    private String content;//内容
    private String classify;//分类
    private String type;//类型
    private String summary;//摘要
    private String date;//日期
    private String url;//网址
    private String img;//图片地址
    private String action;//可执行事件
    private int id;
    private int columnId;//获取各种文章的唯一标识
    /**
     * checked is a persisted column, so a selection state saved through Realm comes back on the
     * next read.
     */
    private boolean checked;//是否选中
    private String time;
    /**
     * imgRes is an int, while img holds a string image address.
     */
    private int imgRes;
    private int readNums;//阅读量
    private int loginType;//登录用户类型

    /**
     * Sets only title and imgRes; every other field stays null, 0 or false until its setter is
     * called.
     */
    public ArticleRealmObject(String title, int imgRes) {
        this.title = title;
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public ArticleRealmObject() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getReadNums() {
        return readNums;
    }

    public void setReadNums(int readNums) {
        this.readNums = readNums;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Realm does not persist static fields, so these lists live only in memory and are shared by
     * every caller in the process; nothing in this class adds to or clears them.
     */
    public static List<ArticleRealmObject> selectedArticleList = new ArrayList<>();//已选列表
    public static List<ArticleRealmObject> unselectedArticleList = new ArrayList<>();//未选列表

    @Override
    public String toString() {
        // Prints only title, content, classify and type under the label Article, so two objects
        // that differ only in id, url or date print the same.
        return "Article{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", classify='" + classify + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * time is a separate string from date; neither is parsed or checked here.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
