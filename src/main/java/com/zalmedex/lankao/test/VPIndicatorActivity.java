/*
 * Screen that only inflates its indicator layout; no views are bound or filled in code.
 */
package com.zalmedex.lankao.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalmedex.lankao.R;

public class VPIndicatorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpindicator);
    }

}
