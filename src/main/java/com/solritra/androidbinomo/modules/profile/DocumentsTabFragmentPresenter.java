package com.solritra.androidbinomo.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solritra.androidbinomo.R;
import nucleus.presenter.Presenter;

/**
 * The documents go to support by email: the mail app opens addressed to support, for the user to
 * attach the photos. Support marks the documents verified, which the profile then carries.
 */
public class DocumentsTabFragmentPresenter extends Presenter<DocumentsTabFragment> {

    void sendDocuments(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.contacts_email), null));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
