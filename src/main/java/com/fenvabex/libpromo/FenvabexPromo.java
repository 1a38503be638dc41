/*
 * A cross-promotion overlay, one per activity. load() picks the next game object from a JSON array
 * in the app's assets. show() lays a dimmed overlay, holding a close label and the game's name,
 * over the activity's content, and tapping the name opens the game's link. Listeners hear each
 * click and each dismissal. show() consumes the loaded game, so each show needs a fresh load().
 */
package com.fenvabex.libpromo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvabex.libpromo.view.base.PromoAdActionListener;
import com.fenvabex.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;

/**
 * The in-house cross-promotion interstitial: one per activity, showing the maker's other games
 * from the promo list in the app's assets.
 */
public class FenvabexPromo {
    private static final String PROMO_LIST = "fenvabex_promo.json";
    /**
     * One promo per activity: promoInter returns the object stored here for that activity.
     */
    private static final Map<Activity, FenvabexPromo> INTERS = new WeakHashMap<>();

    private final Activity activity;
    private final List<PromoAdActionListener> listeners = new ArrayList<>();
    private boolean closeAfterClicking;
    /**
     * Counts loads and wraps by the list's length, so games rotate: with 3 games, loads 1 to 4
     * pick indexes 0, 1, 2, 0.
     */
    private int nextIndex;
    /**
     * The game taken by the last load() and cleared by show(); isLoaded reports whether one is
     * waiting.
     */
    private JSONObject game;
    /**
     * The overlay now on screen, or null; it stops show() from stacking overlays and makes a
     * second dismiss() do nothing.
     */
    private View promoView;

    private FenvabexPromo(Activity activity) {
        this.activity = activity;
    }

    public static FenvabexPromo promoInter(Activity activity) {
        FenvabexPromo promo = INTERS.get(activity);
        if (promo == null) {
            promo = new FenvabexPromo(activity);
            INTERS.put(activity, promo);
        }
        return promo;
    }

    /**
     * Takes the next game of the promo list.
     */
    public void load() {
        try (InputStream in = activity.getAssets().open(PROMO_LIST)) {
            // The \A delimiter makes next() return the whole stream as one string, which is parsed
            // as one JSON array; an empty list leaves any earlier game in place.
            JSONArray games = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            if (games.length() == 0) return;
            game = games.getJSONObject(nextIndex % games.length());
            nextIndex++;
        } catch (Exception e) {
            LogUtils.E("promo load failed: " + e.getMessage());
        }
    }

    public boolean isLoaded() {
        return game != null;
    }

    public void setCloseAfterClicking(boolean closeAfterClicking) {
        this.closeAfterClicking = closeAfterClicking;
    }

    public void addPromoActionListener(PromoAdActionListener listener) {
        listeners.add(listener);
    }

    public void show() {
        if (game == null || promoView != null) return;
        // Cleared before the view is built, so isLoaded() is false while this game is on screen;
        // the click handler keeps its own reference.
        final JSONObject shown = game;
        game = null;

        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Clickable, so taps on the dimmed area are consumed instead of reaching the game below.
        overlay.setClickable(true);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(40, 40, 40, 40);

        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.DKGRAY);
        close.setGravity(Gravity.END);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView name = new TextView(activity);
        name.setText(shown.optString("name"));
        name.setTextColor(Color.BLACK);
        name.setTextSize(20);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(shown.optString("link"));
            }
        });
        card.addView(close);
        card.addView(name);
        overlay.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        promoView = overlay;
        LogUtils.D("promo shown: " + shown.optString("name"));
    }

    private void click(String link) {
        try {
            // If nothing can open the link, startActivity throws ActivityNotFoundException, which
            // is logged, and listeners are still told of the click.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            LogUtils.E("no store for " + link);
        }
        for (PromoAdActionListener listener : new ArrayList<>(listeners)) {
            listener.onClick();
        }
        // With closeAfterClicking set, a click also dismisses, so listeners get onDismiss right
        // after onClick.
        if (closeAfterClicking) {
            dismiss();
        }
    }

    private void dismiss() {
        if (promoView == null) return;
        ((ViewGroup) promoView.getParent()).removeView(promoView);
        promoView = null;
        for (PromoAdActionListener listener : new ArrayList<>(listeners)) {
            listener.onDismiss();
        }
    }
}
