/*
 * Holds the current options-menu resource for an activity and relays selected menu items to
 * subscribers through a PublishSubject. Setting a resource invalidates the activity's menu so that
 * it is rebuilt from getMenuRes.
 */
package app.base;

import android.app.Activity;
import android.view.MenuItem;

import com.talrono.mobile.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class MenuController {

    /**
     * A PublishSubject replays nothing: subscribers only see items emitted after they subscribe.
     */
    private PublishSubject<MenuItem> menuItemSubject = PublishSubject.create();

    private final Activity activity;
    private int menuRes = R.menu.empty;

    public MenuController(Activity activity) {
        this.activity = activity;
    }

    public int getMenuRes() {
        return menuRes;
    }

    public Observable<MenuItem> getMenuItemStream() {
        return menuItemSubject;
    }

    public void emitMenuItem(MenuItem item) {
        menuItemSubject.onNext(item);
    }

    public void setMenuRes(int menuRes) {
        // Zero means no resource, so the controller falls back to the empty menu instead of
        // storing an invalid id.
        if (menuRes == 0) {
            this.menuRes = R.menu.empty;
        } else {
            this.menuRes = menuRes;
        }
        activity.invalidateOptionsMenu();
    }
}
