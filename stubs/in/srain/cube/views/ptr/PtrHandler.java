// Stands in for ultra-ptr's PtrHandler, in the load-more fork the app was written against (no registry serves
// that fork; the served 1.0.11 lacks load-more): decides whether a pull down may refresh, and refreshes.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
