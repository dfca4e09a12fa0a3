/*
 * Keeps the stored article list in step with lists fetched elsewhere and gives callers plain
 * Article objects. The base class stores ArticleRealmObject rows, so every query converts results
 * through realmObjectToArticle and every insert converts inputs through articleToRealmObject.
 * Deletion of single articles matches on title and loginType, while list membership checks compare
 * titles only. updateRealmData reconciles a server list against the rows under one condition, and
 * showColumns builds on it to fill the selected and unselected column lists from each stored row's
 * checked flag.
 */
package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.ArticleRealmObject;
import cn.brilelix.partybuild.data.server.base.BaseServer;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleServer extends BaseServer {

    public ArticleServer() {
        super();
        Loger.d("create ArticleServer");
    }

    @Override
    public void closeRealm() {
        super.closeRealm();
        Loger.d("close ArticleServer");
    }

    /**
     * 查询所有文章
     * @return
     */
    public List<Article> queryArticlesFromRealm() {
        return queryArticlesFromRealm(new HashMap<String, Object>());
    }

    /**
     * 查询某一类型的所有文章
     * @param condition
     * @return
     */
    public List<Article> queryArticlesFromRealm(Map<String,Object> condition) {
        // Each stored row is copied into a new Article, so the returned list holds detached copies
        // and changing one does not touch the stored row.
        List<ArticleRealmObject> rootObjects = (List<ArticleRealmObject>) super.queryRealmObjectFromRealm(ArticleRealmObject.class, condition);
        List<Article> articles = new ArrayList<>();
        for (ArticleRealmObject rootObject : rootObjects) {
            articles.add(realmObjectToArticle(rootObject));
        }
        return articles;
    }

    /**
     * 增加文章
     * @param articles
     */
    public void addArticlesToRealms(List<Article> articles) {
        List<ArticleRealmObject> articleRealmObjects = new ArrayList<>();
        for(Article article : articles){
            articleRealmObjects.add(articleToRealmObject(article));
        }
        // The whole converted batch goes to the base class in one insertRealmObjects call; an
        // empty input list passes through as an empty list.
        super.insertRealmObjects(articleRealmObjects);
    }

    /**
     * 删除文章
     * @param condition
     */
    public void deleArticlesFromRealm(Map<String,Object> condition){
        super.deleRealmObjectFromRealm(ArticleRealmObject.class, condition);
    }

    /**
     * 删除文章
     * @param Articles
     */
    public void deleArticlesFromRealm(List<Article> Articles) {
        // Issues one delete per article, each built by deleArticleFromRealm from that article's
        // title and loginType.
        for (Article article : Articles) {
            deleArticleFromRealm(article);
        }
    }

    /**
     * 删除文章
     * @param article
     */
    public void deleArticleFromRealm(Article article) {
        Map<String, Object> condition = new HashMap<>();
        // The condition carries both title and loginType, the same key showColumns stamps on every
        // column, so a same-titled article stored under another loginType is not part of this
        // condition.
        condition.put("title", article.getTitle());
        condition.put("loginType", article.getLoginType());
        super.deleRealmObjectFromRealm(ArticleRealmObject.class, condition);
    }

    /**
     * 根据文章名称判断文章是否存在于list
     * @param articles
     * @param article
     * @return
     */
    public static boolean isInList(List<Article> articles, Article article) {
        for (Article root : articles) {
            // Only titles are compared, so two articles with the same title but different other
            // fields count as equal; a null article or an empty list gives false. Example: titles
            // [A, B] with article B gives true.
            if (article != null && article.getTitle().equals(root.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Article装换为ArticleRealmObject
     * @param article
     * @return
     */
    private ArticleRealmObject articleToRealmObject(Article article) {
        // Copies the same sixteen fields that realmObjectToArticle copies back, so a round trip
        // keeps them all; a field added to one converter has to be added to the other as well.
        ArticleRealmObject rootObject = new ArticleRealmObject();
        rootObject.setColumnId(article.getColumnId());
        rootObject.setUrl(article.getUrl());
        rootObject.setChecked(article.isChecked());
        rootObject.setSummary(article.getSummary());
        rootObject.setAction(article.getAction());
        rootObject.setDate(article.getDate());
        rootObject.setTime(article.getTime());
        rootObject.setReadNums(article.getReadNums());
        rootObject.setClassify(article.getClassify());
        rootObject.setId(article.getId());
        rootObject.setLoginType(article.getLoginType());
        rootObject.setType(article.getType());
        rootObject.setImg(article.getImg());
        rootObject.setImgRes(article.getImgRes());
        rootObject.setTitle(article.getTitle());
        rootObject.setContent(article.getContent());
        return rootObject;
    }

    /**
     * ArticleRealmObject装换为Article
     * @param rootObject
     * @return
     */
    private Article realmObjectToArticle(ArticleRealmObject rootObject) {
        Article article = new Article();
        article.setColumnId(rootObject.getColumnId());
        article.setUrl(rootObject.getUrl());
        article.setChecked(rootObject.isChecked());
        article.setSummary(rootObject.getSummary());
        article.setAction(rootObject.getAction());
        article.setLoginType(rootObject.getLoginType());
        article.setDate(rootObject.getDate());
        article.setTime(rootObject.getTime());
        article.setReadNums(rootObject.getReadNums());
        article.setClassify(rootObject.getClassify());
        article.setId(rootObject.getId());
        article.setType(rootObject.getType());
        article.setImg(rootObject.getImg());
        article.setImgRes(rootObject.getImgRes());
        article.setTitle(rootObject.getTitle());
        article.setContent(rootObject.getContent());
        return article;
    }

    /**
     * 更新某个字段
     * @param method
     * @param parame
     * @param parameterType
     * @param condition
     */
    public void updateArticle(String method, Object parame, Class<?> parameterType, Map<String,Object> condition){
        super.updateRealm(ArticleRealmObject.class, method, parame, parameterType, condition);
    }

    /**
     * 查询相应文章类型的文章个数
     *
     * @param condition
     * @return
     */
    public Long queryArticlesCount(Map<String, Object> condition) {
        return super.queryRealmObjectsCount(ArticleRealmObject.class, condition);
    }

    /**
     * 服务器数据与本地数据比较之后进行更新
     * @param serverData
     */
    public void updateRealmData(List<Article> serverData, Map<String, Object> condition) {
        // With no local rows under the condition, the whole server list is inserted as is;
        // otherwise only differences by title are applied. Example: local {A, B}, server {B, C}
        // adds C, deletes A and leaves B untouched, so B keeps its locally stored fields such as
        // checked.
        Long local_count = queryArticlesCount(condition);
            if (local_count == 0) {
                addArticlesToRealms(serverData);
            } else {
                // Local rows are read before any insertion, so the delete loop below sees only
                // rows that existed before this sync and never removes the ones just added.
                List<Article> realmRoot = queryArticlesFromRealm(condition);
                List<Article> newRoot = new ArrayList<>();

                // 增加服务器有而本地realm没有的文章
                for (Article root : serverData) {
                    if (!isInList(realmRoot, root)) {
                        newRoot.add(root);
                    }
                }
                addArticlesToRealms(newRoot);

                // 删除本地realm有而服务器没有的文章
                List<Article> moreRoot = new ArrayList<>();
                for (Article root : realmRoot) {
                    if (!isInList(serverData, root)) {
                        moreRoot.add(root);
                    }
                }
                // Deletion matches each row on title plus loginType, not on the whole condition
                // passed in.
                deleArticlesFromRealm(moreRoot);
                Loger.d("sever data with local diff and conbine");
                // This logs every stored article, not only those under the condition.
                Loger.d(queryArticlesFromRealm());
            }
    }

    /**
     * 主页栏目：服务器栏目同步到realm，按保存的选中状态填充已选（保持原顺序）和未选列表，nav 换成已选栏目加“全部”
     */
    public void showColumns(List<Article> nav, int loginType, List<Article> selected, List<Article> unselected) {
        // Every nav article gets this loginType before the sync, so the stored columns and the
        // deletions stay scoped to one login type.
        Map<String, Object> condition = new HashMap<>();
        condition.put("loginType", loginType);
        for (Article article : nav) {
            article.setLoginType(loginType);
        }
        updateRealmData(nav, condition);
        // Re-read after the sync so the checked flags come from storage, not from the server list,
        // which may carry different values.
        List<Article> stored = queryArticlesFromRealm(condition);
        List<Article> checked = new ArrayList<>();
        // Walking the old selected list first keeps its order. Example: selected [C, A] and stored
        // [A checked, B unchecked, C checked, D checked] give checked [C, A], then the next loop
        // appends D, so selected becomes [C, A, D] and unselected [B].
        for (Article old : selected) {
            for (Article article : stored) {
                if (article.isChecked() && article.getTitle().equals(old.getTitle())) checked.add(article);
            }
        }
        // The caller's lists are cleared and refilled in place, so references the caller holds see
        // the new contents.
        unselected.clear();
        for (Article article : stored) {
            if (!article.isChecked()) unselected.add(article);
            else if (!isInList(checked, article)) checked.add(article);
        }
        selected.clear();
        selected.addAll(checked);
        // The extra entry exists only in nav; it is never stored and has no loginType set.
        Article all = new Article();
        all.setTitle("全部");
        all.setImgRes(R.drawable.ic_all);
        nav.clear();
        nav.addAll(selected);
        nav.add(all);
    }
}
