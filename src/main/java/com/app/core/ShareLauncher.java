/*
 * Routes a share or contact link by the share type that UriParamUtil extracts from it. Types equal
 * to two resource strings go to the popup web view or to the user center sidebar; an all-digits
 * type opens a WhatsApp chat with that number; types containing zaloapp or line.me hand the link
 * to Zalo or LINE. If an app fails to start, or the type is unknown, a toast built from the same
 * failure string is shown.
 */
package com.app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;

public class ShareLauncher
{
    /**
     * Opens the given link in the popup web view, the user center, WhatsApp, Zalo or LINE.
     */
    public static void openShareUrl(String _urlCallback)
    {
        String shareType = UriParamUtil.getShareType(_urlCallback);

        String strPopupWebView = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_popup_web_view", "string"));

        // The type is compared against resource strings, so the accepted values follow the app's
        // string resources; shareType must not be null here.
        if(shareType.equals(strPopupWebView))
        {
            Osxg_Middle.analysisUrl(_urlCallback);
            return;
        }

        String strCenter = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_click_open_center", "string"));

        if(shareType.equals(strCenter))
        {
            Uri uri = Uri.parse(_urlCallback);
            // The center URL is carried encoded in the url query parameter and is decoded before
            // opening; an empty parameter opens nothing.
            final String url = UriParamUtil.getQueryParam(uri, "url");

            if(!TextUtils.isEmpty(url))
            {
                CenterMagnetView.createSidebar(SdkUtils.urlDecode(url));
            }

            return;
        }

        // This check runs before the zaloapp and line.me tests, so a numeric type always goes to
        // WhatsApp; for example, the type 84123456789 becomes the phone parameter of the WhatsApp
        // send link.
        if(SdkUtils.isDigits(shareType))
        {
            try
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                String url = "https://api.whatsapp.com/send?phone="+ shareType;
                sendIntent.setData(Uri.parse(url));
                sendIntent.setPackage("com.whatsapp");
                // NEW_TASK is set because the activity is started from SdkUtils' context, which
                // may not be an Activity.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SdkUtils.getContext().startActivity(sendIntent);
            }
            catch(Exception e)
            {
                ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_line_share_fail", "string")));
            }

            return;
        }

        else if(shareType.contains("zaloapp"))
        {
            try
            {
                Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(_urlCallback));
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setPackage("com.zing.zalo");
                SdkUtils.getContext().startActivity(share);
            }
            catch(Exception e)
            {
                ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_line_share_fail", "string")));
            }
        }

        else if(shareType.contains("line.me"))
        {
            try
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The whole original link, not the share type, is appended after the LINE scheme
                // prefix.
                String url = "line://ti/p/"+ _urlCallback;
                sendIntent.setData(Uri.parse(url));
                sendIntent.setPackage("jp.naver.line.android");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                SdkUtils.getContext().startActivity(sendIntent);
            }
            catch(Exception e)
            {
                ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_line_share_fail", "string")));
            }
        }

        else
        {
            // The unrecognized type is appended to the message after a colon.
            String str = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_line_share_fail", "string")) + ":" + shareType;
            ToastUtils.show(str);
        }
    }
}
