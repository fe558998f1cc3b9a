/*
 * A bottom popup with camera, gallery and cancel buttons. The constructor inflates popup_pic, sets
 * it to the screen width with wrapped height, makes it focusable and closable by a tap outside,
 * and wires the buttons. Camera and gallery call their registered listener and then dismiss.
 * Cancel only dismisses. show toggles the window at the bottom of the given parent's window.
 */
package com.zalmedex.lankao.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalmedex.lankao.R;

public class CameraPopupWindow extends PopupWindow {

	private Activity mContext;
	private View contentView;
	private onCameraListener mOnCameraListener;
	private onGalleryListener mOnGalleryListener;
	private Button camera;
	private Button gallery;
	private Button cancel;
	private RelativeLayout rl_all;

	public CameraPopupWindow(Activity context) {

		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_pic, null);

		int popupHeight = mContext.getWindowManager().getDefaultDisplay()
				.getHeight();
		int popupWidth = mContext.getWindowManager().getDefaultDisplay()
				.getWidth();

		setContentView(contentView);
		setWidth(popupWidth);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		update();
		// A background drawable is set before setOutsideTouchable so that outside taps can dismiss
		// the window.
		setBackgroundDrawable(new ColorDrawable(55000000));
		setOutsideTouchable(true);

		setAnimationStyle(R.style.AnimationPreview);

		camera = (Button) contentView
				.findViewById(R.id.camera);
		camera
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener registered the tap does nothing and the window stays
						// open.
						if (mOnCameraListener != null) {
							mOnCameraListener.onCameraClick();
							CameraPopupWindow.this.dismiss();
						}

					}
				});

		gallery = (Button) contentView
				.findViewById(R.id.gallery);
		gallery
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same rule as camera: the window only closes when a gallery listener is
						// present.
						if (mOnGalleryListener != null) {
							mOnGalleryListener.onGalleryClick();
							CameraPopupWindow.this.dismiss();
						}
					}

				});

		cancel = (Button) contentView
				.findViewById(R.id.cancel);
		cancel
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CameraPopupWindow.this.dismiss();
					}
				});

	}


	public void setOnCameraListener(onCameraListener onCameraListener) {
		// A null argument is ignored and keeps the previous listener, so a listener, once set,
		// cannot be cleared.
		if (onCameraListener != null) {
			this.mOnCameraListener = onCameraListener;
		}
	}

	public void setOnGalleryListener(onGalleryListener onGalleryListener) {
		if (onGalleryListener != null) {
			this.mOnGalleryListener = onGalleryListener;
		}
	}

	/**
	 * Toggles the window: opens it at the bottom when hidden and dismisses it when shown.
	 */
	public void show(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			dismiss();
		}
	}

	/**
	 * Called when the camera button is tapped, just before the window dismisses.
	 */
	public interface onCameraListener {
		public abstract void onCameraClick();
	}

	public interface onGalleryListener {
		public abstract void onGalleryClick();
	}
}
