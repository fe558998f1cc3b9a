// Stands in for ultra-ptr's PtrClassicFrameLayout in the load-more fork the app was written against (no
// registry serves that fork): a PtrFrameLayout with a text header and footer that tell the pull state and,
// for the object set with setLastUpdateTime(Footer)RelateObject, when it last refreshed/loaded (kept in the
// SharedPreferences "ptr_last_update" under the object's class name).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView header;
    private final TextView footer;
    private String headerKey;
    private String footerKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The header and footer are plain TextViews with no rotating arrow or progress spinner,
        // unlike ultra-ptr's classic header.
        header = indicator(context);
        footer = indicator(context);
        setHeaderView(header);
        setFooterView(footer);
        onUIChange();
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        headerKey = object.getClass().getName();
        onUIChange();
    }

    public void setLastUpdateTimeFooterRelateObject(Object object) {
        footerKey = object.getClass().getName() + ".footer";
        onUIChange();
    }

    @Override
    protected void onUIChange() {
        String head = mStatus == REFRESHING ? "正在刷新..."
                : mStatus == PULLING_DOWN && mOffset >= refreshHeight() ? "释放立即刷新" : "下拉刷新";
        String foot = mStatus == LOADING ? "正在加载..."
                : mStatus == PULLING_UP && -mOffset >= loadHeight() ? "释放立即加载" : "上拉加载更多";
        header.setText(head + lastUpdate(headerKey));
        footer.setText(foot + lastUpdate(footerKey));
    }

    @Override
    protected void onUIRefreshComplete(boolean loadMore) {
        String key = loadMore ? footerKey : headerKey;
        if (key != null) {
            prefs().edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    private String lastUpdate(String key) {
        long time = key == null ? 0 : prefs().getLong(key, 0);
        if (time == 0) {
            return "";
        }
        return "\n上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("ptr_last_update", Context.MODE_PRIVATE);
    }

    private static TextView indicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, p, 0, p);
        return tv;
    }
}
