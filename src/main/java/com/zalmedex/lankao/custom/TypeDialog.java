/*
 * Builds its list in the constructor: it sets the layout, centres the window and wires a ListView
 * to an adapter over the types array. A tap reports the row index rather than the text and then
 * dismisses, so the listener maps the index back to its own array. The listener is optional and
 * can be set after construction, because it is read only at click time.
 */
package com.zalmedex.lankao.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;

/**
 * 在居中的对话框里列出一组类型（如车辆类型、使用性质），点一项即把它的下标交给 ClickTypeListener 并关闭。
 */
public class TypeDialog extends Dialog {

    private Context context;
    private String[] types;
    private ClickTypeListener typeListener;

    public TypeDialog(@NonNull Context context, int themeResId, String[] types) {
        super(context, themeResId);
        this.context = context;
        // Stored as the same array object; the adapter reads it on every getView call.
        this.types = types;
        setContentView(R.layout.dialog_type);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        ListView lv_type = (ListView) findViewById(R.id.lv_type);
        lv_type.setAdapter(new TypeAdapter());
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeListener != null) {
                    typeListener.clickType(position);
                }
                // Dismisses whether or not a listener is set, so a tap always closes the dialog.
                dismiss();
            }
        });
    }

    public void setTypeListener(ClickTypeListener listener) {
        this.typeListener = listener;
    }

    public interface ClickTypeListener {
        void clickType(int type);
    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null array gives an empty list instead of a crash.
            return types == null ? 0 : types.length;
        }

        @Override
        public Object getItem(int position) {
            // The list only asks for positions below getCount, which is 0 for a null array, so
            // this index stays in range.
            return types[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated and its holder attached only on first use, and
            // afterwards the holder from the tag saves another findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_type, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_item_type.setText(types[position]);
            return convertView;
        }

        class ViewHolder {
            TextView tv_item_type;
        }
    }
}
