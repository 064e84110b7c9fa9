package app.status.ui;

import android.content.DialogInterface;

import com.drasavik.VMateVideoDownloader.R;

/**
 * When shown, recolors dialog.a for the positive id to colorPrimaryDark and the negative id to
 * colorPrimary.
 */
public class ImageButtonColorListener implements DialogInterface.OnShowListener{

    public final b.a.k.g dialog;

    public final ImageFragment fragment;

    public ImageButtonColorListener(ImageFragment fragment,  b.a.k.g dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface arg0) {

        dialog.a(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.p().getColor(R.color.colorPrimaryDark));
        dialog.a(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.p().getColor(R.color.colorPrimary));
    }
}
