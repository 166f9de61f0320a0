/*
 * Shows the contacts layout and turns taps on its phone, skype and email text views into dial,
 * view and sendto intents. Each intent is built from the tapped view's own text. Every handler
 * goes through startIntentIfAvailable, which launches only when some installed app can take the
 * intent.
 */
package com.solritra.androidbinomo.modules.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ContactsFragment extends BaseFragment {

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View contacts = inflater.inflate(R.layout.fragment_contacts, container, false);
    ButterKnife.bind(this, contacts);

    return contacts;
  }

  @butterknife.OnClick(R.id.phone) void onPhoneClick(RobotoTextView phone) {
    // The shown text becomes the scheme-specific part of a tel URI, so the dialer opens prefilled
    // with whatever the view displays, without placing a call.
    startIntentIfAvailable(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.getText().toString(), null)));
  }

  @butterknife.OnClick(R.id.skype) void onSkypeClick(RobotoTextView skype) {
    startIntentIfAvailable(new Intent(Intent.ACTION_VIEW, Uri.fromParts("skype", skype.getText().toString(), null)));
  }

  @butterknife.OnClick(R.id.email) void onEmailClick(RobotoTextView email) {
    startIntentIfAvailable(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email.getText().toString(), null)));
  }
  
  private void startIntentIfAvailable(Intent intent) {

    // resolveActivity returns null when no installed app matches, and then the tap is ignored
    // instead of startActivity throwing ActivityNotFoundException; a fragment without a base
    // activity also skips.
    if (getBaseActivity() != null && intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
      getActivity().startActivity(intent);
    }
  }
}
