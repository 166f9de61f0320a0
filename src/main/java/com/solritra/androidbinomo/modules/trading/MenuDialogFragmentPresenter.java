package com.solritra.androidbinomo.modules.trading;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.concurrent.AsyncResultTask;
import com.solritra.androidbinomo.session.AvatarManager;
import com.solritra.androidbinomo.session.ChatManager;
import com.solritra.androidbinomo.session.ProfileManager;
import nucleus.presenter.Presenter;

/**
 * Feeds the menu its avatar, profile data and unread-chat badge. It buffers the badge count while
 * no view is attached.
 */
public class MenuDialogFragmentPresenter extends Presenter<MenuDialogFragment> implements ChatManager.UnreadListener {

    AvatarManager avatarManager;
    ProfileManager profileManager;
    ApiService dataProvider;
    ChatManager badgeCounter;

    private MenuDialogFragment fragment;
    /**
     * Last count received with no view attached. It is delivered on the next onTakeView and then
     * reset to 0.
     */
    private int pendingBadgeCount;

    /**
     * getView() is null while detached, and updates arriving then are dropped. A null bitmap
     * resets the avatar to the placeholder.
     */
    private final AvatarManager.Listener avatarLoadListener = bitmap -> {
        final MenuDialogFragment fragment = getView();
        if (fragment != null) {
            fragment.setAvatar(bitmap);
        }
    };

    /**
     * Unlike the load listener, a null result here leaves the current avatar as it is.
     */
    private final AsyncResultTask.ResultCallback<Bitmap> avatarUploadCallback = bitmap -> {
        if (bitmap != null) {
            final MenuDialogFragment fragment = getView();
            if (fragment != null) {
                fragment.setAvatar(bitmap);
            }
        }
    };

    private final ProfileManager.ProfileListener profileListener = (oldProfile, newProfile) -> {
        // Reacts only when the previous profile had both email and documents verified, and only
        // ever shows the verified state.
        if (oldProfile != null && oldProfile.email_verified && oldProfile.docs_verified && getView() != null) {
            getView().updateVerificationStatus(true);
        }
    };

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        // Injection fills the fields below, so it must run before any of them is used.
        MainApplication.getInstance().getAppComponent().inject(this);

        avatarManager.addListener(avatarLoadListener);

        // если в профиле есть ссылка на аватар, передаём её в менеджер
        final Profile profile = profileManager.getProfile();
        if (profile != null && profile.avatar != null && !profile.avatar.isEmpty()) {
            avatarManager.setAvatarUrl(profile.avatar);
        }

        badgeCounter.addUnreadListener(this);
    }

    @Override
    protected void onTakeView(final MenuDialogFragment fragment) {
        this.fragment = fragment;
        // The fragment is stored first so the buffered count goes straight to the view.
        onUnreadChanged(pendingBadgeCount);
        pendingBadgeCount = 0;

        final Bitmap bitmap = avatarManager.getBitmap();
        if (bitmap != null) {
            fragment.setAvatar(bitmap);
        }

        final Profile profile = profileManager.getProfile();
        if (profile != null) {
            fragment.showProfile(profile.first_name + " " + profile.last_name, profile.id);
            fragment.updateVerificationStatus(profile.email_verified && profile.docs_verified);
        }

        // Removing before adding leaves a single registration when onTakeView runs repeatedly.
        profileManager.removeProfileListener(profileListener);
        profileManager.addProfileListener(profileListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners added in onCreate and onTakeView are removed here so the managers stop calling
        // this presenter.
        avatarManager.removeListener(avatarLoadListener);
        badgeCounter.removeUnreadListener(this);
        profileManager.removeProfileListener(profileListener);
    }

    void loadAvatarFromUri(Uri imageUri) {
        avatarManager.loadFromUri(imageUri, avatarUploadCallback);
    }

    void uploadAvatar(Bitmap bitmap) {
        avatarManager.loadFromBitmap(bitmap, avatarUploadCallback);
    }

    void logout() {
        profileManager.logout();
        avatarManager.clear();
    }

    @Override
    public void onUnreadChanged(int count) {
        if (fragment != null) {
            fragment.setBadgeCount(count);
        } else {
            pendingBadgeCount = count;
        }
    }

    @Override
    public void onUnreadCleared() {
        if (fragment != null) {
            fragment.setBadgeCount(0);
            fragment.hideBadge();
        }
    }
}
