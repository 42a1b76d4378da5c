package com.bp.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bp.model.RecommdModel;

import live.wallpaper.winter.snow.night.R;

/**
 * Exit popup recommending another app: banner, icon and title with Download and Cancel.
 */
public class ExitRecomDialog {

    public interface PopListener {
        void onCancelClick();

        void onDownloadClick();
    }

    private final PopListener listener;
    private PopupWindow popupWindow;

    public ExitRecomDialog(PopListener listener) {
        this.listener = listener;
    }

    public void showPopWindow(Activity activity, View anchor, RecommdModel recomm, Bitmap icon, Bitmap banner) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mu_pop_exit_recom, null);
        ((ImageView) view.findViewById(R.id.iv_recom_icon)).setImageBitmap(icon);
        ((ImageView) view.findViewById(R.id.iv_recom_banner)).setImageBitmap(banner);
        ((TextView) view.findViewById(R.id.tv_recom_title)).setText(recomm.title);
        view.findViewById(R.id.btn_recom_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownloadClick();
            }
        });
        view.findViewById(R.id.btn_recom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
                listener.onCancelClick();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dimiss() {
        if (isShow()) {
            popupWindow.dismiss();
        }
    }
}
