/*
 * Describes one home-page column or article that can be both shown and selected. Besides content
 * fields such as title, summary, date, url, img and readNums, it carries id, columnId, action, a
 * checked flag, imgRes and loginType. Every field has a getter and a setter, so instances can be
 * filled by parsing or built and edited in code.
 */
package cn.brilelix.partybuild.data.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目/文章 (Gson), the plain twin of ArticleRealmObject.
 */
public class Article {
    private String title;
    private String content;
    private String classify;
    private String type;
    private String summary;
    private String date;
    private String url;
    private String img;
    private String action;
    private int id;
    private int columnId;
    private boolean checked;
    private String time;
    private int imgRes;
    private int readNums;
    private int loginType;

    /**
     * These four static lists are shared by all code in the process and live as long as it does.
     * Nothing here keeps them consistent, so code that moves an Article between a selected and an
     * unselected list must update both lists itself.
     */
    public static List<Article> selectedArticleList = new ArrayList<>();//已选列表
    public static List<Article> unselectedArticleList = new ArrayList<>();//未选列表
    public static List<Article> selectedArticleListSys = new ArrayList<>();//管理端已选列表
    public static List<Article> unselectedArticleListSys = new ArrayList<>();//管理端未选列表

    public Article() {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getClassify() { return classify; }
    public void setClassify(String classify) { this.classify = classify; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getColumnId() { return columnId; }
    public void setColumnId(int columnId) { this.columnId = columnId; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getImgRes() { return imgRes; }
    public void setImgRes(int imgRes) { this.imgRes = imgRes; }
    public int getReadNums() { return readNums; }
    public void setReadNums(int readNums) { this.readNums = readNums; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }

    /**
     * Prints only title, classify and type, which is enough to tell columns apart in logs without
     * dumping content.
     */
    @Override
    public String toString() {
        return "Article{title='" + title + "', classify='" + classify + "', type='" + type + "'}";
    }
}
