/*
 * Shows the full-screen account menu with the profile name and id, the avatar, a badge count and
 * the verification state, plus entries that open verification, settings, payment, payout, contacts
 * and chat, or log out. The presenter fills the views through setAvatar, showProfile,
 * setBadgeCount, hideBadge and updateVerificationStatus, and receives avatar images and the logout
 * request. Changing the avatar is a chain of steps: onAvatarClick chooses camera or gallery, a
 * permission request may come in between, and then onActivityResult or onRequestPermissionsResult
 * hands the image to the presenter. pendingImageUri carries a gallery pick across the storage
 * permission request so the image can be loaded once access is granted.
 */
package com.solritra.androidbinomo.modules.trading;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.modules.contacts.ContactsActivity;
import com.solritra.androidbinomo.modules.profile.ProfileActivity;
import com.solritra.androidbinomo.modules.profile.VerificationActivity;
import com.solritra.androidbinomo.modules.support.ZendeskChatActivity;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;
import com.ixvevio.core.utility.Dispatcher;

@RequiresPresenter(MenuDialogFragmentPresenter.class)
public class MenuDialogFragment extends BaseDialogFragment<MenuDialogFragmentPresenter> {

    /**
     * Request codes 100 and 200 are matched in onRequestPermissionsResult, and 500 and 600 in
     * onActivityResult, so each code must stay distinct within its own callback.
     */
    private static final int REQUEST_READ_STORAGE = 100;
    private static final int REQUEST_CAMERA = 200;
    private static final int REQUEST_IMAGE_GALLERY = 500;
    private static final int REQUEST_IMAGE_CAPTURE = 600;

    @BindView(R.id.name) RobotoTextView mName;
    @BindView(R.id.avatar) ImageView mAvatar;
    @BindView(R.id.avatar_progress) ProgressBar mProgress;
    @BindView(R.id.account_id) RobotoTextView mIdLabel;
    @BindView(R.id.badge_view) RobotoTextView badgeView;
    @BindView(R.id.account_verification_status) RobotoTextView mVerificationStatus;
    @BindView(R.id.account_verification_accept_status) RobotoTextView mVerificationAcceptStatus;
    @BindView(R.id.badge_warning_view) ImageView mVerificationWarningView;

    /**
     * Labels of the image source chooser; their order in the items array fixes index 0 as camera
     * and index 1 as gallery in the click handler.
     */
    @BindString(R.string.take_photo)
    String mImageProvidersCamera;

    @BindString(R.string.photo_gallery)
    String mImageProvidersStorage;

    /**
     * Held so onDismiss can close the chooser if the menu goes away while it is open; the
     * chooser's own dismiss listener resets this to null.
     */
    private AlertDialog imageSourceDialog;

    /**
     * Gallery Uri parked while READ_EXTERNAL_STORAGE is being requested; set in onActivityResult
     * and cleared once it is handed to the presenter.
     */
    private Uri pendingImageUri;

    LinearLayout rootLayout;

    public static MenuDialogFragment newInstance() {
        return new MenuDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, for the
        // full-screen theme to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_dialog_menu, container, false);
        // Every @BindView and @BindString field stays null until this bind call, so no presenter
        // callback may reach the views before onCreateView has run.
        ButterKnife.bind(this, rootLayout);
        rootLayout.setBackgroundColor(ViewUtils.getColor2(getContext(), R.color.colorBackgroundDark));
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // обработка результата выбора фото пользователем из галереи или с камеры
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_IMAGE_GALLERY:
                    // With storage access already granted, the Uri is loaded at once; otherwise it
                    // is parked and the load resumes under REQUEST_READ_STORAGE in
                    // onRequestPermissionsResult.
                    if (data.getData() != null) {
                        pendingImageUri = data.getData();
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                            // The permission is requested through the hosting activity, with code
                            // 100.
                            ActivityCompat.requestPermissions(getBaseActivity(),
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_READ_STORAGE);
                        } else {
                            getPresenter().loadAvatarFromUri(pendingImageUri);
                            // Cleared right after the hand-off, so a later permission result
                            // cannot load the same image a second time.
                            pendingImageUri = null;
                        }
                    }
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // A capture intent without an output Uri returns a small bitmap under the
                    // "data" extra, so it is uploaded directly rather than loaded from a Uri.
                    if (data.getExtras() != null) {
                        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                        if (imageBitmap != null) {
                            getPresenter().uploadAvatar(imageBitmap);
                        }
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // обработка результата запроса разрешений на камеру и чтение внешней памяти
        if(grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Only the first result is checked because each request asks for exactly one
                    // permission.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // After the camera is granted, a new capture intent is started; its result
                        // arrives in onActivityResult under REQUEST_IMAGE_CAPTURE.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
                    } else {
                        Toast.makeText(getBaseActivity(), R.string.allow_app_to_access_media, Toast.LENGTH_LONG).show();
                    }
                    break;
                case REQUEST_READ_STORAGE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getPresenter().loadAvatarFromUri(pendingImageUri);
                        pendingImageUri = null;
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(getBaseActivity(), R.string.allow_app_to_access_media, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the image source chooser together with the menu so it is not left on screen
        // alone.
        if (imageSourceDialog != null && imageSourceDialog.isShowing()) {
            imageSourceDialog.dismiss();
        }
    }

    @OnClick(R.id.account_verification_status)
    void goToMenuItemVerification() {
        // Each menu handler logs its analytics event before it navigates; the status label and the
        // verification menu item open the same screen but log different events.
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_VERIFICATION_STATUS, true);
        startActivity(new Intent(getContext(), VerificationActivity.class));
    }

