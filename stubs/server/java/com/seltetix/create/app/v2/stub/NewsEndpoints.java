package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's news endpoints (the news home layout): the content's "news" holds the categories
 * (with their sub-categories), the breaking-news headlines and the articles. Listings are newest
 * first, PAGE_SIZE articles a page.
 */
class NewsEndpoints {

    static final int PAGE_SIZE = 3;

    static void register(final BackendStub stub) {
        stub.register("NewsLayout/getNewsList", request -> {
            checkApp(stub, request);
            String tab = BackendStub.text(request, "tab");
            int page = Integer.parseInt(BackendStub.text(request, "page"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject article : articles(stub)) {
                if (tab.equals("Latest") || inCategory(stub, article, tab)) {
                    found.add(article);
                }
            }
            return listing(found, (page - 1) * PAGE_SIZE, page * PAGE_SIZE);
        });
        stub.register("NewsLayout/searchNews", request -> {
            checkApp(stub, request);
            String word = BackendStub.text(request, "keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject article : articles(stub)) {
                if (article.get("newsTitle").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                    found.add(article);
                }
            }
            return listing(found, 0, found.size());
        });
        stub.register("NewsLayout/getNewsDetail", request -> {
            String id = BackendStub.text(request, "news_id");
            for (JsonObject article : articles(stub)) {
                if (article.get("id").getAsString().equals(id)) {
                    JsonObject info = new JsonObject();
                    for (String key : new String[]{"newsTitle", "updatedDate", "news", "image"}) {
                        info.add(key, article.get(key));
                    }
                    List<JsonObject> related = new ArrayList<>();
                    for (JsonObject other : articles(stub)) {
                        if (other != article && other.get("categoryId").getAsString().equals(BackendStub.text(request, "category_id"))) {
                            related.add(other);
                        }
                    }
                    JsonObject answer = listing(related, 0, PAGE_SIZE);
                    answer.add("relatedNews", answer.remove("info"));
                    answer.add("info", info);
                    return answer;
                }
            }
            throw new BackendStub.StubException(404, "No news " + id);
        });
    }

    /** The news model of the app configuration: the categories, the latest articles and the headlines. */
    static JsonObject newsModel(BackendStub stub) {
        JsonObject news = stub.content.getAsJsonObject("news");
        JsonObject model = listing(articles(stub), 0, Integer.MAX_VALUE);
        model.add("latestNews", model.remove("info"));
        model.add("newsCategory", news.get("categories"));
        JsonArray breaking = new JsonArray();
        for (JsonElement title : news.getAsJsonArray("breakingNews")) {
            JsonObject item = new JsonObject();
            item.add("breakingNewsTitle", title);
            breaking.add(item);
        }
        model.add("breakingNews", breaking);
        return model;
    }

    private static void checkApp(BackendStub stub, JsonObject request) throws BackendStub.StubException {
        if (!stub.content.getAsJsonObject("app").get("appId").getAsString().equals(BackendStub.text(request, "application_id"))) {
            throw new BackendStub.StubException(404, "Unknown app " + BackendStub.text(request, "application_id"));
        }
    }

    /** The articles, newest first. */
    private static List<JsonObject> articles(BackendStub stub) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement article : stub.content.getAsJsonObject("news").getAsJsonArray("articles")) {
            articles.add(article.getAsJsonObject());
        }
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("updatedDate").getAsString()).reversed());
        return articles;
    }

    /** The article is of the category or of one of its sub-categories. */
    private static boolean inCategory(BackendStub stub, JsonObject article, String categoryId) {
        String articleCategory = article.get("categoryId").getAsString();
        for (JsonElement category : stub.content.getAsJsonObject("news").getAsJsonArray("categories")) {
            JsonObject group = category.getAsJsonObject();
            boolean isGroup = group.get("id").getAsString().equals(categoryId);
            if (isGroup && articleCategory.equals(categoryId)) {
                return true;
            }
            for (JsonElement child : group.getAsJsonArray("children")) {
                String childId = child.getAsJsonObject().get("id").getAsString();
                if (childId.equals(articleCategory) && (isGroup || childId.equals(categoryId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {"info": [...]}: the articles from..to as the lists show them, without their bodies. */
    private static JsonObject listing(List<JsonObject> articles, int from, int to) {
        JsonArray info = new JsonArray();
        for (int i = from; i < Math.min(to, articles.size()); i++) {
            JsonObject row = articles.get(i).deepCopy();
            row.remove("news");
            info.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        return answer;
    }
}
