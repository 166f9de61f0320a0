/*
 * Shows and edits the user's profile form. bindProfile fills the fields from a loaded Profile and
 * keeps it for later comparison. setCountries and setCities feed two autocomplete adapters, and
 * picking a country asks the presenter for that country's cities. Country and city codes, and the
 * chosen birthday as a Calendar, live in the views' tags, and sendRequest reads them back with the
 * text fields into a ProfileRequest for the presenter. Field errors are routed through
 * name-to-field pairs that the base form class looks up, and the host activity closes when the
 * request finishes.
 */
package com.solritra.androidbinomo.modules.profile;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.data.rest.api.request.ProfileRequest;
import com.solritra.androidbinomo.data.types.City;
import com.solritra.androidbinomo.data.types.Country;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.session.ServerTimeSync;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.OnDoneActionListener;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RequiresPresenter(ProfileFragmentPresenter.class)
public class ProfileFragment extends BaseFormFragment<ProfileFragmentPresenter> implements DatePickerDialog.OnDateSetListener {
    /**
     * Source of the current time for the birthday picker's limits, so that the 18-year bound
     * follows server time where serverMillisOrLocal provides it.
     */
    ServerTimeSync serverClock;

    @BindString(R.string.required)
    String mRequiredString;
    @BindString(R.string.required_field)
    String mRequiredFieldString;

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.date)
    RobotoTextView mDate;

    @BindView(R.id.account_id)
    RobotoTextView mAccountId;

    @BindView(R.id.last_name_container)
    TextInputLayout mLastNameContainer;
    @BindView(R.id.last_name)
    EditText mLastName;

    @BindView(R.id.first_name_container)
    TextInputLayout mFirstNameContainer;
    @BindView(R.id.first_name)
    EditText mFirstName;

    @BindView(R.id.group_sex)
    RadioGroup mGroupSex;

    @BindView(R.id.email_container)
    TextInputLayout mEmailContainer;
    @BindView(R.id.email)
    EditText mEmail;

    @BindView(R.id.phone_container)
    TextInputLayout mPhoneContainer;
    @BindView(R.id.phone)
    EditText mPhone;

    @BindView(R.id.country_container)
    TextInputLayout mCountryContainer;
    @BindView(R.id.country)
    AutoCompleteTextView mCountry;

    @BindView(R.id.city_container)
    TextInputLayout mCityContainer;
    @BindView(R.id.city)
    AutoCompleteTextView mCity;

    @BindView(R.id.receive_news)
    AppCompatCheckBox mNews;
    @BindView(R.id.receive_notifications)
    AppCompatCheckBox mNotifications;
    @BindView(R.id.receive_sms)
    AppCompatCheckBox mSms;

    @BindView(R.id.save)
    ProgressButton mSaveButton;

    /**
     * Maps the server's field names to their input pairs so that an error for "phone" lands on
     * mPhoneContainer; names not in the map, such as "birthday", give null.
     */
    private HashMap<String, Pair<? extends TextInputLayout, ? extends EditText>> fieldPairsByName;
    /**
     * Views handed to the base form class through getFormViews.
     */
    private List<? extends View> formViews;
    /**
     * Only the required pairs, whose hints get the required marker.
     */
    private List<Pair<? extends TextInputLayout, ? extends EditText>> fieldPairs;
    private CountryAdapter countryAdapter;
    private CityAdapter cityAdapter;
    /**
     * The profile last bound, kept so that sendRequest can tell whether the phone changed; null
     * until bindProfile runs.
     */
    private Profile profile;
    /**
     * Fixed yyyy-MM-dd pattern in the US locale, so digits stay ASCII; it is used both to parse
     * the profile birthday and picker dates and to format the birthday sent to the server.
     */
    private SimpleDateFormat dateFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAppComponent().inject(this);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        // Includes the radio group and checkboxes as well as the text containers, and holds no
        // save button or date view.
        formViews = Arrays.asList(mEmailContainer, mFirstNameContainer, mLastNameContainer, mGroupSex,
                mPhoneContainer, mCountryContainer, mCityContainer, mNews, mNotifications, mSms);

        fieldPairsByName = new HashMap<>();
        fieldPairsByName.put("email", new Pair<>(mEmailContainer, mEmail));
        fieldPairsByName.put("first_name", new Pair<>(mFirstNameContainer, mFirstName));
        fieldPairsByName.put("last_name", new Pair<>(mLastNameContainer, mLastName));
        // Only the fields added so far are required
        fieldPairs = new ArrayList<>(fieldPairsByName.values());

        // These three can receive errors through getFieldPair but are not in fieldPairs, so they
        // are not marked required.
        fieldPairsByName.put("phone", new Pair<>(mPhoneContainer, mPhone));
        fieldPairsByName.put("country", new Pair<>(mCountryContainer, mCountry));
        fieldPairsByName.put("city", new Pair<>(mCityContainer, mCity));


        for (Pair<? extends TextInputLayout, ? extends EditText> fieldPair : fieldPairs) {
            // Appends the required string in parentheses to the existing hint; for a hint "Email"
            // it becomes "Email (" followed by mRequiredString and ")".
            fieldPair.first.setHint(String.format("%s (%s)", fieldPair.first.getHint(), mRequiredString));
        }

        countryAdapter = new CountryAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<Country>());
        cityAdapter = new CityAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<City>());

        // A threshold of 1 starts filtering the dropdown after the first typed character.
        mCountry.setThreshold(1);
        mCountry.setAdapter(countryAdapter);
        // Choosing a suggestion stores the country code in the tag, which sendRequest sends. It
        // also starts loading that country's cities before focus moves to the city field.
        mCountry.setOnItemClickListener((parent, view1, position, id) -> {
            Country country = countryAdapter.getItem(position);
            if (country != null) {
                getPresenter().loadCities(country.code);
                mCountry.setText(country.localized_name);
                mCountry.setTag(country.code);

                mCity.requestFocus();
            }
        });
        // Handles both the IME Next action and a hardware Enter key.
        mCountry.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_NEXT == actionId ||
                    event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Only a whole-name, case-insensitive match counts, so partly typed text does not
                // select a country.
                Country country = countryAdapter.findCountry(mCountry.getText().toString());
                if (country == null) {
                    // Returning true consumes the action, so an unrecognised country keeps focus
                    // in the field.
                    return true;
                }

                getPresenter().loadCities(country.code);
                mCountry.setText(country.localized_name);
                mCountry.setTag(country.code);

                // Enter moves focus by hand; for the Next action the method returns false below,
                // so the default next-field focus applies.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mCountry.clearFocus();
                    mCity.requestFocus();
                    return true;
                }
            }
            return false;
        });

        mCity.setThreshold(1);
        mCity.setAdapter(cityAdapter);
        mCity.setOnItemClickListener((parent, view12, position, id) -> {
            City city = cityAdapter.getItem(position);
            if (city != null) {
                mCity.setText(city.localized_name);
                mCity.setTag(city.code);
            }
        });
        // Finishing the city field submits the whole form.
        mCity.setOnEditorActionListener(new OnDoneActionListener() {
            @Override
            public void onDone() {
                // Replaces typed text with the matching city's canonical name and code. If nothing
                // matches exactly, the text and tag are cleared so no stale code is sent.
                City city = cityAdapter.findCity(mCity.getText().toString());
                if (city != null) {
                    mCity.setText(city.localized_name);
                    mCity.setTag(city.code);
                } else {
                    mCity.setText("");
                    mCity.setTag(null);
                }
                submitForm();
            }
        });
        return view;
    }

    @OnClick(R.id.save)
    void onSaveClick() {
        submitForm();
    }

    @OnClick(R.id.date)
    void onBirthdayClick() {
        // No dialog opens while the form is disabled or before the fragment has an activity.
        if (!isFormEnabled() || getBaseActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getBaseActivity().getFragmentManager();
        DatePickerDialog dateDialogFragment =
                (DatePickerDialog) fragmentManager.findFragmentByTag(DatePickerDialog.class.getSimpleName());
        // A dialog already shown under the same tag stops a second one from opening on a repeated
        // tap.
        if (dateDialogFragment != null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverClock.serverMillisOrLocal());
        // The latest selectable birthday is the server date minus 18 years and one more day. With
        // a server date of the 15th in some month, the limit is the 14th of that month 18 years
        // earlier.
        Calendar maxCalendar = (Calendar) calendar.clone();
        maxCalendar.add(Calendar.YEAR, -18);
        maxCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // The earliest selectable birthday is 120 years and one day before the server date.
        Calendar minCalendar = (Calendar) calendar.clone();
        minCalendar.add(Calendar.YEAR, -120);
        minCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // The tag holds the birthday chosen or loaded so far. Without one, local now is used,
        // which is never before maxCalendar, so the picker opens at the latest allowed date.
        Calendar selectorCalendar = (Calendar) mDate.getTag();
        if (selectorCalendar == null) {
            selectorCalendar = Calendar.getInstance();
        }
        // A stored birthday inside the range is shown as-is; anything on or after the limit opens
        // at the limit instead.
        if (selectorCalendar.before(maxCalendar)) {
            calendar = selectorCalendar;
        } else {
            calendar = maxCalendar;
        }
        dateDialogFragment = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialogFragment.setMaxDate(maxCalendar);
        dateDialogFragment.setMinDate(minCalendar);
        dateDialogFragment.autoDismiss(true);
        dateDialogFragment.setThemeDark(true);
        // Closes the dialog when the activity pauses.
        dateDialogFragment.dismissOnPause(true);
        dateDialogFragment.vibrate(false);
        dateDialogFragment.setVersion(DatePickerDialog.Version.VERSION_1);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        fragmentManager.beginTransaction().add(dateDialogFragment, DatePickerDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @OnFocusChange(R.id.container)
    void onContainerFocused(LinearLayout container) {
        // The annotation fires on any focus change of the container, gained or lost, and both hide
        // the keyboard.
        ViewUtils.hideKeyboard(container);
    }

    @Override
    protected List<? extends View> getFormViews() {
        return formViews;
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return mSaveButton;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String field) {
        // Returns null for a name with no pair, such as "birthday".
        return fieldPairsByName.get(field);
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return fieldPairs;
    }

    @Override
    protected boolean handleError(com.solritra.androidbinomo.data.types.Error error) {
        // Birthday errors return true without touching any view because the birthday has no field
        // pair; the match ignores case, so "Birthday" counts too. All other errors go to the base
        // class.
        if (error.getField().equalsIgnoreCase("birthday")) {
            return true;
        } else {
            return super.handleError(error);
        }
    }

    @Override
    protected void sendRequest() {
        ProfileRequest request = new ProfileRequest();
        request.first_name = ViewUtils.getTrimmedText(mFirstName);
        request.last_name = ViewUtils.getTrimmedText(mLastName);
        // With no birthday tagged, request.birthday is left unset.
        Calendar selectorCalendar = (Calendar) mDate.getTag();
        if (selectorCalendar != null) {
            request.birthday = dateFormat.format(selectorCalendar.getTime());
        }
        // Any checked id other than R.id.male, including -1 when no button is checked, sends
        // "female".
        request.gender = mGroupSex.getCheckedRadioButtonId() == R.id.male ? "male" : "female";
        request.email = ViewUtils.getTrimmedText(mEmail);
        String phone = ViewUtils.getTrimmedText(mPhone);
        // The phone is only sent when it differs from the loaded profile
        if (profile != null) {
            if (isPhoneChanged(profile.phone, phone)) {
                request.phone = phone;
            }
        } else {
            // Without a loaded profile there is nothing to compare with, so the phone is always
            // sent.
            request.phone = phone;
        }
        // The codes come from the tags set by selection or by bindProfile, not from the visible
        // text.
        request.country = (String) mCountry.getTag();
        request.city = (Long) mCity.getTag();
        request.receive_news = mNews.isChecked();
        request.receive_notification = mNotifications.isChecked();
        request.receive_sms = mSms.isChecked();
        getPresenter().saveProfile(request);
    }

    private boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private boolean isPhoneChanged(String oldPhone, String newPhone){
        // Two empty or null values count as unchanged. Otherwise the values are compared exactly:
        // old null and new "5" is a change, and old "123" and new "" is a change, so the empty
        // string is sent.
        return !(isNullOrEmpty(oldPhone) && isNullOrEmpty(newPhone)) && !newPhone.equals(oldPhone);
    }

    @Override
    protected void onRequestFinished() {
        // A finished save closes the host activity.
        getActivity().finish();
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added. Picking the first month, day 5, of year Y
        // gives "Y-1-5", which the yyyy-MM-dd format still parses because the fields are separated
        // by dashes.
        String date = String.format(Locale.US, "%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
        Calendar selectorCalendar = parseDate(date);
        // The visible text uses the device's date format, while the tag keeps the Calendar that
        // sendRequest formats as yyyy-MM-dd.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        mDate.setText(dateFormat.format(selectorCalendar.getTime()));
        mDate.setTag(selectorCalendar);
    }

    private Calendar parseDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If the text does not parse, the exception is swallowed and the calendar keeps the
            // current time.
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException ignored) {
        }
        return calendar;
    }

    void bindProfile(Profile profile) {
        // Kept so that sendRequest can compare the phone against what the server sent.
        this.profile = profile;
        mAccountId.setText(String.valueOf(profile.id));
        mFirstName.setText(profile.first_name);
        mLastName.setText(profile.last_name);
        // A profile without a birthday leaves the field untagged, so none is sent
        if (profile.birthday != null && !profile.birthday.isEmpty()) {
            Calendar selectorCalendar = parseDate(profile.birthday);
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
            mDate.setText(dateFormat.format(selectorCalendar.getTime()));
            mDate.setTag(selectorCalendar);
        }
        mGroupSex.check(profile.isMale() ? R.id.male : R.id.female);
        mEmail.setText(profile.email);
        // A verified email is shown but cannot be edited.
        mEmail.setEnabled(!profile.email_verified);
        mPhone.setText(profile.phone);
        mCountry.setText(profile.country_name);
        // Tagging the stored codes means an untouched country and city are sent back unchanged.
        mCountry.setTag(profile.country);
        mCity.setText(profile.city_name);
        mCity.setTag(profile.city);
        mNews.setChecked(profile.receive_news);
        mNotifications.setChecked(profile.receive_notification);
        mSms.setChecked(profile.receive_sms);
    }

    void setCountries(List<Country> countries) {
        // Any list received replaces the previous one and is filtered by the field's current text.
        countryAdapter.setItems(countries);
    }

    void setCities(List<City> cities) {
        cityAdapter.setItems(cities);
    }

    /**
     * Keeps the full list in sourceItems and the current matches in filteredItems. Both lists are
     * reused, and results.values holds a copy of filteredItems.
     */
    abstract class FilterableAdapter<T> extends ArrayAdapter<T> {
        /**
         * Shared between the filter's worker thread and setItems, so both lock on it before
         * reading or changing it.
         */
        final ArrayList<T> sourceItems = new ArrayList<>();
        final ArrayList<T> filteredItems = new ArrayList<>();
        private final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence content) {
                // Filter runs performFiltering off the main thread, and this lock keeps setItems
                // from changing sourceItems mid-scan.
                synchronized (sourceItems) {
                    if (content == null || sourceItems.isEmpty()) {
                        // A null result makes publishResults leave the shown list as it was.
                        return null;
                    }
                    applyFilter(content);

                    FilterResults results = new FilterResults();
                    results.values = new ArrayList<>(filteredItems);
                    results.count = filteredItems.size();
                    return results;
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    // clear and addAll each notify observers because notify-on-change is turned on
                    // in the constructor.
                    clear();
                    //noinspection unchecked
                    addAll((ArrayList<T>) results.values);
                }
            }
        };

        FilterableAdapter(Context context, int resource, List<T> items) {
            super(context, resource, items);
            // Makes each clear and addAll refresh the dropdown without a separate notify call.
            setNotifyOnChange(true);
        }

        /**
         * Each adapter filters by its own field's current text and replaces what it showed.
         */
        public void setItems(Collection<? extends T> items) {
            synchronized (sourceItems) {
                sourceItems.clear();
                sourceItems.addAll(items);
                // The field is chosen by comparing this adapter with cityAdapter, so a new list is
                // filtered against what the user has already typed. With empty text every item
                // matches.
                applyFilter((this == cityAdapter ? mCity : mCountry).getText().toString());
                clear();
                addAll(filteredItems);
            }
            // Called outside the lock so the refresh does not hold it while observers run.
            notifyDataSetChanged();
        }

        void applyFilter(CharSequence text) {
            // With null text or no source items, filteredItems ends up empty.
            filteredItems.clear();
            if (text != null && !sourceItems.isEmpty()) {
                for (T item : sourceItems) {
                    if (matches(text, item)) {
                        filteredItems.add(item);
                    }
                }
            }
        }

        protected abstract boolean matches(CharSequence text, T item);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated from the platform single-line dropdown layout; a recycled row
            // brings back the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_dropdown_item_1line, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                //noinspection unchecked
                holder = (ViewHolder) convertView.getTag();
            }
            bindItemText(holder.text, getItem(position));
            return convertView;
        }

        protected abstract void bindItemText(TextView text, T item);

        @Override
        public final Filter getFilter() {
            return filter;
        }

        class ViewHolder {
            @BindView(android.R.id.text1)
            TextView text;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
                // Storing the holder in the tag lets getView reuse it for recycled rows.
                itemView.setTag(this);
            }
        }

    }

    private class CityAdapter extends FilterableAdapter<City> {
        CityAdapter(Context context, int resource, List<City> items) {
            super(context, resource, items);
        }

        @Override
        protected void bindItemText(TextView text, City item) {
            text.setText(item.localized_name);
        }

        @Override
        protected boolean matches(CharSequence text, City item) {
            // Case-insensitive prefix match: typing "par" matches "Paris" but not "Comparia".
            return item.localized_name.toLowerCase().startsWith(text.toString().toLowerCase());
        }

        City findCity(String name) {
            if (sourceItems == null || sourceItems.isEmpty()) {
                return null;
            }
            for (City sourceItem : sourceItems) {
                // Only a whole-name match ignoring case counts, and the first one in source order
                // wins.
                if (sourceItem.localized_name.equalsIgnoreCase(name)) {
                    return sourceItem;
                }
            }
            return null;
        }

    }

    private class CountryAdapter extends FilterableAdapter<Country> {
        CountryAdapter(Context context, int resource, List<Country> items) {
            super(context, resource, items);
        }

        @Override
        protected void bindItemText(TextView text, Country item) {
            text.setText(item.localized_name);
        }

        @Override
        protected boolean matches(CharSequence text, Country item) {
            return item.localized_name.toLowerCase().startsWith(text.toString().toLowerCase());
        }

        Country findCountry(String name) {
            if (sourceItems == null || sourceItems.isEmpty()) {
                return null;
            }
            for (Country sourceItem : sourceItems) {
                // Matches the same way as findCity: the whole name ignoring case, first match in
                // source order.
                if (sourceItem.localized_name.equalsIgnoreCase(name)) {
                    return sourceItem;
                }
            }
            return null;
        }
    }

}