    @OnClick(R.id.settings)
    void onSettingsClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_SETTINGS, true);
        startActivity(new Intent(getContext(), ProfileActivity.class));
    }

    @OnClick(R.id.avatar)
    void onAvatarClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_AVATAR, true);
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getContext().getPackageManager();
        // The chooser is offered only when some app can handle the capture intent and the device
        // reports a camera; otherwise the gallery opens directly.
        if (takePictureIntent.resolveActivity(packageManager) != null &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // у устройства есть камера, отображаем диалог выбора источника изображения
            imageSourceDialog = new AlertDialog.Builder(getContext())
                    .setTitle(null)
                    .setItems(new String[]{mImageProvidersCamera, mImageProvidersStorage }, (dialog, which) -> {
                        switch (which) {
                            case 0: // камера
                                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                                != PackageManager.PERMISSION_GRANTED) {
                                    // The permission is requested unless it was refused before and a
                                    // rationale should be shown; then a toast asks for it instead.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                                        ActivityCompat.requestPermissions(getBaseActivity(),
                                                new String[]{Manifest.permission.CAMERA},
                                                REQUEST_CAMERA);
                                    } else {
                                        Toast.makeText(getBaseActivity(), R.string.allow_app_to_access_media, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Reuses the capture intent built at the top of this method.
                                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                                }
                                break;
                            case 1: // галерея
                                pickImageFromGallery();
                                break;
                            default:
                        }
                    })
                    .setOnDismissListener(dialog -> imageSourceDialog = null)
                    .create();
            // Keeping the reference before showing lets onDismiss close the chooser if the menu is
            // dismissed first.
            imageSourceDialog.show();
        }
        else {
            // камера недоступна, запускаем галерею
            pickImageFromGallery();
        }
    }

    @Optional
    @OnClick(R.id.devtools_btn)
    void onDevToolsBtnClick() {
        startActivity(new Intent("com.solritra.devtools"));
    }

    @OnClick(R.id.exit)
    void onExitClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.APP_LOGOUT, true);
        // Logout is handed to the presenter before the dialog closes; dismissAllowingStateLoss
        // still closes it after the host's state has been saved.
        getPresenter().logout();
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.menu_item_refill)
    void onMenuItemRefillClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_PAYMENT, true);
        // Payment and payout screens are reached through implicit action strings rather than class
        // references.
        startActivity(new Intent("com.solritra.PAYMENT"));
    }

    @OnClick(R.id.menu_item_withdrawal)
    void onMenuItemWithdrawalClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_PAYOUT, true);
        startActivity(new Intent("com.solritra.PAYOUT"));
    }

    @OnClick(R.id.menu_item_verification)
    void onMenuItemVerificationClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_VERIFICATION, true);
        startActivity(new Intent(getContext(), VerificationActivity.class));
    }

    @OnClick(R.id.menu_item_contacts)
    void onMenuItemContactsClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_CONTACTS, true);
        startActivity(new Intent(getContext(), ContactsActivity.class));
    }

    @OnClick(R.id.menu_item_chat)
    void onMenuItemChatClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.PROFILE_CHAT, true);
        startActivity(new Intent(getContext(), ZendeskChatActivity.class));
    }

    /**
     * A null bitmap falls back to the default avatar image.
     */
    void setAvatar(Bitmap bitmap) {
        if (bitmap != null) {
            mAvatar.setImageBitmap(bitmap);
        } else {
            mAvatar.setImageResource(R.mipmap.profile_activity_avatar);
        }
    }

    @SuppressLint("DefaultLocale")
    void showProfile(String fullName, long accountId) {
        mName.setText(fullName);
        // If R.string.id reads "ID" and accountId is 12345, the label shows "ID: 12345"; the lint
        // warning about the default locale for %d is suppressed.
        mIdLabel.setText(String.format("%s: %d", getContext().getString(R.string.id), accountId));
    }

    /**
     * The number is always written, but the badge shows only when it is positive: 3 shows "3",
     * while 0 or a negative count hides it.
     */
    public void setBadgeCount(int badgeCount) {
        badgeView.setText(String.valueOf(badgeCount));
        badgeView.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    void updateVerificationStatus(boolean verified) {
        // The change is posted to the UI thread, so callers may be on a background thread. Exactly
        // one of the accepted label and the pending label is visible, and the warning icon follows
        // the pending one: verified=true shows the accepted label and hides the pending label and
        // the icon.
        Dispatcher.postOnUiThread(() -> {
            mVerificationAcceptStatus.setVisibility(verified ? View.VISIBLE : View.GONE);
            mVerificationStatus.setVisibility(verified ? View.GONE : View.VISIBLE);
            mVerificationWarningView.setVisibility(!verified ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * вызов активити выбора изображения из галереи
     */
    private void pickImageFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent=new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result comes back in onActivityResult under REQUEST_IMAGE_GALLERY, with the chosen
        // image's Uri in getData.
        startActivityForResult(intent,REQUEST_IMAGE_GALLERY);
    }

}
