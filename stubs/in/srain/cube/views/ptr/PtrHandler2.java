// Stands in for the load-more handler of ultra-ptr's load-more fork (not served by any registry): decides
// whether a pull up may load more, and loads more.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
