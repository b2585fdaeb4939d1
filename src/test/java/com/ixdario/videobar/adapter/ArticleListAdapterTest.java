/*
 * Robolectric tests for ArticleListAdapter, run on a real RecyclerView measured to 480 by 800
 * pixels so that rows are created and bound. A click listener records each tap as an (article,
 * index) pair. The tests check that a row shows its article's fields, including a Glide-loaded
 * thumbnail. They also check that the reported index is the data index: rows are shifted by a
 * header, and indices stay correct after an insert above the visible rows.
 */
package com.ixdario.videobar.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;
import com.ixdario.videobar.bean.ArticleBannerInfo;
import com.ixdario.videobar.bean.ArticleInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArticleListAdapterTest extends AppTestCase {

    /**
     * Holds taps as alternating entries: the article, then its index.
     */
    private final List<Object> taps = new ArrayList<>();

    private RecyclerView list(ArticleListAdapter adapter) {
        adapter.setOnItemClickListener((article, index) -> {
            taps.add(article);
            taps.add(index);
        });
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // RecyclerView creates child views only after a measure and layout pass. Without this call
        // getChildAt would return null.
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ArticleInfo article(int id) {
        ArticleInfo info = new ArticleInfo();
        info.id = id;
        info.title = "Article " + id;
        return info;
    }

    @Test
    public void rowsShowTheirArticleAndATapReportsIt() {
        ArticleBannerInfo banner = new ArticleBannerInfo();
        banner.post_id = 7;
        banner.post_title = "Banner";
        banner.img = "big.png";
        banner.url = "http://example.org/7";
        // toArticleInfo maps post_id, post_title, img and url onto id, title, img and url.
        ArticleInfo second = banner.toArticleInfo();
        assertEquals(List.of(7, "Banner", "big.png", "http://example.org/7"),
                List.of(second.id, second.title, second.img, second.url));
        ArticleInfo first = article(1);
        first.view_num = "12";
        first.ding = "3";
        // The thumbnail URL points at the test server, so Glide loads a real bitmap. The test
        // waits for a GlideBitmapDrawable to appear.
        first.small = server.baseUrl() + "files/thumb/101.png";
        RecyclerView list = list(new ArticleListAdapter(new ArrayList<>(List.of(first, second))));

        View row = list.getChildAt(0);
        assertEquals("Article 1", text(row, R.id.title_text_view));
        assertEquals(app.getResources().getColor(R.color.color_00),
                ((TextView) row.findViewById(R.id.title_text_view)).getCurrentTextColor());
        assertEquals("12", text(row, R.id.num_text_view));
        // The from field shows the article's ding count, not a source name.
        assertEquals("3", text(row, R.id.from_text_view));
        assertEquals("Banner", text(list.getChildAt(1), R.id.title_text_view));
        ImageView thumb = row.findViewById(R.id.network_image_view);
        waitFor(() -> thumb.getDrawable() instanceof GlideBitmapDrawable);

        list.getChildAt(1).performClick();
        // Tapping the second row reports the banner-made article together with index 1.
        assertEquals(List.of(second, 1), taps);
    }

    @Test
    public void withHeaderAndLoadingRowTapsReportDataIndices() {
        ArticleListAdapter adapter = new ArticleListAdapter(new ArrayList<>(List.of(article(1), article(2))));
        adapter.setHeaderView(new TextView(app));
        adapter.setLoadingMore(new TextView(app));
        adapter.startLoading();
        RecyclerView list = list(adapter);

        // Four children: the header, two articles and the loading-more row.
        assertEquals(4, list.getChildCount());
        // Child 2 holds the second article, so the header's one-row offset must be subtracted to
        // get data index 1.
        assertEquals("Article 2", text(list.getChildAt(2), R.id.title_text_view));
        list.getChildAt(2).performClick();
        assertEquals(List.of(adapter.getData().get(1), 1), taps);

        // a row inserted above shifts the rows on screen without binding them again
        adapter.insert(article(0), 0);
        // A new layout pass moves the existing rows down by one.
        layout(list);
        assertEquals("Article 2", text(list.getChildAt(3), R.id.title_text_view));
        taps.clear();
        list.getChildAt(3).performClick();
        // The row now at child 3 must report index 2. The index therefore has to come from the
        // row's current position when it is tapped.
        assertEquals(List.of(adapter.getData().get(2), 2), taps);
    }
}
