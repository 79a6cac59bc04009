/* Stand-in for AMap Search's com.amap.api.services.poisearch.PoiSearch (the AMap SDK is not served here): matches the keyword against the places beside it and hands the result to the listener on the main looper. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    /** 高德搜索的成功码；没有匹配时同样成功，只是结果为空 */
    private static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;

        /**
         * Only the trimmed keyword is kept; the category and city are ignored, while AMap's query
         * uses them to narrow the search.
         */
        public Query(String query, String ctgr, String city) {
            keyword = query == null ? "" : query.trim();
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Matching runs in memory over Places.ALL by title or snippet, not through AMap's online
     * search. An empty or missing keyword still reports code 1000, with no items.
     */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        if (!query.keyword.isEmpty()) {
            for (PoiItem item : Places.ALL) {
                if (item.getTitle().contains(query.keyword) || query.keyword.contains(item.getTitle())
                        || item.getSnippet().contains(query.keyword)) {
                    found.add(item);
                }
            }
        }
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(new PoiResult(found), CODE_SUCCESS);
                }
            }
        });
    }
}
