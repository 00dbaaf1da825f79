/*
 * Base activity that adds shared behaviour on top of AppCompatActivity. As an AuthListener, it
 * opens AuthExpiredActivity on auth failure and collects reported subscriptions until onDestroy
 * disposes them. After creation it fills a version label from the application's Labeled label.
 * When that label source reports enabled, touch triggers either toggle a guides overlay or step
 * the app language through a fixed locale list. Permission results are re-posted on the event
 * relay, and back presses and activity launches log their exceptions instead of crashing.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.NotificationCallbacks;
import app.ui.Labeled;
import app.util.AuthListener;
import app.util.LocaleExtensions;
import app.util.MultiTouchTrigger;
import logging.Logger;
import com.talrono.mobile.R;
import com.talrono.mobile.TntApplication;
import com.talrono.mobile.general.network.AuthExpiredActivity;
import com.talrono.mobile.general.network.AuthFailedException;
import app.result.EventRelay;
import app.result.LanguageEvent;
import app.result.RequestPermissionsResult;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements AuthListener {
    /**
     * Static and shared by every BaseActivity. When true, updateVersionView makes the label
     * invisible, keeping its layout space, before any label lookup.
     */
    public static boolean hideVersionView;
    /**
     * Each entry starts with a five-character language-country tag. The locale switcher matches
     * entries by that prefix and extracts it with substring(0, 5), and the list order sets the
     * cycle order.
     */
    private static final List<String> supportedLocales = Arrays.asList(
            "bg-BG - Bulgarian",
            "cs-CZ - Czech",
            "da-DK - Danish",
            "de-AT - German (Austria)",
            "de-CH - German (Switzerland)",
            "de-DE - German",
            "el-GR - Greek",
            "en-GB - English (UK)",
            "en-US - English (US)",
            "es-ES - Spanish",
            "et-EE - Estonian",
            "fi-FI - Finnish",
            "fr-FR - French",
            "fr-CA - French (Canada)",
            "fr-CH - French (Switzerland)",
            "he-IL - Hebrew",
            "iw-IL - Hebrew",
            "hu-HU - Hungarian",
            "in-ID - Indonesian",
            "is-IS - Icelandic",
            "it-IT - Italian",
            "it-CH - Italian (Switzerland)",
            "ja-JP - Japanese",
            "ko-KR - Korean",
            "lt-LT - Lithuanian",
            "lv-LV - Latvian",
            "nl-NL - Dutch",
            "nb-NO - Norwegian",
            "pl-PL - Polish",
            "pt-PT - Portuguese",
            "pt-BR - Portuguese (Brazil)",
            "ro-RO - Romanian",
            "ru-RU - Russian",
            "sk-SK - Slovak",
            "sl-SI - Slovenian",
            "sv-SE - Swedish",
            "th-TH - Thai",
            "tr-TR - Turkish",
            "uk-UA - Ukrainian",
            "vi-VN - Vietnamese",
            "zh-CN - Chinese",
            "zh-HK - Chinese (Hong-Kong)",
            "zh-TW - Chinese (Taiwan)"
    );

    /**
     * Stays null until something injects it, as ActivityInjector.injectEventBus does. Both the
     * locale switcher and onRequestPermissionsResult post to it.
     */
    protected EventRelay eventBus;
    /**
     * Both triggers are created lazily on the first touch event while the app config is enabled,
     * then reused for the life of the activity.
     */
    private MultiTouchTrigger guidesToggler;
    private MultiTouchTrigger localeSwitcher;
    protected NotificationCallbacks navigationHelper;
    /**
     * Collects disposables reported through onStarted and onCompleted so that onDestroy can
     * dispose them together.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Flips the guides view between VISIBLE (0) and INVISIBLE (4). Does nothing when the current
     * layout has no R.id.guides view.
     */
    private void toggleGuides() {
        View findViewById = findViewById(R.id.guides);
        if (findViewById != null) {
            if (findViewById.getVisibility() == 0) {
                findViewById.setVisibility(4);
            } else {
                findViewById.setVisibility(0);
            }
        }
    }

    /**
     * Any auth failure, whatever the exception holds, opens AuthExpiredActivity on top of this
     * one. This activity is not finished here.
     */
    @Override // app.util.AuthListener
    public void onAuthFailed(AuthFailedException e) {
        startActivity(new Intent(this, AuthExpiredActivity.class));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The triggers only see touches while the application object is Labeled and enabled.
        // Otherwise events go straight to normal dispatch.
        Labeled appConfig = getAppConfig();
        if (appConfig != null && appConfig.isEnabled()) {
            if (this.guidesToggler == null) {
                this.guidesToggler = new MultiTouchTrigger(4, () -> toggleGuides());
            }
            this.guidesToggler.onTouchEvent(motionEvent);
            if (this.localeSwitcher == null) {
                // cycles to the locale that follows the current one in the list
                this.localeSwitcher = new MultiTouchTrigger(3, new Runnable() {
                    void selectLocale(int index) {
                        // The first five characters form the tag. For example, "es-ES - Spanish"
                        // yields "es-ES", which is posted as a LanguageEvent.
                        String locale = supportedLocales.get(index).substring(0, 5);
                        eventBus.post(new LanguageEvent(locale));
                    }

                    @Override
                    public void run() {
                        Locale primaryLocale = LocaleExtensions.getPrimaryLocale(getResources().getConfiguration());
                        String language = primaryLocale.getLanguage();
                        // The country is upper-cased with Locale.US so the match does not depend
                        // on the current locale's casing rules.
                        String upperCase = primaryLocale.getCountry().toUpperCase(Locale.US);
                        // The loop never checks the last entry, so zh-TW falls through to index 0
                        // and the cycle wraps, as does any locale not in the list. For example,
                        // en-US at index 8 selects es-ES at index 9. An empty country gives a
                        // prefix like "en-", which first matches en-GB and so selects en-US.
                        for (int i = 0; i < supportedLocales.size() - 1; i++) {
                            if (supportedLocales.get(i).startsWith(language + "-" + upperCase)) {
                                selectLocale(i + 1);
                                return;
                            }
                        }
                        selectLocale(0);
                    }
                });
            }
            this.localeSwitcher.onTouchEvent(motionEvent);
        }
        // super is always called, so the triggers observe touches without consuming them.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // app.util.AuthListener
    public void onStarted(Disposable subscription) {
        // A subscription added after onDestroy is disposed at once, because a disposed
        // CompositeDisposable disposes anything added to it.
        this.subscriptions.add(subscription);
    }

    /**
     * Returns null when the application object does not implement Labeled. Callers treat that as
     * disabled or unlabeled.
     */
    protected Labeled getAppConfig() {
        Context applicationContext = getApplicationContext();
        if (applicationContext instanceof Labeled) {
            return (Labeled) applicationContext;
        }
        return null;
    }

    public void updateVersionView() {
        TextView textView = findViewById(R.id.versionView);
        if (textView == null) {
            return;
        }
        // Raw View constants are used here: 4 is INVISIBLE, which keeps the label's space, and 0
        // is VISIBLE.
        if (hideVersionView) {
            textView.setVisibility(4);
            return;
        }
        textView.setVisibility(0);
        Labeled appConfig = getAppConfig();
        // With no label source or a null label the view becomes GONE (8) and takes no space,
        // unlike the hidden case above.
        if (appConfig == null || appConfig.getLabel() == null) {
            textView.setVisibility(8);
        } else {
            textView.setText(appConfig.getLabel());
        }
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from back navigation is logged and swallowed, leaving the
        // activity where it was.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Logger.error(e, "Failed to go back");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks the application's component to bind this activity right after super.onCreate. The
        // cast throws ClassCastException if the application is not a TntApplication.
        super.onCreate(savedInstanceState);
        ((TntApplication) getApplicationContext()).getAppComponent().bindSettings(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing after super.onDestroy cancels every subscription collected through onStarted
        // and onCompleted.
        this.subscriptions.dispose();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate so the subclass has already set its content view and
        // R.id.versionView can be found.
        updateVersionView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-posts the result as a RequestPermissionsResult so listeners on the event relay see
        // it. eventBus must be injected by now, or this throws a NullPointerException.
        this.eventBus.post(new RequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Any exception while launching, such as no activity matching the intent, is logged
            // instead of crashing. The caller then gets neither a result nor an error.
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error(e, "Oops! You tried to start an activity that crashed!");
        }
    }

    @Override // app.util.AuthListener
    public void onCompleted(Disposable subscription) {
        this.subscriptions.add(subscription);
    }
}
