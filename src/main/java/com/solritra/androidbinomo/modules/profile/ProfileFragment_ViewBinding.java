/*
 * Binds the views of a ProfileFragment layout to the fragment's fields and wires three listeners,
 * then undoes this on request. The constructor finds each view by id in source, casts it to the
 * field's type, adds a focus listener to the container and debounced click listeners to the date
 * and save views, and reads two strings from resources. unbind clears the same fields and
 * listeners and may run only once per binding. The three View fields exist so unbind can still
 * reach those views after the fragment's fields are nulled.
 */
package com.solritra.androidbinomo.modules.profile;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as cleared.
   */
  private ProfileFragment target;

  /**
   * Held separately, with dateView and saveButtonView, because unbind nulls the fragment's fields
   * before it removes the listeners.
   */
  private View containerView;

  private View dateView;

  private View saveButtonView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error. A layout missing any of these ids therefore cannot be
    // bound.
    view = Utils.findRequiredView(source, R.id.container, "field 'mContainer' and method 'onContainerFocused'");
    target.mContainer = Utils.castView(view, R.id.container, "field 'mContainer'", LinearLayout.class);
    containerView = view;
    // Passes the view whose focus changed, cast to LinearLayout, to onContainerFocused. The
    // hasFocus flag p1 is not forwarded, so the fragment is called on both gaining and losing
    // focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onContainerFocused(Utils.<LinearLayout>castParam(p0, "onFocusChange", 0, "onContainerFocused", 0, LinearLayout.class));
      }
    });
    // Views without a listener use findRequiredViewAsType, which finds and casts in one step.
    target.mAccountId = Utils.findRequiredViewAsType(source, R.id.account_id, "field 'mAccountId'", RobotoTextView.class);
    target.mFirstNameContainer = Utils.findRequiredViewAsType(source, R.id.first_name_container, "field 'mFirstNameContainer'", TextInputLayout.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", EditText.class);
    target.mLastNameContainer = Utils.findRequiredViewAsType(source, R.id.last_name_container, "field 'mLastNameContainer'", TextInputLayout.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.date, "field 'mDate' and method 'onBirthdayClick'");
    target.mDate = Utils.castView(view, R.id.date, "field 'mDate'", RobotoTextView.class);
    dateView = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier debounced click is still
    // being handled, so a quick double tap calls onBirthdayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
    target.mGroupSex = Utils.findRequiredViewAsType(source, R.id.group_sex, "field 'mGroupSex'", RadioGroup.class);
    target.mEmailContainer = Utils.findRequiredViewAsType(source, R.id.email_container, "field 'mEmailContainer'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mPhoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'mPhoneContainer'", TextInputLayout.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mCountryContainer = Utils.findRequiredViewAsType(source, R.id.country_container, "field 'mCountryContainer'", TextInputLayout.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", AutoCompleteTextView.class);
    target.mCityContainer = Utils.findRequiredViewAsType(source, R.id.city_container, "field 'mCityContainer'", TextInputLayout.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", AutoCompleteTextView.class);
    target.mNews = Utils.findRequiredViewAsType(source, R.id.receive_news, "field 'mNews'", AppCompatCheckBox.class);
    target.mNotifications = Utils.findRequiredViewAsType(source, R.id.receive_notifications, "field 'mNotifications'", AppCompatCheckBox.class);
    target.mSms = Utils.findRequiredViewAsType(source, R.id.receive_sms, "field 'mSms'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.save, "field 'mSaveButton'", ProgressButton.class);
    saveButtonView = view;
    // The clicked view p0 is ignored, and onSaveClick takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });

    // Strings are read through the source view's context, so they reflect that context's
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mRequiredString = res.getString(R.string.required);
    target.mRequiredFieldString = res.getString(R.string.required_field);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as cleared even if a later step throws.
    this.target = null;

    // Only view fields set in the constructor are nulled; mRequiredString and mRequiredFieldString
    // keep their values.
    target.mContainer = null;
    target.mAccountId = null;
    target.mFirstNameContainer = null;
    target.mFirstName = null;
    target.mLastNameContainer = null;
    target.mLastName = null;
    target.mDate = null;
    target.mGroupSex = null;
    target.mEmailContainer = null;
    target.mEmail = null;
    target.mPhoneContainer = null;
    target.mPhone = null;
    target.mCountryContainer = null;
    target.mCountry = null;
    target.mCityContainer = null;
    target.mCity = null;
    target.mNews = null;
    target.mNotifications = null;
    target.mSms = null;
    target.mSaveButton = null;

    // Removing the listeners drops their hold on the fragment, because each anonymous listener
    // captures target.
    containerView.setOnFocusChangeListener(null);
    containerView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
