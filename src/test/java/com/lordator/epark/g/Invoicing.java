package com.lordator.epark.g;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lordator.epark.App;
import com.lordator.epark.Await;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordator.epark.R;
import com.lordator.epark.http.base.InvoiceApiService;
import com.lordator.epark.http.base.ServiceBuild;
import com.lordator.epark.http.json.CommonResponse;
import com.lordator.epark.ui.invoice.InvoiceActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Steps the invoice tests share: the way in from the start, typing, lists, popups. */
public final class Invoicing {

    private Invoicing() {
    }

    /** 开发票, started with the Intent PersonalFragment builds (its Glide avatar fails here when logged in). */
    public static InvoiceActivity hub() {
        return App.start(InvoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class));
    }

    /** Clicks a view and starts the screen it asked for. */
    public static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return App.next(screen);
    }

    /** What the screen shows, its lists laid out. */
    public static String shown(Activity screen) {
        View content = screen.findViewById(android.R.id.content);
        // Without an exact measure and layout, a RecyclerView binds no rows and their text is
        // missing. Rows below 4000 px are not laid out.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 4000);
        return App.text(content);
    }

    /** Lets the screen's requests come back until it shows the text. */
    public static void until(Activity screen, String text) {
        Await.until(() -> shown(screen).contains(text));
    }

    /** Lets the requests come back until the toast says the text. */
    static void toast(String text) {
        // The whole toast text must match, not just a part of it.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A row of a list on the screen. */
    public static View row(Activity screen, int listId, int position) {
        // Lays the list out first. A position with no laid-out row returns no holder and throws.
        shown(screen);
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view whose screen is started for a result, fills that screen, sends it and hands its result back. */
    static void forResult(Activity screen, int id, Consumer<Activity> fill) {
        screen.findViewById(id).performClick();
        // The request is taken first so that its intent, with the request code, can be handed back
        // below.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity more = App.next(screen);
        fill.accept(more);
        more.findViewById(R.id.tv_submit).performClick();
        // Robolectric does not deliver the result by itself. This calls the screen's
        // onActivityResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
    }

    /** The confirm popup shown last, as the user sees it. */
    static View popup() {
        // The latest popup of the whole application, not only of one screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** An invoice issued earlier through the app's invoice API (setup); type 0 单位 with a tax number, 1 个人. */
    static void issued(boolean monthCard, String member, String name, String taxNumber, String email, String... payRecordIds) {
        JsonObject body = new JsonObject();
        body.addProperty("memberId", member);
        body.add("payRecordIdList", new Gson().toJsonTree(payRecordIds));
        body.addProperty("companyName", name);
        body.addProperty("companyTaxNumber", taxNumber);
        body.addProperty("email", email);
        // Type 1 when the tax number is empty, otherwise 0.
        body.addProperty("type", taxNumber.isEmpty() ? 1 : 0);
        RequestBody request = RequestBody.create(MediaType.parse("application/json"), body.toString());
        InvoiceApiService api = ServiceBuild.getInvoiceApiService();
        // blockingFirst waits here until the invoice API answers.
        CommonResponse answer = (monthCard ? api.issueMonthCardInvoice(request) : api.issueInvoice(request)).blockingFirst();
        // Expects error code 0. On failure, the message is the response's result.
        assertEquals(answer.getResult(), 0, answer.getError_code());
    }

    /** Until the screen has started the next one. */
    static Activity next(Activity screen) {
        // peek leaves the intent in place, so App.next still finds it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return App.next(screen);
    }
}
