/*
 * Compound row view that inflates a certificate layout into itself and fills its picture, name and
 * state through setData.
 */
package com.zalmedex.lankao.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;

public class CertificateItem extends RelativeLayout {
    private ImageView iv_certifi_pic;
    private ImageView iv_certifi_go;
    private TextView tv_certifi_name;
    private TextView tv_certifi_state;

    /**
     * Only the two-argument constructor inflates and binds the views that setData uses, so create
     * this view from XML or with that constructor.
     */
    public CertificateItem(Context context) {
        super(context);
    }

    public CertificateItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_certificate, this);
        iv_certifi_pic = (ImageView) findViewById(R.id.iv_certifi_pic);
        iv_certifi_go = (ImageView) findViewById(R.id.iv_certifi_go);
        tv_certifi_name = (TextView) findViewById(R.id.tv_certifi_name);
        tv_certifi_state = (TextView) findViewById(R.id.tv_certifi_state);

    }
    /**
     * resourceId is a drawable resource for the picture; the iv_certifi_go image keeps whatever
     * the layout defines.
     */
    public void setData(int resourceId,String certifiName,String certifiState) {
        iv_certifi_pic.setImageResource(resourceId);
        tv_certifi_name.setText(certifiName);
        tv_certifi_state.setText(certifiState);

    }
}
