/*
 * Styled loading dialog with an animated image and an optional message. One static instance is
 * kept: show builds it, setMessage edits it, and the animation starts once the window gains focus.
 */
package com.GarriDor.xd.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarriDorJiNing.R;

public final class LoadingDialog extends Dialog {
    /**
     * Each show call replaces this, so setMessage always acts on the most recently created dialog.
     */
    private static LoadingDialog  customProgressDialog = null;
    private Context context = null;
    
    private LoadingDialog(Context context){
        super(context, R.style.CustomProgressDialog);
    }
    
    /**
     * This only builds and configures the dialog; the caller still has to call Dialog.show on the
     * returned instance.
     */
    public static LoadingDialog show(Context context){
        customProgressDialog = new LoadingDialog(context);
        customProgressDialog.setContentView(R.layout.custom_progressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }
    
    /**
     * show must be called first, because this dereferences the static instance; a layout without
     * the message view leaves the text unchanged.
     */
    public static LoadingDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
        
        return customProgressDialog;
    }
    
    @Override
    public final void onWindowFocusChanged(boolean hasFocus){
        
        if (customProgressDialog == null){
            return;
        }
        
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
}
