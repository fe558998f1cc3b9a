/*
 * Test screen that encrypts typed text with RSA and decrypts it again. initData generates one key
 * pair for the screen's lifetime; the encrypt button stores the ciphertext bytes in encryptData
 * and shows them as Base64, and the decrypt button works on those stored bytes rather than on the
 * shown text.
 */
package com.zalmedex.lankao.test;

import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.utils.RSAUtils;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public class RSATest extends BaseActivity implements View.OnClickListener {

    private static final String TAG =RSATest.class.getSimpleName();
    private EditText et_yuanwen;
    private PrivateKey privateKey;
    private PublicKey publicKey;
    /**
     * Holds the last encryption result; decrypting reads from here, so encrypt has to be pressed
     * first.
     */
    private byte[] encryptData;
    private byte[] decryptData;
    private String miwen;
    private String jiemi;
    private String yuanwen;
    private Button btn_jiami;
    private Button btn_jiemi;
    private TextView tv_jiamihou;
    private TextView tv_jiemihou;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_test2;
    }

    @Override
    public void initView() {
        et_yuanwen = (EditText) findViewById(R.id.et_yuanwen);
        btn_jiami = (Button) findViewById(R.id.btn_jiami);
        btn_jiami.setOnClickListener(this);
        btn_jiemi = (Button) findViewById(R.id.btn_jiemi);
        btn_jiemi.setOnClickListener(this);
        tv_jiamihou = (TextView) findViewById(R.id.tv_jiamihou);
        tv_jiemihou = (TextView) findViewById(R.id.tv_jiemihou);
    }

    @Override
    public void initData() {
        rsaTest();
    }

    @Override
    public void setData() {

    }
    private void rsaTest() {
        // A new pair each time the screen's data is initialized, so ciphertext from one screen
        // instance cannot be decrypted in another.
        KeyPair keyPair = RSAUtils.generateRSAKeyPair();
        privateKey = keyPair.getPrivate();
        publicKey = keyPair.getPublic();
        Log.e(TAG,"publicKey:["+publicKey.toString()+"]");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_jiami:
                yuanwen = et_yuanwen.getText().toString();
                // getBytes and the later new String both use the platform default charset, so the
                // round trip gives back the same text.
                encryptData = RSAUtils.encryptData(yuanwen.getBytes(), publicKey);
                // DEFAULT flags break longer output into lines; the Base64 text is for display
                // only.
                miwen = Base64.encodeToString(encryptData, Base64.DEFAULT);
                tv_jiamihou.setText(miwen);
                break;
            case R.id.btn_jiemi:
                // Decrypts the stored bytes, not the text in tv_jiamihou; encryptData stays null
                // until encrypt has run.
                decryptData = RSAUtils.decryptData(encryptData,privateKey);
                tv_jiemihou.setText(new String(decryptData));
                break;
        }
    }
}
